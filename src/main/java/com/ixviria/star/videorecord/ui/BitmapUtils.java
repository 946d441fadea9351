package com.ixviria.star.videorecord.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.ixviria.star.videorecord.common.TimedBitmapDrawable;
import com.zalsaza.mediarecord2.MediaSnapshot;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description This class provides helper methods that allow you to retrieve
 *              Drawables, Bitmaps, etc.
 */
public class BitmapUtils {

	/**
	 * Creates a zoom-and-cropped Drawable from a Bitmap.
	 * 
	 * @param photo
	 *            the Bitmap in question. Must not be null.
	 * @return The cropped Drawable.
	 */
	public static Drawable createCroppedDrawable(Bitmap photo, int imgWidth, int dstWidth) {
		Bitmap src = scaleAndCropBitmap(photo, imgWidth, dstWidth);
		return new BitmapDrawable(src);
	}

	/**
	 * Creates a cropped, scaled Bitmap from a Bitmap.
	 * 
	 * @param photo
	 *            the Bitmap in question. Must not be null.
	 * @param imgWidth
	 *            The desired width.
	 * @param dstWidth
	 *            The desired height.
	 * @return The post-processed, scaled, and cropped Bitmap.
	 */
	public static Bitmap scaleAndCropBitmap(Bitmap photo, int imgWidth, int dstWidth) {
		// dstWidth is used as the target height. Scales by the larger ratio so the result covers
		// the whole target, then crops the overflow evenly from both sides. Example: 400x300 into
		// 200x100 gives ratios 0.5 and 0.333, so the scale is 0.5. The crop is 400x200 at y=50,
		// and the output is 200x100.
		int sourceImageWidth = photo.getWidth();
		int sourceImageHeight = photo.getHeight();
		float imageScaleRatioWidth = (float) imgWidth / sourceImageWidth;
		float imageScaleRatioHeight = (float) dstWidth / sourceImageHeight;
		float imageScaleRatio = imageScaleRatioWidth;
		int scaledOriginalWidth = sourceImageWidth;
		int scaledOriginalHeight = sourceImageHeight;

		if (imageScaleRatioWidth > imageScaleRatioHeight) {
			scaledOriginalHeight = (int) (dstWidth / imageScaleRatioWidth);
			imageScaleRatio = imageScaleRatioWidth;
		} else {
			scaledOriginalWidth = (int) (imgWidth / imageScaleRatioHeight);
			imageScaleRatio = imageScaleRatioHeight;
		}

		// The crop rectangle is in source pixels; the matrix scales it down afterwards.
		Matrix matrix = new Matrix();
		matrix.postScale(imageScaleRatio, imageScaleRatio);

		// The centered region of the source that is cropped out.
		int width = scaledOriginalWidth;
		int height = scaledOriginalHeight;
		int x = (sourceImageWidth - width) / 2;
		int y = (sourceImageHeight - height) / 2;

		Bitmap cropedImage = Bitmap.createBitmap(photo, x, y, width, height, matrix, true);
		return cropedImage;
	}

	/**
	 * Scales a bitmap to fit into a new w x h bitmap, centered.
	 * 
	 * @param from
	 *            the bitmap to be scaled
	 * @param w
	 *            the width of new bitmap
	 * @param h
	 *            The height of the new bitmap.
	 * @return the scaled bitmap
	 */
	public static Bitmap fitBitmap(Bitmap from, int w, int h, boolean fill) {
		// Unlike scaleAndCropBitmap, this takes the smaller ratio so the whole image fits, leaving
		// bands on the other axis. Returns null for null input or any failure, including
		// OutOfMemoryError.
		Bitmap newb = null;
		if (from != null) {
			try {
				int fromWidth = from.getWidth();
				int fromHeight = from.getHeight();
				float sr = (float) w / fromWidth;
				float sb = (float) h / fromHeight;
				float sx = sr;
				float sy = sb;
				if (sr > sb) {
					sx = sy;
					int scaledWidth = (int) (fromWidth * sx);
				} else {
					sy = sx;
					int scaledHeight = (int) (fromHeight * sy);
				}
				// Offsets centre the unscaled image; the canvas scale about (w/2, h/2) then
				// shrinks it in place. Example: 400x300 into 200x200 draws at (-100,-50) with
				// scale 0.5 and lands at 0..200 by 25..125. The integer division drops half a
				// pixel when the difference is odd.
				float dx = (w - fromWidth) / 2;
				float dy = (h - fromHeight) / 2;
				// RGB_565 has no alpha channel, so the bands are opaque.
				newb = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
				Canvas localCanvas = new Canvas(newb);
				localCanvas.scale(sx, sy, w / 2, h / 2);
				localCanvas.drawBitmap(from, dx, dy, null);
			} catch (OutOfMemoryError e) {
				newb = null;
			} catch (Exception e) {
				newb = null;
			}
		}

		return newb;
	}

	/**
	 * Loads the thumbnail of a video from the media store and centers it in a
	 * bitmap of the given size.
	 */
	public static Drawable getVideoThumbnail(Context context, long picture, int imgWidth, int dstWidth) {

		// getThumbnail can return null; createCenteredBitmap passes that through as null.
		Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), picture,
				MediaStore.Video.Thumbnails.MINI_KIND, null);

		bitmap = createCenteredBitmap(bitmap, imgWidth, dstWidth);

		Drawable d = new TimedBitmapDrawable(bitmap, picture);
		return d;
	}

	public static final Bitmap createCenteredBitmap(Bitmap src, int w, int h) {
		// Centres src without scaling. A larger source is clipped equally on both sides, and a
		// smaller one leaves a transparent border. Example: 96x96 into 120x90 draws at (12,-3).
		Bitmap newb = null;
		if (src != null) {
			try {
				newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas localCanvas = new Canvas(newb);
				float dx = (w - src.getWidth()) / 2;
				float dy = (h - src.getHeight()) / 2;
				localCanvas.drawBitmap(src, dx, dy, null);
			} catch (OutOfMemoryError e) {
				newb = null;
			} catch (Exception e) {
				newb = null;
			}
		}
		return newb;
	}

	public static Bitmap toRoundedCorners(Bitmap src) {
		// Corner radius is a fixed 20 px whatever the bitmap size. There is no catch here, so an
		// OutOfMemoryError reaches the caller.
		Bitmap newb = null;
		if (src != null) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			newb = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas localCanvas = new Canvas(newb);
			RectF rect = new RectF(0, 0, localCanvas.getWidth(), localCanvas.getHeight());
			// The rounded rect must be drawn first: SRC_IN then keeps source pixels only where
			// this mask is opaque.
			localCanvas.drawRoundRect(rect, 20, 20, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			localCanvas.drawBitmap(src, 0, 0, paint);

		}
		return newb;
	}

	/**
	 * 从视频文件中获取一帧数据
	 * 
	 * @param timeMs
	 *            在position第多少毫秒截取videoPath该视频文件的一帧
	 * @param imgWidth
	 *            缩略图宽度
	 * @param dstWidth
	 *            缩略图高度
	 * @param videoPath
	 *            视频文件路径
	 * @return 输出缩略图
	 */
	public static Bitmap getVideoFrame(long timeMs, int imgWidth, int dstWidth, String videoPath) {
		// Returns null when the file cannot be opened or no frame is found; release runs on every
		// path.
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			retriever.setDataSource(videoPath);

			// Without an option argument, getFrameAtTime returns a nearby sync frame, not
			// necessarily the exact time.
			bitmap = retriever.getFrameAtTime(timeMs * 1000); // retrieve the thumbnail at specific time ,unit is us
																											// (microsecond)
		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {
			// Assume this is a corrupt video file.
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}
		if (bitmap != null) {
			bitmap = scaleAndCropBitmap(bitmap, imgWidth, dstWidth);
		}

		return bitmap;
	}

	/**
	 * 使用MediaSnapshot类取得视频文件的一帧图片
	 * 
	 * @param timeMs
	 *            播放到timeMs时保存图片
	 * @param imgWidth
	 *            缩略图宽度
	 * @param dstWidth
	 *            缩略图高度
	 * @param videoPath
	 *            视频文件的路径
	 * @param imagePath
	 *            图片路径
	 * @param videoWidth
	 *            视频像素宽度
	 * @param videoHeight
	 *            视频像素高度
	 * @param fill
	 *            true时整张图片缩放到缩略图内，否则缩放后裁剪
	 * @return 缩略图
	 */
	public static Bitmap captureVideoFrame(long timeMs, int imgWidth, int dstWidth, String videoPath, String imagePath, int videoWidth,
					int videoHeight, boolean fill) {
		MediaSnapshot recorder = new MediaSnapshot(null);

		// Keeps the video aspect ratio with the short side matching the thumbnail. Example:
		// 1280x720 with a 200x150 thumbnail gives a 266x150 snapshot. That is then cropped or
		// fitted to 200x150.
		int snapshotWidth;
		int snapshotHeight;
		if (videoWidth > videoHeight) {
			snapshotWidth = (int) ((float) (videoWidth * dstWidth) / videoHeight);
			snapshotHeight = dstWidth;
		} else { // 调整缩放
			snapshotHeight = (int) ((float) (videoHeight * imgWidth) / videoWidth);
			snapshotWidth = imgWidth;
		}
		// 设置缩放
		recorder.setSnapshotImageSize(snapshotWidth, snapshotHeight);
		// MediaSnapshot takes seconds, hence the division by 1000.0.
		recorder.captureSnapshot(videoPath, imagePath, timeMs / 1000.0);
		recorder.release();
		// The frame is read back from imagePath, so that file remains on disk afterwards.
		// decodeFile returns null if the file could not be read.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (fill)
			bitmap = fitBitmap(bitmap, imgWidth, dstWidth, fill);
		else if (bitmap != null)
			bitmap = scaleAndCropBitmap(bitmap, imgWidth, dstWidth);
		return bitmap;
	}

	/**
	 * 把图片以JPEG格式保存到指定路径
	 * 
	 * @param bitmap
	 *            图片
	 * @param path
	 *            保存路径
	 */
	public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
		// Returns false for a null bitmap or any I/O failure. An existing file at path is
		// overwritten, at JPEG quality 100.
		boolean state = false;
		if (bitmap != null) {
			File file = new File(path);
			FileOutputStream out;
			try {
				out = new FileOutputStream(file);
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
					out.flush();
					out.close();
					state = true;
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return state;
	}
}
