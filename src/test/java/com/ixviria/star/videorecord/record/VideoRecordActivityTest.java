/*
 * Drives the whole recording flow against the test server. A user is registered, the shared
 * VideoPathManager singleton is pointed at a temp folder and the recorder is opened from Main's
 * add menu. Two segments are recorded, one is rolled back, and save must hand the joined file to
 * the editor, whose next step makes Main start the publish screen with the result path.
 * VideoPathManager has to be initialised before any activity is built, and Main stays alive until
 * the end because it is Main, not the editor, that starts the publish screen. The second test
 * checks only the warning toast and the Intent that TopicNavigator builds for a reward topic.
 */
package com.ixviria.star.videorecord.record;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.ixviria.star.R;
import com.ixviria.star.StartApp;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.addmenu.SendOpusActivity;
import com.ixviria.star.ui.main.MainActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivityTest;
import com.ixviria.star.videorecord.ui.VideoProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The record job, from Main's + through the recorder and the editor back to Main, which opens the publish screen. */
public class VideoRecordActivityTest extends ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Records one segment. It taps start or proceed, runs the click's posted work, lets about 200
     * ms of real time pass, then pauses and polls until the bar lists count segments and the
     * newest file has bytes. count is 1-based, so count 1 checks index 0.
     */
    private static void recordSegment(VideoRecordActivity activity, int button, final VideoProgressBar bar, final int count) throws Exception {
        activity.findViewById(button).performClick();
        // The recorder must actually start before the wall-clock wait, and recording runs off the
        // main thread, which is why real sleeps are used rather than looper time alone.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        activity.findViewById(R.id.paused).performClick();
        waitFor(() -> bar.getSubItemsPath().size() == count);
        // The recorder reports the segment again once its file is written, naming its current
        // output path: that report comes before the next segment starts, as a user's taps would.
        File segment = new File(bar.getSubItemsPath().get(count - 1));
        waitFor(() -> segment.length() > 0);
        // A short extra wait after the file has bytes, then another idle, so the main-thread
        // callbacks of the finished segment run before the caller taps again.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoSegmentsOneRolledBackGoThroughTheEditorToThePublishScreenFromMainsAddMenu() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Robolectric reports no cameras until one is added; a back-facing camera with id 0 gives
        // the recorder one to open.
        ShadowCamera.addCameraInfo(0, info);
        int userId = register("13800000981", "pw");
        // As StarApplication readies the video paths at start.
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, userId);
        VideoPathManager.getInstance().setScreenSize(480, 480);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.menubar_add).performClick();
        main.get().findViewById(R.id.leftMenu).performClick();
        // The click path goes through StartApp, and settle hands back the Intent it produced; the
        // recorder is built from that same Intent, so it sees whatever extras the menu set.
        Intent start = StartApp.settle(null, 1000);
        assertEquals(VideoRecordActivity.class.getName(), start.getComponent().getClassName());

        ActivityController<VideoRecordActivity> controller = Robolectric.buildActivity(VideoRecordActivity.class, start).setup();
        VideoRecordActivity activity = controller.get();
        VideoProgressBar bar = (VideoProgressBar) activity.findViewById(R.id.video_progress_bar);
        recordSegment(activity, R.id.start, bar, 1);
        // Proceed only shows once a first segment exists, which is why the second segment is
        // started through it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.proceed).getVisibility());
        recordSegment(activity, R.id.proceed, bar, 2);
        // Roll back drops the last segment, so the first one is kept; its expected name,
        // getCacheDir() plus "1.mp4", shows that segments are numbered from 1.
        activity.findViewById(R.id.roll_back).performClick();
        assertEquals(1, bar.getSubItemsPath().size());
        String kept = bar.getSubItemsPath().get(0);
        assertEquals(VideoPathManager.getInstance().getCacheDir() + "1.mp4", kept);
        // Without video metadata the segment would be left out of the join and the save would fail
        // (see VideoRecordControllerTest).
        ShadowMediaMetadataRetriever.addMetadata(kept, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");

        activity.findViewById(R.id.save).performClick();
        // The save joins the segments off the main thread, so the test polls for the started
        // Intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
        String video = next.getStringExtra("video_path");
        assertEquals(VideoPathManager.getInstance().getRecordPath(), video);
        // With a single segment the joined file at getRecordPath() must be as long as the kept
        // segment.
        assertEquals(new File(kept).length(), new File(video).length());
        // Tear the recorder down before the editor is built, so its camera and threads do not
        // overlap with the editor.
        controller.pause().stop().destroy();

        // Both the editor's input and the result path it will write get describe's 4 s clip
        // answers, so probing either file finds a video.
        VideoEditActivityTest.describe(video);
        VideoEditActivityTest.describe(VideoPathManager.getInstance().getResultPath());
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, next).setup().get();
        // the recording's own sound at full: the slider at 原声's end
        assertEquals(100, ((SeekBar) editor.findViewById(R.id.audio_bar)).getProgress());
        editor.findViewById(R.id.next).performClick();
        // The result comes back through Main, so the test waits on Main's started activities, not
        // the editor's.
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent send = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SendOpusActivity.class.getName(), send.getComponent().getClassName());
        assertEquals(VideoPathManager.getInstance().getResultPath(), send.getStringExtra("video"));
        main.destroy();
    }

    @Test
    public void joiningARewardTopicNearItsEndWarnsAndOpensTheRecordScreenWithItsResultAction() {
        TopicInfo topic = new TopicInfo();
        topic.setType(2);
        // Together with type 2, this remaining time is what makes startRecord show the hurry-up
        // toast asserted below.
        topic.setRemainingTime(9);
        android.app.Activity topicScreen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TopicNavigator.startRecord(topicScreen, "topic.result", topic);
        assertEquals("这个悬赏还剩下10分钟啦，要拍摄请抓紧时间", ShadowToast.getTextOfLatestToast());
        Intent record = shadowOf(topicScreen).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        // The action given to startRecord travels as the "result_action" extra; the editor later
        // uses it as the action of its result broadcast (see VideoEditActivityTest).
        assertEquals("topic.result", record.getStringExtra("result_action"));
        // The Intent must resolve against the manifest, or it would fail on a device even though
        // the shadow records it as started.
        assertEquals(true, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(record, 0) != null);
    }
}
