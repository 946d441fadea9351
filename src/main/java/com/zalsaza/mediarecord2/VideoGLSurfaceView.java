/*
 * GLSurfaceView that passes its onDraw canvas to a DrawCallback set through setVideoRecordOnDraw
 * and draws nothing while none is set.
 */
package com.zalsaza.mediarecord2;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.zalsaza.render.DrawCallback;

public class VideoGLSurfaceView extends GLSurfaceView{

    private DrawCallback drawCallback = null;
    public VideoGLSurfaceView(Context context) {
        super(context);
    }
    public VideoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        // Clearing the will-not-draw flag lets the view system call onDraw; the single-argument
        // constructor leaves the flag unchanged.
        setWillNotDraw(false);
    }

    public void setVideoRecordOnDraw(DrawCallback drawCallback){
        this.drawCallback = drawCallback;
    }

    @Override
    protected void onDraw(Canvas canvas){
        if(this.drawCallback != null){
            this.drawCallback.draw(canvas);
        }
    }
}
