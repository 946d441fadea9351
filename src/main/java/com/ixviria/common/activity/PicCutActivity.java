/*
 * Starts the system picker in onCreate; onActivityResult turns the picker's answer into this
 * screen's own result and always finishes. cut decodes the whole picture, crops and scales it, and
 * writes it into the app's cache directory. Any failure along the way gives null, which becomes
 * RESULT_CANCELED.
 */
package com.ixviria.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ixviria.common.util.ImageFileUtils;
import com.ixviria.common.util.Logger;

import java.io.File;
import java.io.InputStream;

/**
 * Lets the user pick a picture, cuts the largest centred square from it, scales that to SIZE and
 * returns the saved file's path in the extra "imgUrl". Cancelling returns RESULT_CANCELED.
 */
public class PicCutActivity extends Activity {
	private static final int REQUEST_PICK = 1;
	private static final int SIZE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated screen (savedInstanceState set) is already waiting on the picker, so it does
		// not launch a second one.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = cut(data);
		}
		if (path != null) {
			setResult(RESULT_OK, new Intent().putExtra("imgUrl", path));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private String cut(Intent data) {
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			Bitmap picture = BitmapFactory.decodeStream(in);
			in.close();
			if (picture == null) {
				return null;
			}
			// Example: a 4000 by 3000 picture gives side 3000 and a crop from x 500, y 0, which is
			// then scaled to 300 by 300 with filtering.
			int side = Math.min(picture.getWidth(), picture.getHeight());
			Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
					(picture.getHeight() - side) / 2, side, side);
			Bitmap scaled = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
			// The timestamp keeps successive cuts from overwriting each other's file.
			String path = new File(getCacheDir(), "pic_cut_" + System.currentTimeMillis() + ".png").getPath();
			return ImageFileUtils.saveBitmap(scaled, path) ? path : null;
		} catch (Exception e) {
			Logger.log("PicCutActivity", "cannot read the picture: " + e);
			return null;
		}
	}
}
