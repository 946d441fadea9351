/*
 * Callbacks from the history panel, called when the history is cleared or a keyword is picked.
 */
package com.ixviria.star.ui.searchPerson;

public interface HistoryListener {
	public void onHistoryClear();
	public void onKeywordSelected(String kw);
}
