/*
 * Shows the reward rules on the web screen. The content is either HTML passed in the "data" extra
 * or, when no HTML is passed, the page from getUrl.
 */
package com.ixviria.star.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;

public class SettingsRewardRuleActivity extends WebViewActivity
{
	private String htmlData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings_question);
		
		ActionTitleBar titleLayout = (ActionTitleBar) findViewById(R.id.title_layout);
		titleLayout.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "  ");
		titleLayout.setTitleText(R.string.settings_reward_rule);
		// This is read in onCreate, so it is already set when onAttachedToWindow and getUrl run.
		htmlData = getIntent().getStringExtra("data");
	}
	

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// super has already assigned webView and, because getUrl returned null, skipped its own
		// load. This HTML is therefore the only content loaded.
		if(htmlData != null) {
			try {
				webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
			}
			catch(Exception e) {}
		}
	}

	@Override
	protected String getUrl() {
		// Returning null tells the base class to skip its signed URL load.
		if(htmlData != null)
			return null;
		return "";
	}
}
