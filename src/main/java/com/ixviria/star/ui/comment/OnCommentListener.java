/*
 * Called back by InputCommentView once a comment has been posted and the input bar has been hidden
 * and cleared.
 */
package com.ixviria.star.ui.comment;

public interface OnCommentListener {

	public void onCommentSent();
	
}
