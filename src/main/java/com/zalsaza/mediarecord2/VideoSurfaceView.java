/*
 * SurfaceView that registers itself as its own holder callback, ignores all three surface events,
 * and hands its onDraw canvas to a DrawCallback supplied through setVideoRecordOnDraw.
 */
package com.zalsaza.mediarecord2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalsaza.render.DrawCallback;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    private DrawCallback drawCallback = null;
    public VideoSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        SurfaceHolder surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        // A SurfaceView skips onDraw by default, so without clearing this flag the callback would
        // never run.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
    public void setVideoRecordOnDraw(DrawCallback pCallback)
    {
        drawCallback = pCallback;
    }
    @Override
    protected void onDraw(Canvas canvas){
        // Draws nothing until a callback is set.
        if(drawCallback != null){
            drawCallback.draw(canvas);
        }
    }
}
