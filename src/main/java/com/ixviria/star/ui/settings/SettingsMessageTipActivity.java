/*
 * Shows four notification toggles, each kept in step with a boolean in the user's preferences.
 * Each listener writes the new state with commit() as soon as its box changes. Each box is then
 * set from its stored value, which defaults to true when nothing has been stored yet.
 */
package com.ixviria.star.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;
import com.ixviria.star.data.prefs.PrefsUtil;

public class SettingsMessageTipActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings_messagetip);
		
		ActionTitleBar titleLayout = (ActionTitleBar) findViewById(R.id.title_layout);
		titleLayout.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		titleLayout.setTitleText(R.string.settings_message_tip);
		// A single preference object serves all four listeners, which capture it; that is why it
		// is final.
		final SharedPreferences preferences = PrefsUtil.getUserPreferences(this, "", Context.MODE_PRIVATE);
		((CheckBox)findViewById(R.id.message_tip_friend_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Listeners are attached before setChecked restores the stored state. If the
				// stored value differs from the layout's initial state, the listener fires and
				// writes that same value back, so the preference is unchanged. Keep this order in
				// mind if a listener ever gains other side effects.
				preferences.edit().putBoolean("message_friend", isChecked).commit();
			}
		});
		((CheckBox)findViewById(R.id.message_tip_friend_checkbox)).setChecked(preferences.getBoolean("message_friend", true));
		((CheckBox)findViewById(R.id.message_tip_comment_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit() writes synchronously and returns whether the write succeeded; the
				// result is ignored here.
				preferences.edit().putBoolean("message_comment", isChecked).commit();
			}
		});
		((CheckBox)findViewById(R.id.message_tip_comment_checkbox)).setChecked(preferences.getBoolean("message_comment", true));
		((CheckBox)findViewById(R.id.message_tip_gift_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The gift checkbox stores its state under the key "message_tip", not a gift-named
				// key. Any code reading this setting must use that key.
				preferences.edit().putBoolean("message_tip", isChecked).commit();
			}
		});
		((CheckBox)findViewById(R.id.message_tip_gift_checkbox)).setChecked(preferences.getBoolean("message_tip", true));
		((CheckBox)findViewById(R.id.message_tip_notify_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each key defaults to true, so a fresh install has every notification switch on.
				preferences.edit().putBoolean("message_notify", isChecked).commit();
			}
		});
		((CheckBox)findViewById(R.id.message_tip_notify_checkbox)).setChecked(preferences.getBoolean("message_notify", true));
		
	}
	
}
