package com.ixviria.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.a.a.d_2;
import com.a.a.g_2;
import com.ixviria.common.Drawables;
import com.ixviria.common.util.AppUtil;

/**
 * This class wraps up completing some arbitrary long running work when loading
 * a bitmap to an ImageView. It handles things like using a memory and disk
 * cache, running the work in a background thread and setting a placeholder
 * image.
 */
public abstract class AbstractImageLoader {

    // 头像显示占位符
    public static Bitmap headPlaceholder;
    // 默认显示占位符
    public static Bitmap defaultPlaceholder;

    // 透明占位符
    public static Bitmap transparentPlaceholder;
    // 占位符类型
    public int placeholderType;

    // 加载过程中默认显示的图片
    private Bitmap loadingBitmap;

    // 是否动画过渡显示图片
    private boolean fadeIn = true;

    // 提前退出Task
    boolean exitTasksEarly = false;

    /**
     * Used to decode placeholder resources and to build the fade drawables in setImageWithFade.
     */
    protected Context context;

    // ImageCache
    ImageCache cache;

    protected AbstractImageLoader(Context context) {
        this.context = context;
    }

    /**
     * 加载图片
     *
     * @param data      图片url或者其它实现抽象方法processBitmap(Object data)的类型
     * @param imageView
     */
    public void loadImage(Object data, ImageView imageView) {
        // resId 0 means no custom placeholder, so the transparent one is used unless
        // placeholderType selects another.
        loadImage(data, imageView, 0);
    }

    /**
     * 加载图片
     *
     * @param data      图片url或者其它实现抽象方法processBitmap(Object data)的类型
     * @param imageView
     * @param resId     资源文件ID
     */
    public void loadImage(Object data, ImageView imageView, int resId) {
        if (false) {
            imageView.setImageBitmap(null);
        } else if (cancelPotentialWork(data, imageView)) {
            // placeholderType picks the placeholder: 1 uses the shared head bitmap, 2 uses a
            // bitmap from AppUtil.randomSkinId(), and anything else uses resId or the transparent
            // bitmap.
            BitmapDrawable bdrawable = null;
            if (placeholderType == 1) {// 头像显示占位符
                // These static bitmaps are decoded once and then shared by every loader instance
                // and every view.
                if (headPlaceholder == null) {
                    headPlaceholder = BitmapFactory.decodeResource(
                            context.getResources(), Drawables.empty_photo_head);
                }
                bdrawable = new BitmapDrawable(headPlaceholder);
            } else if (placeholderType == 2) {
                int ret = AppUtil.randomSkinId();
                // This is decoded on every call, so each load can get a different bitmap. The
                // static field holds only the latest one.
                defaultPlaceholder = BitmapFactory.decodeResource(context.getResources(), ret);
                bdrawable = new BitmapDrawable(defaultPlaceholder);
            } else {
                Bitmap pBitmap = null;
                // resId 0 skips decoding. A failed decode (null) also falls back to the
                // transparent placeholder.
                if (resId != 0) {
                    pBitmap = BitmapFactory
                            .decodeResource(context.getResources(), resId);
                }
                if (pBitmap != null) {
                    bdrawable = new BitmapDrawable(pBitmap);
                } else {
                    if (transparentPlaceholder == null) {
                        transparentPlaceholder = BitmapFactory.decodeResource(
                                context.getResources(), Drawables.transparent);
                    }
                    bdrawable = new BitmapDrawable(transparentPlaceholder);
                }
            }
            // The placeholder is set before the request, so it shows while loading. It also
            // replaces any AsyncDrawable, so getBitmapWorkerTask stops finding an older task for
            // this view.
            imageView.setImageDrawable(bdrawable);
            // Only String data goes through the request below. Any other type keeps the
            // placeholder.
            if (data != null && data instanceof String) {
                // An exception from the request chain is swallowed, and the placeholder stays in
                // place.
                try {
                    d_2<String> request
                            = g_2.b(imageView.getContext()).a((String) data);
                    request.h();
                    request.c().a(bdrawable).a(imageView);
                } catch (Exception e) {
                    System.out.println();
                }
            }
        }
    }


    /**
     * Process and return the decoded bitmap.
     *
     * @param data The data to identify which image to process, as provided by
     *             {@link #loadImage(Object, ImageView)}
     */
    protected abstract Bitmap processBitmap(Object data);

    public void setPlaceholderType(int placeholderType) {
        this.placeholderType = placeholderType;
    }

    /**
     * 停止当前后台线程
     */
    public void setExitTasksEarly(boolean exitTasksEarly) {
        // BitmapWorkerTask reads this before the cache step, the process step and the show step.
        // When true, tasks skip their work and drop their results.
        this.exitTasksEarly = exitTasksEarly;
    }

    /**
     * Returns true if the current download has been canceled or if there was no
     * download in progress on this image view. Returns false if the download in
     * progress deals with the same url. The download is not stopped in that
     * case.
     *
     * @param imageView The ImageView for which we must test.
     * @return
     */
    public static boolean cancelPotentialWork(Object data, ImageView imageView) {
        // A view with no attached task counts as cancelled, so true tells the caller to start new
        // work.
        boolean result = true;
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            // If bitmapData is not yet set or it differs from the new data
            if (bitmapData == null || !bitmapData.equals(data)) {
                // cancel(true) may interrupt the worker thread. The task also checks isCancelled
                // before each step.
                bitmapWorkerTask.cancel(true);
                if (CacheDebug.enabled) {
                    Log.d("ImageWorker", "cancelPotentialWork - cancelled work for "
                            + data);
                }
            } else {
                // The same work is already in progress.
                result = false;
            }
        }
        return result;
    }

    /**
     * @param imageView 要显示的ImageView
     * @return 与该ImageView关联的后台任务，没有时为null
     */
    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        // A null view, or a drawable that is not an AsyncDrawable, means there is no task.
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Called on the main thread from BitmapWorkerTask.onPostExecute.
     */
    void setImageWithFade(final ImageView imageView, final Bitmap bitmap) {
        if (fadeIn) {
            Drawable[] drawableLayers = new Drawable[2];
            // Layer 0 fades out while layer 1, the loaded bitmap, fades in.
            drawableLayers[0] = new ColorDrawable(android.R.color.transparent);
            drawableLayers[1] = new BitmapDrawable(context.getResources(),
                    bitmap);

            // The loading bitmap goes into the background so it stays visible under the image
            // while the fade runs.
            final TransitionDrawable transitionDrawable = new TransitionDrawable(
                    drawableLayers);
            // 先将图片设为背景
            imageView.setBackgroundDrawable(new BitmapDrawable(context
                    .getResources(), loadingBitmap));
            imageView.setImageDrawable(transitionDrawable);
            // This runs a 200 ms crossfade from layer 0 to layer 1.
            transitionDrawable.startTransition(200);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
