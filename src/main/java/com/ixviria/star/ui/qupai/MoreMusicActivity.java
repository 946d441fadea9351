/*
 * Screen that only shows the more_music layout when it is created and adds nothing else to
 * ActionBarActivity.
 */
package com.ixviria.star.ui.qupai;

import android.os.Bundle;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.star.R;

public class MoreMusicActivity  extends ActionBarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_music);
	}

	
	

}
