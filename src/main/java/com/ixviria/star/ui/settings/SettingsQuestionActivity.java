/*
 * Shows the question page on the shared web screen. The base class loads whatever getUrl returns
 * once the window is attached, and the back button first walks the WebView history.
 */
package com.ixviria.star.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;

public class SettingsQuestionActivity extends WebViewActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This layout must contain R.id.webview, because the base class looks it up in
		// onAttachedToWindow.
		setContentView(R.layout.activity_settings_question);
		
		ActionTitleBar titleLayout = (ActionTitleBar) findViewById(R.id.title_layout);
		titleLayout.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "  ");
		titleLayout.setTitleText(R.string.settings_question);
	}
	
	@Override
	protected String getUrl() {
				return "";
	}
}
