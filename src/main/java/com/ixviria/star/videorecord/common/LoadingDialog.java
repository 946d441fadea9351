/*
 * Dialog that inflates a loading layout, spins an animated image and shows a percentage text. The
 * layout is built in onCreate, which Dialog runs on the first show, so setProgress only finds its
 * text view once the dialog has been shown. show resets the text to 0% and swallows the
 * BadTokenException raised when the owning window is gone.
 */
package com.ixviria.star.videorecord.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.star.videorecord.AnimRes;
import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;

/**
 * 加载框
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // 获取Dialog布局
        View v = LayoutInflater.from(getContext()).inflate(LayoutIds.video_record_loading_layout, null);
        // Only this inner container becomes the content view, not the inflated root v.
        LinearLayout layout = (LinearLayout) v.findViewById(IdRes.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(IdRes.img);
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), AnimRes.video_record_loading_anim);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animation);
        // 设置Dialog布局
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setProgress(float p) {
        TextView tv = (TextView) findViewById(IdRes.tipTextView);
        // p is a fraction: 0.456 becomes (int) 45.6 = 45, shown as "45%", so values are truncated
        // rather than rounded.
        tv.setText((int) (p * 100) + "%");
    }

    @Override
    public void show() {
        try {
            super.show();
            setProgress(0);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
