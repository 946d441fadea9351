/*
 * Caches the two-cell row that ThemeOpusAdapter rebinds on reuse.
 */
package com.ixviria.star.ui.theme;

import android.widget.LinearLayout;

class ViewHolder2 {
    LinearLayout row;
}
