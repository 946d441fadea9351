package com.ixviria.star.videorecord.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.ixviria.star.videorecord.ui.VideoProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRecordActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static void recordSegment(VideoRecordActivity activity, int button, final VideoProgressBar bar, final int count) throws Exception {
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        activity.findViewById(R.id.paused).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bar.getSubItemsPath().size() == count;
            }
        });
    }

    @Test
    public void twoSegmentsOneRolledBackSavedOpenTheEditScreenWithOneVideo() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 7);
        Intent start = new Intent().putExtra("result_action", "topic.result");
        ActivityController<VideoRecordActivity> controller = Robolectric.buildActivity(VideoRecordActivity.class, start).setup();
        VideoRecordActivity activity = controller.get();
        assertEquals("topic.result", VideoPathManager.basePath);
        VideoProgressBar bar = (VideoProgressBar) activity.findViewById(R.id.video_progress_bar);

        recordSegment(activity, R.id.start, bar, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.proceed).getVisibility());
        recordSegment(activity, R.id.proceed, bar, 2);
        activity.findViewById(R.id.roll_back).performClick();
        assertEquals(1, bar.getSubItemsPath().size());
        String kept = bar.getSubItemsPath().get(0);
        assertEquals(VideoPathManager.getInstance().getCacheDir() + "1.mp4", kept);
        ShadowMediaMetadataRetriever.addMetadata(kept, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");

        activity.findViewById(R.id.save).performClick();
        final VideoRecordActivity screen = activity;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
        String video = next.getStringExtra("video_path");
        assertEquals(VideoPathManager.getInstance().getRecordPath(), video);
        assertEquals(new File(kept).length(), new File(video).length());
        controller.pause().stop().destroy();
    }

    @Test
    public void joiningARewardTopicNearItsEndWarnsAndOpensTheRecordScreenWithItsResultAction() {
        TopicInfo topic = new TopicInfo();
        topic.setType(2);
        topic.setRemainingTime(9);
        android.app.Activity topicScreen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TopicNavigator.startRecord(topicScreen, "topic.result", topic);
        assertEquals("这个悬赏还剩下10分钟啦，要拍摄请抓紧时间", ShadowToast.getTextOfLatestToast());
        Intent record = shadowOf(topicScreen).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("topic.result", record.getStringExtra("result_action"));
        assertEquals(true, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(record, 0) != null);
    }
}
