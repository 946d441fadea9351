/*
 * Adds nothing to AlertDialog.Builder; title, message and buttons go through the inherited
 * setters.
 */
package com.ixviria.common.component;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds the app's confirm dialogs: title, message and two buttons.
 */
public class DialogBuilder extends AlertDialog.Builder {

	public DialogBuilder(Context context) {
		super(context);
	}
}
