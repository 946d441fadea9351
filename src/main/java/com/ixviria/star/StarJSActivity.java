/*
 * Activity with no behavior of its own; onCreate only passes through to ActionBarActivity.
 */
package com.ixviria.star;

import android.os.Bundle;

import com.ixviria.common.activity.ActionBarActivity;

public class StarJSActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
