package com.ixviria.star.ui.addmenu;

/**
 * Closes the keyboard after the custom-amount dialog returns; the check skips it if no input view
 * exists.
 */
class SendTopicActivity$5$1 implements Runnable {
	final SendTopicActivity$5 outer;
	
	SendTopicActivity$5$1(SendTopicActivity$5 outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		if (outer.activity.topicInput != null) {
			outer.activity.topicInput.dismissKeyboard();
		}								
	}
}
