/*
 * Activity base that builds the non-cancelable loading dialog in onCreate for subclasses and
 * slides every launched activity in from the right. Unlike BaseActivity, it offers no show, hide
 * or progress helpers.
 */
package com.ixviria.star.videorecord.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixviria.star.videorecord.AnimRes;
import com.ixviria.star.videorecord.ui.UiUtils;

public class VideoRecordBaseActivity extends Activity {

    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建loading
        loadingDialog = UiUtils.createLoadingDialog(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(AnimRes.in_from_right, AnimRes.out_to_left);
    }

}
