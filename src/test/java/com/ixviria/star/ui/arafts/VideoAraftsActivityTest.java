/*
 * Walks a video draft through its whole life. It is edited with a filter and a hot song, then
 * saved from the send screen. The drafts screen lists it and reopens it in the editor with its
 * settings, sends it on, and finally deletes it in edit mode. VideoEditActivityTest.describe sets
 * what the platform answers for each media file before it is read, and the local waitFor idles in
 * small steps until a condition holds.
 */
package com.ixviria.star.ui.arafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.ui.addmenu.SendOpusActivity;
import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;
import com.ixviria.star.videorecord.record.draft.RecordedVideo;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoAraftsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSavedDraftIsListedReopenedWithItsFilterAndMusicSentAndDeleted() throws Exception {
        // Drafts for user 3 go under the temporary folder, which the rule removes after the test.
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 3);
        VideoPathManager.getInstance().setScreenSize(480, 480);
        File source = tmp.newFile("record.mp4");
        Files.write(source.toPath(), new byte[]{5, 6, 7, 8});
        VideoEditActivityTest.describe(source.getPath());

        // edited with filter 3 and a hot song, then saved as a draft on the send screen
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("video_path", source.getPath())).setup().get();
        ((android.view.ViewGroup) edit.findViewById(R.id.filter_group)).getChildAt(4).performClick();
        ListView hot = (ListView) edit.findViewById(R.id.hot_music);
        // hotSong gives the list position of the hot song named 爵士; the same position is checked
        // for its selected mark after reopening.
        final int song = VideoEditActivityTest.hotSong(hot, "爵士");
        String songPath = ((MusicInfo) hot.getAdapter().getItem(song)).path;
        VideoEditActivityTest.describe(songPath);
        hot.getAdapter().getView(song, null, hot).performClick();
        File cover = tmp.newFile("cover.jpg");
        TopicInfo topic = new TopicInfo();
        topic.setId(8);
        topic.setName("夏天");
        SendOpusActivity send = Robolectric.buildActivity(SendOpusActivity.class, new Intent().putExtra("thumb", cover.getPath())
                .putExtra("video", source.getPath()).putExtra("topic", topic)).setup().get();
        // btnRight on the send screen saves a draft instead of publishing, and the success toast
        // marks the save as done.
        send.findViewById(R.id.btnRight).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // what the platform answers for the draft's copy of the video
        for (File dir : new File(VideoPathManager.getInstance().getUserDir()).listFiles()) {
            // Every file the save wrote in the user's directory is described, so the drafts screen
            // can read it.
            for (File file : dir.listFiles()) {
                VideoEditActivityTest.describe(file.getPath());
            }
        }
        // a later session: the editor's shared settings start fresh
        RecordManager.getInstance(edit).setFilterIndex(-1);
        // Clearing the shared filter and music settings shows that the reopened editor takes them
        // from the draft, not from what was left over.
        RecordManager.getInstance(edit).setMusicPath(null);

        // the drafts screen lists it; a tap reopens it in the editor with its settings
        VideoAraftsActivity drafts = Robolectric.buildActivity(VideoAraftsActivity.class).setup().get();
        final ListView list = (ListView) drafts.findViewById(R.id.arafts_list);
        // The drafts list fills after a load, so at first the adapter may be null or empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        RecordedVideo draft = (RecordedVideo) list.getAdapter().getItem(0);
        list.performItemClick(null, 0, 0);
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), reopen.getComponent().getClassName());
        // The fifth child of the filter group was tapped, and the draft carries it as filter 3,
        // passed on together with the song's path.
        assertEquals(3, reopen.getIntExtra("filter", -1));
        assertEquals(songPath, reopen.getStringExtra("music"));
        VideoEditActivity again = Robolectric.buildActivity(VideoEditActivity.class, reopen).setup().get();
        assertEquals(3, RecordManager.getInstance(again).getFilterIndex());
        final ListView hotAgain = (ListView) again.findViewById(R.id.hot_music);
        VideoEditActivityTest.hotSong(hotAgain, "");
        waitFor(() -> ((MusicInfo) hotAgain.getAdapter().getItem(song)).selected);

        // next: the result comes back through the drafts screen, which opens the send screen with the draft's topic
        VideoEditActivityTest.describe(VideoPathManager.getInstance().getResultPath());
        again.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(drafts).peekNextStartedActivity() != null);
        // The send screen is opened from the drafts screen with the result video, the cover, and
        // the saved topic's name and id.
        Intent sendAgain = shadowOf(drafts).getNextStartedActivity();
        assertEquals(SendOpusActivity.class.getName(), sendAgain.getComponent().getClassName());
        assertEquals(VideoPathManager.getInstance().getResultPath(), sendAgain.getStringExtra("video"));
        assertEquals(VideoPathManager.getInstance().getCoverPath(), sendAgain.getStringExtra("thumb"));
        assertEquals("夏天", sendAgain.getStringExtra("title"));
        assertEquals(8, ((TopicInfo) sendAgain.getSerializableExtra("topic")).getId());

        // edit mode: check it, delete, confirm
        drafts.findViewById(R.id.edit).performClick();
        // In edit mode a click checks the row instead of reopening it, which enables delete.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(drafts.findViewById(R.id.delete).isEnabled());
        drafts.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Confirming removes both the row and the draft's video file.
        assertFalse(new File(draft.getVideoPath()).exists());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs at most 500 rounds of idle(1); the final assert then turns a condition that never
        // holds into a failure instead of a hang.
        for (int i = 0; i < 500 && !done.call(); i++) {
            VideoEditActivityTest.idle(1);
        }
        assertTrue(done.call());
    }
}
