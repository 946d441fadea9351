/*
 * FrameLayout whose measured size and children are made square, with the side taken from the width
 * the parent allows.
 */
package com.ixviria.star.component.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoLayout extends FrameLayout {
    public VideoLayout(Context context) {
        super(context);
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // For example, a 1080 wide, 600 high spec ends at 1080 by 1080, since super.onMeasure
        // receives exact 1080 for both.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Square: children are measured with the width for both dimensions
        int measureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);

        super.onMeasure(measureSpec, measureSpec);
    }
}
