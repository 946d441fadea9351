/*
 * Exercises VideoRecordController's join on its own, without the record screen. A bare Activity
 * hosts a VideoGLSurfaceView laid out at 480x480, the controller creates its recorder for that
 * view, and concatSegments is given one file that has no video metadata. The listener only
 * collects onVideoConcatenated paths, so the test can prove that no join result came back, that
 * the error toast appeared and that no record file was written.
 */
package com.ixviria.star.videorecord.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.zalsaza.mediarecord2.VideoGLSurfaceView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRecordControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every path passed to onVideoConcatenated; staying empty means the join produced nothing.
     */
    private final List<String> concatenated = new ArrayList<String>();
    private final RecordListener screen = new RecordListener() {
        public void onRecordStarted(long startTime) {
        }

        public void onSegmentRecorded(String path, long stopTime, boolean finished) {
        }

        public void onConcatProgress(float progress) {
        }

        public void onRecordStopped(long stopTime) {
        }

        public void onVideoConcatenated(String videoPath) {
            concatenated.add(videoPath);
        }
    };

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(id, info);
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
        // A failed join fires no listener callback to wait on, so the test gives it a fixed 20
        // rounds of idling plus 10 ms sleeps, about 200 ms in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(concatenated.isEmpty());
        assertEquals("error:40106", ShadowToast.getTextOfLatestToast());
        assertTrue(!new File(VideoPathManager.getInstance().getRecordPath()).exists());
        // Release frees the recorder and camera created above, so the next test starts without
        // them.
        controller.release();
    }
}
