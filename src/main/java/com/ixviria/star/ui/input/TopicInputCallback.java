/*
 * Receives panel-shown events and keyboard-visibility changes from TopicInputView.
 */
package com.ixviria.star.ui.input;

public interface TopicInputCallback {
	void onTopicInputShown();
	void onTopicInputDisplayChanged(boolean isKeyboardVisable);
}
