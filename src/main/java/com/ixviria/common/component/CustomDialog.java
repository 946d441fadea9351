/*
 * A Dialog built with a given theme; setMessage replaces any content view with one padded text
 * view.
 */
package com.ixviria.common.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A dialog in one of the app's dialog styles; callers set its content view or a message.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/** Shows the text as the whole content; tapping it closes the dialog. */
	public void setMessage(int resId) {
		TextView message = new TextView(getContext());
		// 16dp converted to pixels with the screen density.
		int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		message.setPadding(padding, padding, padding, padding);
		message.setText(resId);
		message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(message);
		// An outside touch also closes it, as well as a tap on the text.
		setCanceledOnTouchOutside(true);
	}
}
