/*
 * Wraps a GPUImage filter pipeline for frames of one size at a time. init parses a "name@param"
 * string into a filter from GPUImageFilterTools and hands it to the renderer field, which is built
 * on the first init and reused afterwards. It also sizes m_buffer, an ARGB_8888 bitmap and a
 * direct byte buffer to width × height. filter_frame rebuilds the sized objects when the frame
 * size changes, copies m_outBuffer into the bitmap, passes the bitmap to the renderer and then
 * passes m_outBuffer to m_buffer. init must run before filter_frame or adjust, and uninit tears
 * the state down, while the Context constructor and Release go through GpuFilterNative.
 */
package com.zalsaza.gpufilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.utils.DeviceCpuInfo;
import com.zalsaza.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.bn;
import jp.co.cyberagent.android.gpuimage.cq;

public class LibGpuFilter {
    private static final String TAG = "LibGpuFilter";
    private bn renderer = null;
    private GPUImageFilterTools m_filterTools = null;
    private cq m_buffer = null;
    /**
     * Incremented only when init creates a renderer and decremented by each uninit, both under the
     * instance lock.
     */
    private int ref = 0;
    private Context m_context;

    /**
     * The size the bitmap, m_buffer and m_outBuffer were last built for; filter_frame compares
     * against it to decide whether to rebuild them.
     */
    private int mWidht = 0;
    private int mHeight= 0;
    private Bitmap  mBitmap = null;
    private GPUImageFilter mFilter;
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
    private ByteBuffer m_outBuffer = null;



    public LibGpuFilter(){
        if (m_filterTools == null) {
            m_filterTools = new GPUImageFilterTools();
        }
        m_context = null;
        mBitmap = null;
        m_outBuffer = null;
    }

    /**
     * Neither stores the context nor creates the filter tools; init creates the tools lazily, and
     * gpufilterctx passes this instance to GpuFilterNative.
     */
    public LibGpuFilter(Context context){

        gpufilterctx();
    }
    /**
     * Requires a prior init, since mFilterAdjuster is only assigned there; it always targets the
     * filter of the latest init.
     */
    public void adjust(int percentage) {
        mFilterAdjuster.adjust(percentage);
    }

    public int init(String filterString,int width, int height){
        Log.d("filter_frame", "width:"+ width + "height:" + height);
        if (m_filterTools == null) {
            m_filterTools = new GPUImageFilterTools();
        }
        //获取filter 和param
        String filter = null;
        String param = null;
        // "a@b" gives filter "a" and param "b". "a@b@c" or "a@" gives a null filter and param,
        // because split drops the trailing empty string and leaves one part. "@b" gives an empty
        // name with param "b". A string without '@' is taken whole as the filter name.
        if (!TextUtils.isEmpty(filterString) && filterString.contains("@")) {
            String[] strings = filterString.split("@");
            if (strings == null || strings.length != 2) {
                filter = null;
                param = null;
            } else {
                filter = strings[0];
                param = strings[1];
            }
        } else {
            filter = filterString;
            param = null;
        }
        mFilter =  m_filterTools.createFilterForName(m_context, filter, param);
        // The first init builds the renderer around the filter; later calls reuse it and pass the
        // new filter to renderer.a.
        if(renderer == null){
            synchronized (this) {
                renderer = new bn(mFilter);
                ref = ref + 1;
            }
        }
        else{
            renderer.a(mFilter);
        }
        // A fresh m_buffer is built on every init at the requested size and given the renderer.
        m_buffer = new cq(width, height);
        m_buffer.a(renderer);

        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

        mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // Four bytes per ARGB_8888 pixel, so the buffer matches the bitmap exactly: 640 × 480
        // gives 1,228,800 bytes, which copyPixelsFromBuffer in filter_frame needs remaining.
        m_outBuffer = ByteBuffer.allocateDirect(width * height * 4);
        mWidht = width;
        mHeight = height;
        return 1;
    }

    /**
     * Must follow init, because mFilter is dereferenced first. Any exception is printed and
     * swallowed, and it skips the steps after it, so later fields stay set.
     */
    public void uninit(){
        synchronized (this) {
            ref = ref - 1;
            try {
                mFilter.destroy();
                if (renderer != null) {
                    renderer.a();
                }
                if (m_buffer != null) {
                    m_buffer.a();
                }
                renderer = null;
                m_buffer = null;

                mBitmap = null;
                m_outBuffer = null;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to a fixed path after creating its parent
     * directories, then asks the media scanner to index the file; the scan callback does nothing.
     */
    private void saveImage(String name, String description, Bitmap  mBitmap){
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
         File mediaFile = new File("/sdcard/1.jpg");

         try {
             mediaFile.getParentFile().mkdirs();
             FileOutputStream outFile = new FileOutputStream(mediaFile);
             mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outFile);
        MediaScannerConnection.scanFile(m_context,
         new String[]{mediaFile.toString()},
         null,
         new MediaScannerConnection.OnScanCompletedListener() {
         public void onScanCompleted(String path, Uri uri) {

                 }
                 });

             } catch (FileNotFoundException e) {
                     e.printStackTrace();
         }
    }

    public void filter_frame(int width, int height){
        // On a size change it repeats uninit's a() calls on the renderer and m_buffer but keeps
        // the renderer and filter, then rebuilds m_buffer, the bitmap and m_outBuffer for the new
        // size.
        if (width != mWidht || mHeight != height) {
            if (renderer != null) {
                renderer.a();
            }
            if (m_buffer != null) {
                m_buffer.a();
            }
            m_buffer = new cq(width, height);
            m_buffer.a(renderer);
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mWidht  = width;
            mHeight = height;
            m_outBuffer = ByteBuffer.allocateDirect(width * height * 4);
        }
        // Skips the frame when any part is missing, as before init or after uninit with an
        // unchanged size.
        if(mBitmap != null && m_buffer != null && renderer != null) {
            mBitmap.copyPixelsFromBuffer(m_outBuffer);
            renderer.a(mBitmap, false);
            // copyPixelsFromBuffer advances the buffer's position, so clear() puts it back to zero
            // before m_buffer receives the same buffer.
            m_outBuffer.clear();
            m_buffer.a(m_outBuffer);
        }


    }

    public void Release(){
        gpufilterrelease();
    }
    static {
        // Both branches load the same libraries, and a non-NEON cpu only adds a warning. A load
        // failure is only logged; the two context calls go to the GpuFilterNative stand-in.
        try {
           System.loadLibrary("yuv");
            int cpuType = DeviceCpuInfo.getInstance().cpuFeatures;
            // bit 0x100 marks a NEON capable cpu
            if ((cpuType & 0x100) > 0) {
                System.loadLibrary("ffmpeg-neon");
                System.loadLibrary("ycmedia");
            } else {
                Logger.warn("MediaNative", "non neon cpu!");
                System.loadLibrary("ffmpeg-neon");
                System.loadLibrary("ycmedia");
            }
        } catch (UnsatisfiedLinkError e) {
            Logger.error("MediaNative", "load so fail");
            e.printStackTrace();
        }
    }
    /**
     * Called only from the Context constructor; Release pairs it with gpufilterrelease.
     */
    protected void gpufilterctx() {
        GpuFilterNative.gpufilterctx(this);
    }
    protected void gpufilterrelease() {
        GpuFilterNative.gpufilterrelease(this);
    }
}
