package com.ixviria.star.videorecord.record.videoedit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.videocover.CoverCallback;
import com.ixviria.star.videorecord.record.videocover.CoverExtractor;
import com.zalsaza.player.widget.VideoView;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoEditControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void describe(String path, String durationMs) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
    }

    @Test
    public void exportsTheEditedVideoAndTakesItsCover() throws Exception {
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 3);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File clip = tmp.newFile("record.mp4");
        Files.write(clip.toPath(), new byte[]{5, 6, 7, 8});
        describe(clip.getPath(), "4000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        File music = tmp.newFile("audio.mp3");
        Files.write(music.toPath(), new byte[]{1});
        describe(music.getPath(), "3000");

        // what the edit screen sets: filter 5 and music mixed 0.3 / 0.7 with the video's sound
        RecordManager.getInstance(activity).setTempPath(clip.getPath());
        RecordManager.getInstance(activity).setCameraId(5);
        VideoEditController controller = new VideoEditController(activity, new VideoView(activity));
        controller.setMusic(music.getPath(), 0.3f, 0.7f);
        controller.loadVideo(clip.getPath());
        assertEquals(4.0, controller.getDuration(), 0);
        assertTrue(controller.isPortrait());

        final List<String> exported = new ArrayList<String>();
        controller.setListener(new VideoEditListener() {
            public void loadVideo(String videoPath) {
                exported.add(videoPath);
            }

            public void onVolumeChanged(float progress) {
            }
        });
        controller.exportVideo();
        for (int i = 0; i < 500 && exported.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(VideoPathManager.getInstance().getResultPath(), exported.get(0));
        assertArrayEquals(new byte[]{5, 6, 7, 8}, Files.readAllBytes(new File(exported.get(0)).toPath()));

        String result = exported.get(0);
        describe(result, "4000");
        ShadowMediaMetadataRetriever.addMetadata(result, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(result, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        Bitmap frame = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xff336699);
        ShadowMediaMetadataRetriever.addFrame(result, 0, frame);
        CoverExtractor extractor = new CoverExtractor(result);
        extractor.setCropSize(120, 160);
        final List<String> covers = new ArrayList<String>();
        extractor.setCallback(new CoverCallback() {
            public void onCoverReady(String path) {
                covers.add(path);
            }
        });
        extractor.captureCover(0);
        assertEquals(VideoPathManager.getInstance().getCoverPath(), covers.get(0));
        assertNotNull(BitmapFactory.decodeFile(covers.get(0)));
        controller.release();
    }
}
