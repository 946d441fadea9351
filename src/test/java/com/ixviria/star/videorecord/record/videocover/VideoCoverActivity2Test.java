/*
 * Checks that VideoCoverActivity2 saves the frame at the chosen strip position as the cover. The
 * clip gets describe's 4 s metadata with a bluish frame at time 0, plus a red frame at 2 s. After
 * the bar is moved to 50, next must finish with RESULT_OK and a cover path whose saved image is
 * red in the middle.
 */
package com.ixviria.star.videorecord.record.videocover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.SeekBar;

import com.ixviria.star.R;
import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoCoverActivity2Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theFrameChosenOnTheStripIsReturnedAsTheCover() throws Exception {
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 3);
        VideoPathManager.getInstance().setScreenSize(480, 480);
        File video = tmp.newFile("result.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        VideoEditActivityTest.describe(video.getPath());
        Bitmap later = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        later.eraseColor(Color.RED);
        // The middle of the 4 s clip is 2 s, which the retriever keys in microseconds: 2,000,000.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 2000000, later);
        // the editor keeps its source for the cover preview
        RecordManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setTempPath(video.getPath());

        Intent start = new Intent().putExtra("video_path", video.getPath());
        VideoCoverActivity2 activity = Robolectric.buildActivity(VideoCoverActivity2.class, start).setup().get();
        // Lets the strip and preview load before the bar is moved.
        VideoEditActivityTest.idle(5);
        // the user drags the bar to the middle: the strip and the player follow
        SeekBar bar = (SeekBar) activity.findViewById(R.id.preview_bar);
        // The listener is called directly with fromUser true, as a user's drag would report it.
        activity.onProgressChanged(bar, 50, true);
        VideoEditActivityTest.idle(5);
        activity.findViewById(R.id.next).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The cover path comes back in the result Intent, not through a broadcast.
        String cover = shadowOf(activity).getResultIntent().getStringExtra("video_cover_path");
        assertEquals(VideoPathManager.getInstance().getCoverPath(), cover);
        Bitmap saved = BitmapFactory.decodeFile(cover);
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // describe's time-0 frame 0xff336699 has red 0x33 (51) and blue 0x99 (153), so a centre
        // pixel with red above 200 and blue below 60 can only come from the red 2 s frame.
        assertTrue(Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }
}
