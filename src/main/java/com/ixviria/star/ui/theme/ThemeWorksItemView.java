/*
 * Square thumbnail cell for a theme's works. onFinishInflate finds the image, preview count and
 * bottom bar and hides the play tag. setPreviewImageUrl loads an image only when the URL changes,
 * and setEmptyBg and setPreviewCount switch the cell between a placeholder and a counted state.
 */
package com.ixviria.star.ui.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;

public class ThemeWorksItemView extends FrameLayout {

    private ImageView thumbView;
    private TextView previewCountView;
    private RelativeLayout bottomLayout;
    private ImageView playTag;
    /**
     * The last URL passed to ImageFetcher. Each call compares against it, so setting the same URL
     * again does not reload the image.
     */
    private String previewUrl;

    public ThemeWorksItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumbView = (ImageView) findViewById(R.id.theme_cell_item_video_thumb);
        previewCountView = (TextView) findViewById(R.id.theme_cell_item_preview_count);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        playTag = (ImageView) findViewById(R.id.theme_cell_item_video_playtag);
        playTag.setVisibility(View.GONE);
    }

    public void setPreviewImageUrl(String url) {
        // Before inflation finishes thumbView is null, so the call is ignored and the URL is not
        // recorded.
        if (thumbView != null) {
            if ((previewUrl == null || !previewUrl.equals(url))) {
                previewUrl = url;
                ImageFetcher.getInstance(getContext()).loadImage(url, thumbView);
            }
        }
    }

    /**
     * previewUrl is left unchanged here, so a later call with that same URL does not reload over
     * the placeholder.
     */
    public void setEmptyBg(int emptyBgResId) {
        thumbView.setImageResource(emptyBgResId);
        bottomLayout.setVisibility(View.GONE);
        previewCountView.setVisibility(View.GONE);
    }

    public void setPreviewCount(int previewCount) {
        previewCountView.setText(previewCount + "");
        bottomLayout.setVisibility(View.VISIBLE);
        previewCountView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Both sizes are first taken from the parent's specs, with 0 as the fallback. The children
        // are then measured with an EXACTLY spec of that width in both directions; for example, a
        // cell 240 px wide becomes 240 by 240.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Square item: the measured width is used for both dimensions.
        final int childWidthSize = getMeasuredWidth();
        final int kyhMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(kyhMeasureSpec, kyhMeasureSpec);
    }
}
