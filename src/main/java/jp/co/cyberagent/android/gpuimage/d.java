/*
 * Supplies a bitmap and its stored rotation for an image Uri, with a constructor that passes two
 * GPUImage instances to its parent. a(Options) decodes with the caller's options, reading over the
 * network for http schemes and otherwise through the content resolver reached via the GPUImage.
 * a() asks the media store for the orientation column of the same Uri.
 */
package jp.co.cyberagent.android.gpuimage;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class d extends c_2 {

    final GPUImage a;
    private final Uri c;

    public d(GPUImage imageContext, GPUImage imageContext2, Uri uri) {
        super(imageContext, imageContext2);
        this.a = imageContext;
        this.c = uri;
    }

    @Override
    protected Bitmap a(BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            // A Uri with no scheme makes getScheme() null, and the catch turns that into a null
            // bitmap.
            if (c.getScheme().startsWith("http") || c.getScheme().startsWith("https"))
                is = new URL(c.toString()).openStream();
            else
                is = a.a.getContentResolver().openInputStream(c);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            // Any failure, whether network, missing file or decode, leaves bitmap null for the
            // caller.
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not decoding succeeded, and close errors are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmap;
    }

    @Override
    protected int a() throws IOException {
        Cursor cursor = a.a.getContentResolver().query(c,
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        // Only a single matching row counts, so a null cursor, zero rows or several rows all give
        // 0.
        if (cursor != null && cursor.getCount() == 1) {
            cursor.moveToFirst();
            int orientation = cursor.getInt(0);
            cursor.close();
            return orientation;
        }
        return 0;
    }
}
