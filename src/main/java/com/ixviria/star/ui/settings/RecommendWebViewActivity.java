/*
 * Reuses the bridge WebView screen unchanged under its own activity class.
 */
package com.ixviria.star.ui.settings;

public class RecommendWebViewActivity extends JSWebViewActivity {
}
