/*
 * Shows an alert window with a title, a message, an OK button and an optional Cancel button, and
 * reports which button was pressed. Every constructor resolves the title and message to strings up
 * front and turns on dismissal by touching outside. onCreate later pushes those stored strings
 * into the inflated layout. Both button paths dismiss first, then pass any supplied callback a
 * true or false result plus the bundle given at construction.
 */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class EaseAlertDialog2 extends Dialog {

	private String title;
	private String msg;
	private AlertDialogUser user;
	private Bundle bundle;
	/**
	 * Read only in onCreate: false leaves the Cancel button at whatever visibility the layout
	 * declares, and true forces it visible.
	 */
	private boolean showCancel = false;

	public EaseAlertDialog2(Context context, int resourceId) {
		super(context);
		title = context.getResources().getString(R.string.prompt);
		msg = context.getResources().getString(resourceId);
		// A touch outside cancels the window through Dialog itself, which never reaches
		// onCancel(View), so user gets no result in that case.
		this.setCanceledOnTouchOutside(true);

	}

	public EaseAlertDialog2(Context context, int titleID,int resourceId) {
		super(context);
		title = context.getResources().getString(titleID);
		msg = context.getResources().getString(resourceId);
		this.setCanceledOnTouchOutside(true);
	}

	public EaseAlertDialog2(Context context, int dialogResId, int msgResId,
			Bundle bundle, AlertDialogUser user,boolean showCancel) {
		super(context);
		title = context.getResources().getString(dialogResId);
		msg = context.getResources().getString(msgResId);
		this.user = user;
		this.bundle = bundle;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}

	public EaseAlertDialog2(Context context, String msg) {
		super(context);
		title = context.getResources().getString(R.string.prompt);
		this.msg = msg;
		this.setCanceledOnTouchOutside(true);
	}

	public EaseAlertDialog2(Context context, String title, String msg) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.setCanceledOnTouchOutside(true);
	}

	public EaseAlertDialog2(Context context, String title, String msg,
			Bundle bundle, AlertDialogUser user,boolean showCancel) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.user = user;
		this.bundle = bundle;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ease_alert_dialog);

		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		Button btnOk = (Button) findViewById(R.id.btn_ok);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		
		setTitle(title);
		
		// One listener serves both buttons and routes by view id, so a click on any other view
		// wired to it would do nothing.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.btn_ok){
					onOk(v);
				}else if(v.getId() == R.id.btn_cancel){
					onCancel(v);
				}
			}
		};
		btnCancel.setOnClickListener(listener);
		btnOk.setOnClickListener(listener);
		if (title != null) {
			tvTitle.setText(title);
		}
		if(showCancel){
			btnCancel.setVisibility(View.VISIBLE);
		}
		if (msg != null) {
			((TextView) findViewById(R.id.alert_message)).setText(msg);
		}
	}

	public void onOk(View v) {
		this.dismiss();
		if (user != null) {
			// The window is already dismissed when onResult runs; bundle is returned unchanged and
			// is null for the constructors that take none.
			user.onResult(true, bundle);
		}
	}

	public void onCancel(View v) {
		this.dismiss();
		if (user != null) {
			user.onResult(false, bundle);
		}
	}

	public interface AlertDialogUser {
		public void onResult(boolean confirmed, Bundle bundle);
	}

}
