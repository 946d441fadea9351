/*
 * Checks that the person tab counts the signed-in user's saved video drafts and opens the drafts
 * screen. A draft is saved through VideoDraftStore under the user's video directory. The tab is
 * hosted in a bare FragmentActivity, and after show() the count view is polled until it reads 1.
 */
package com.ixviria.star.ui.arafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.ui.main.PersonFragment;
import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.draft.RecordedVideo;
import com.ixviria.star.videorecord.record.draft.VideoDraftStore;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class DraftCountTest extends ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Holds the person tab the way MainActivity's tabs do. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame gets an id one above android.R.id.content, which the fragment transaction
            // below uses as its container.
            frame.setId(android.R.id.content + 1);
            setContentView(frame);
        }
    }

    @Test
    public void thePersonTabCountsTheUsersDraftsAndOpensThem() throws Exception {
        DisplayUtils.init(RuntimeEnvironment.getApplication());
        int userId = register("13800000951", "pw");
        // Drafts are kept per user under the temporary folder, keyed by the id that register
        // returned.
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, userId);
        File source = tmp.newFile("record.mp4");
        Files.write(source.toPath(), new byte[]{5, 6, 7, 8});
        RecordManager.getInstance(RuntimeEnvironment.getApplication()).setTempPath(source.getPath());
        RecordedVideo draft = new RecordedVideo();
        draft.setSourceVideoPath(source.getPath());
        draft.setOutputDir(tmp.newFile("cover.jpg").getPath());
        final boolean[] saved = new boolean[1];
        // saveVideo answers through a callback, so the flag is polled until it turns true.
        new VideoDraftStore(RuntimeEnvironment.getApplication()).saveVideo(RuntimeEnvironment.getApplication(), draft,
                success -> saved[0] = success);
        waitFor(() -> saved[0]);
        // Sets what the platform answers for the draft's copy of the video, the file the save
        // produced.
        VideoEditActivityTest.describe(draft.getVideoPath());

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PersonFragment person = new PersonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, person).commitNow();
        // Runs the main looper so the fragment's view exists before show() and findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        person.show();
        final TextView count = (TextView) person.getView().findViewById(R.id.person_item_num_8);
        waitFor(() -> "1".equals(count.getText().toString()));

        person.getView().findViewById(R.id.person_item_8).performClick();
        Intent drafts = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoAraftsActivity.class.getName(), drafts.getComponent().getClassName());
        // Opening the drafts screen leaves the draft's video file in place.
        assertTrue(new File(draft.getVideoPath()).isFile());
    }
}
