/*
 * Decodes bitmaps scaled down toward a target width and height held by the worker. Each decode
 * takes two passes: a bounds-only decode reads the image size, calculateInSampleSize picks an
 * integer subsampling factor, then a full decode applies it. The default processBitmap treats its
 * data as an Android resource id, and subclasses replace it to decode other sources.
 */
package com.ixviria.common.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class ImageWorker extends AbstractImageLoader  {

	protected int imageWidth;
	protected int imageHeight;
	
	/**
	 * The single size argument sets both target dimensions.
	 */
	public ImageWorker(Context context, int imageSize) {
		super(context);
		setSquareImageSize(imageSize);
	}

	public void setImageSize(int width, int height) {
		this.imageWidth = width;
		this.imageHeight = height;
	}
	
	public void setSquareImageSize(int width) {
		setImageSize(width, width);
	}
	
	private Bitmap processResourceBitmap(int resourceId) {
		if (CacheDebug.enabled) {
			Log.d("ImageWorker", "processBitmap - " + resourceId);
		}
		return decodeSampledBitmapFromResource(context.getResources(), resourceId, imageWidth, imageHeight);
	}
	
	@Override
	protected Bitmap processBitmap(Object data) {
		// The data must print as an integer, or Integer.parseInt throws NumberFormatException.
		return processResourceBitmap(Integer.parseInt(String.valueOf(data)));
	}
	
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeResource(res, resId, options);
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Being static synchronized, file decodes from all threads run one at a time on the class
	 * lock.
	 */
	public static synchronized Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(filename, options);
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeFile(filename, options);
	}
	
	/**
	 * Starts from the image's shorter side divided by the matching requested side, rounded, then
	 * raises the factor until the subsampled pixel count is at most twice the requested area; an
	 * image within both bounds gets 1. Example: a 1000x800 image with a 600x600 request gives
	 * round(800/600)=1, but 800000 pixels exceed the 720000 cap, so the factor becomes 2, leaving
	 * 200000 pixels.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	    	if (width > height) {
	            inSampleSize = Math.round((float) height / (float) reqHeight);
	        } else {
	            inSampleSize = Math.round((float) width / (float) reqWidth);
	        }
	        final float totalPixels = width * height;
	        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
	        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
	            inSampleSize++;
	        }
	    }
	    return inSampleSize;
	}

}
