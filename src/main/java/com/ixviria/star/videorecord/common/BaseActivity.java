/*
 * Base activity that creates one non-cancelable loading dialog in onCreate and exposes show, hide
 * and progress calls on it, so subclasses must not call those before onCreate has run. Every
 * startActivity call made through it also slides the new screen in from the right.
 */
package com.ixviria.star.videorecord.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixviria.star.videorecord.AnimRes;
import com.ixviria.star.videorecord.ui.UiUtils;

public class BaseActivity extends Activity {
    protected LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建loading
        loadingDialog = UiUtils.createLoadingDialog(this);
    }

    /**
     * 显示加载进度
     */
    public void showLoading() {
        loadingDialog.show();
    }

    /**
     * 取消加载进度
     */
    public void hideLoading() {
        loadingDialog.cancel();
    }

    /**
     * 设置加载进度
     */
    public void setLoadingProgress(float progress) {
        loadingDialog.setProgress(progress);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after launching so that this transition replaces the default animation for
        // this launch.
        overridePendingTransition(AnimRes.in_from_right, AnimRes.out_to_left);
    }

    /**
     * Searches the given activity, not necessarily this one, and the result is cast to whatever
     * type T the caller assigns it to, so a wrong type fails at that assignment.
     */
    public <T extends View> T findViewOf(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
