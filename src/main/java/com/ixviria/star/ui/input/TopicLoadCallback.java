/*
 * Receives TopicLoadTask's topic list, which TopicInputView checks for null and emptiness.
 */
package com.ixviria.star.ui.input;

import java.util.List;

public interface TopicLoadCallback {
    void onTopicsLoaded(List<String> result);
}
