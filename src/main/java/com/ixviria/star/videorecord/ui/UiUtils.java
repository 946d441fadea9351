/*
 * Static helpers that build the themed loading dialog and read the screen width.
 */
package com.ixviria.star.videorecord.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.ixviria.star.videorecord.StyleResources;
import com.ixviria.star.videorecord.common.LoadingDialog;

/**
 * UI 工具类
 */
public class UiUtils {
    /**
     * 创建加载框
     */
    public static LoadingDialog createLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, StyleResources.loading_dialog);
        // The back button and outside taps cannot dismiss it, so the code has to hide it
        // explicitly.
        dialog.setCancelable(false);//设置为不可取消
        return dialog;
    }

    /**
     * 获得屏幕的宽度
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Returns pixels, not density-independent units, read from the default display.
        return dm.widthPixels;
    }
}
