/*
 * Empty ActionBarActivity subclass that inherits all behaviour and adds none.
 */
package com.ixviria.star.ui.qupai;

import com.ixviria.common.activity.ActionBarActivity;

public class QuPaiActivity extends ActionBarActivity {
}
