/*
 * An ImageView that clips its picture to the shape of a mask bitmap and then paints an optional
 * edge drawable and, when flagged, a badge in the lower-right corner. onDraw draws the image into
 * an offscreen layer, composites the mask with DST_IN so only image pixels under the mask's opaque
 * areas remain, then draws the overlays on top. The mask is loaded from a resource once during
 * construction. The stored position has a getter and a setter but plays no part in drawing.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixviria.common.Drawables;

public class AvatarImageView extends ImageView {

    public Bitmap mask;

    public Paint paint;
    private boolean maskEnabled;
    private Drawable edgeDrawable;
    public PaintFlagsDrawFilter drawFilter;
    public int layerAlpha;
    private int position;
    private boolean verified;

    public AvatarImageView(Context context) {
        this(context, null);
    }
    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        // DST_IN keeps the already drawn image where the mask is opaque and removes it where the
        // mask is transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setAntiAlias(true);
        setScaleType(ScaleType.CENTER_CROP);
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // This value is passed to saveLayer as its save flags.
        layerAlpha = Canvas.ALL_SAVE_FLAG;

        mask = getMask();
        maskEnabled = true;
    }

    /** 0 removes the edge. */
    public void setEdge(int id) {
        // The edge only changes what the next onDraw paints; nothing here calls invalidate.
        edgeDrawable = id == 0 ? null : getResources().getDrawable(id);
    }

    protected Bitmap getMask() {
        return ((BitmapDrawable) getResources()

                .getDrawable(Drawables.avatar_mask)).getBitmap();
    }

    public void setV(boolean v){
        verified = v;
    }

    public void setPostion(int position) {
        this.position = position;
    }

    public int getPostion() {
        return position;
    }

    @Override
    public void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer keeps the DST_IN composition limited to this view's own pixels
        // rather than whatever was already drawn on the canvas.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, layerAlpha);
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);

        if (mask != null && maskEnabled) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());

            int cw = getWidth() - getPaddingLeft() - getPaddingRight();
            int ch = getHeight() - getPaddingTop() - getPaddingBottom();
            // The mask is stretched to the content area inside the padding, for example a 100 by
            // 100 content area with a 200 by 200 mask scales by 0.5 on both axes.
            canvas.scale((cw * 1.0f) / mask.getWidth(),
                    (ch * 1.0f) / mask.getHeight());
            canvas.drawBitmap(mask, 0, 0, paint);
            canvas.restore();
        }

        if (edgeDrawable != null) {
            // Unlike the mask, the edge covers the full view including its padding.
            edgeDrawable.setBounds(0, 0, getWidth(), getHeight());
            canvas.save();
            edgeDrawable.draw(canvas);
            canvas.restore();
        }

        if (verified) {
            Drawable drawable = getResources().getDrawable(Drawables.avatar_v);
            // The badge is a quarter of the view in each direction and is moved to three quarters,
            // so a 120 by 120 view gets a 30 by 30 badge at (90, 90), flush with the bottom-right
            // corner.
            drawable.setBounds(0, 0, getWidth()/4, getHeight()/4);
            canvas.save();
            canvas.translate(getWidth()*3/4, getHeight()*3/4);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
