package com.ixviria.star.videorecord.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.ui.RecordProgressListener;
import com.ixviria.star.videorecord.ui.VideoProgressBar;
import com.zalsaza.mediarecord2.VideoGLSurfaceView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRecordControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** the record screen's joins: controller events move the progress bar, as VideoRecordActivity does */
    private final List<String> concatenated = new ArrayList<String>();
    private VideoProgressBar bar;
    private final RecordListener screen = new RecordListener() {
        public void onRecordStarted(long startTime) {
            bar.startProgress(startTime);
        }

        public void onSegmentRecorded(String path, long stopTime, boolean finished) {
            bar.addSegment(stopTime, path);
        }

        public void onConcatProgress(float progress) {
        }

        public void onRecordStopped(long stopTime) {
        }

        public void onVideoConcatenated(String videoPath) {
            concatenated.add(videoPath);
        }
    };

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
    }

    @Test
    public void recordsSegmentsRollsOneBackAndJoinsTheRest() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 7);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoGLSurfaceView view = new VideoGLSurfaceView(activity);
        view.layout(0, 0, 480, 480);
        bar = new VideoProgressBar(activity, null);
        final List<Long> times = new ArrayList<Long>();
        bar.setVideoRecordProgressListener(new RecordProgressListener() {
            public void setSaveEnabled(boolean enabled) {
            }

            public void onPauseStateChanged(boolean paused) {
            }

            public void onTimeChanged(long time) {
                times.add(time);
            }
        });

        final VideoRecordController controller = new VideoRecordController();
        controller.setListener(screen);
        assertNotNull(controller.createRecorder(activity, view, true));

        for (int i = 0; i < 3; i++) {
            controller.startSegment();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(controller.isRecording());
            Thread.sleep(250);
            controller.pauseSegment();
            final int recorded = i + 1;
            // the recorder stand-in has written the segment file once the recorder reports it
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return controller.recordedPaths.size() == recorded;
                }
            });
        }
        // each segment is reported twice (on pause and when its file is done) and kept once
        assertEquals(3, bar.getSubItemsPath().size());
        assertTrue(times.get(times.size() - 1) >= 750);

        bar.rollBack();
        ArrayList<String> kept = bar.getSubItemsPath();
        String root = VideoPathManager.getInstance().getCacheDir();
        assertEquals(root + "1.mp4", kept.get(0));
        assertEquals(root + "2.mp4", kept.get(1));
        assertEquals(2, kept.size());

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (String path : kept) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            expected.write(Files.readAllBytes(new File(path).toPath()));
        }
        controller.concatSegments(kept, activity);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !concatenated.isEmpty();
            }
        });
        assertEquals(VideoPathManager.getInstance().getRecordPath(), concatenated.get(0));
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(new File(concatenated.get(0)).toPath()));
        controller.release();
    }

    @Test
    public void aJoinWithNoVideoShowsTheErrorAndWritesNothing() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 7);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoGLSurfaceView view = new VideoGLSurfaceView(activity);
        view.layout(0, 0, 480, 480);
        VideoRecordController controller = new VideoRecordController();
        controller.setListener(screen);
        controller.createRecorder(activity, view, true);
        // a file the platform does not read as video is left out, and with nothing left the join fails
        File notVideo = tmp.newFile("clip.mp4");
        ArrayList<String> items = new ArrayList<String>();
        items.add(notVideo.getPath());
        controller.concatSegments(items, activity);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(concatenated.isEmpty());
        assertEquals("error:40106", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(VideoPathManager.getInstance().getRecordPath()).exists());
        controller.release();
    }
}
