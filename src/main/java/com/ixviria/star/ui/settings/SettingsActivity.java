/*
 * Settings menu that sends each row tap to its sub-screen and confirms logout through a dialog.
 * For guests, the quit row is hidden but keeps its space, and the phone binding row and its
 * divider are removed from the layout. Only a successful logout moves on: it records a "logout"
 * visit, opens OpenIdLoginActivity and finishes this screen. An error does nothing, so the user
 * stays here.
 */
package com.ixviria.star.ui.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.DialogBuilder;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.login.OpenIdLoginActivity;

public class SettingsActivity extends ActionBarActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

		ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		actionTitleBar.setBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		actionTitleBar.setTitleText(R.string.user_settings);

		findViewById(R.id.settings_msg_tip).setOnClickListener(this);
		findViewById(R.id.settings_binding_phone).setOnClickListener(this);
		findViewById(R.id.settings_callback).setOnClickListener(this);
		findViewById(R.id.settings_about).setOnClickListener(this);
		findViewById(R.id.settings_question).setOnClickListener(this);
		findViewById(R.id.settings_quit).setOnClickListener(this);

		// INVISIBLE keeps the quit row's space, while GONE in the next check collapses the binding
		// row and its divider completely.
		if (DataManager.getInstance().getUserManager().isGuest()) {
			findViewById(R.id.settings_quit).setVisibility(View.INVISIBLE);
		}

		if (DataManager.getInstance().getUserManager().isGuest()) {
			findViewById(R.id.settings_binding_phone).setVisibility(View.GONE);
			findViewById(R.id.settings_binding_phone_divider).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.settings_msg_tip:
				startActivity(new Intent(this, SettingsMessageTipActivity.class));
				break;
			case R.id.settings_binding_phone:
				startActivity(new Intent(this, BindingSettingActivity.class));
				break;
			case R.id.settings_callback:
				startActivity(new Intent(this, SettingsCallbackActivity.class));
				break;
			case R.id.settings_question:
				startActivity(new Intent(this, SettingsQuestionActivity.class));
				break;
			case R.id.settings_about:
				startActivity(new Intent(this, SettingsAboutActivity.class));
				break;
			case R.id.settings_quit:
				DialogBuilder builder = new DialogBuilder(this);
				builder.setTitle("提示");
				builder.setMessage("确认退出吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog closes before logout starts, and nothing on screen shows that
						// the request is pending.
						dialog.dismiss();
						DataManager.getInstance().getUserManager().logout(0, new ResponseCallback() {

							@Override
							public void onSuccess(ParseResult result) {
								// The login screen is started before finish, so the task never
								// runs out of activities between the two steps.
								TopicNavigator.trackVisit(SettingsActivity.this, "logout");
								Intent intent = new Intent(SettingsActivity.this, OpenIdLoginActivity.class);
								startActivity(intent);
								finish();
							}

							@Override
							public void onError(ParseResult result) {
								
							}
						});
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog and changes no state.
						dialog.dismiss();
					}
				});
				builder.create().show();
				break;
			default:
				break;
		}
	}
}
