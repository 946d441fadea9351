// Stand-in for Hyphenate's group manager: groups live in the in-process store, nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
	/**
	 * Hyphenate loads the groups from its local storage here, but this stub does nothing.
	 */
	public void loadAllGroups() {
	}
}
