/*
 * Receives the topic chosen from TopicInputView's list or its random button.
 */
package com.ixviria.star.ui.input;

public interface TopicSelectListener {
    void onTopicSelected(String text);
}
