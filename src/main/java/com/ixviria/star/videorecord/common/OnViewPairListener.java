/*
 * Callback that hands a listener two selected views together with an integer task code.
 */
package com.ixviria.star.videorecord.common;

import android.view.View;

/**
 * 两个View视图选择监听
 */
public interface OnViewPairListener {

    void onViewsSelected(View view1, View view2, int task);

}
