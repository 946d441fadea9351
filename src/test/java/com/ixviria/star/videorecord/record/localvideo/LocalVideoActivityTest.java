/*
 * Tests the local-video picker and the screens it leads to. VideoStore is a ContentProvider
 * registered under the "media" authority, so the media-store query returns the MatrixCursor that
 * clip fills. clip writes a small file, adds its row and registers its duration and size with the
 * shadow retriever and player. pick opens LocalVideoActivity, waits for the folder list, opens the
 * only folder and taps a grid position, returning the Intent started. A 20 s clip goes through
 * VideoCutActivity2 to the editor, a 3 s clip becomes the record screen's first segment, and a cut
 * whose file has vanished times out with a toast.
 */
package com.ixviria.star.videorecord.record.localvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.VideoRecordActivity;
import com.ixviria.star.videorecord.record.videocut.VideoCutActivity2;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalVideoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** the device's media store as the loader reads it: one row per video */
    public static class VideoStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp gives it a fresh cursor
         * before each test, so rows never carry over between tests.
         */
        static MatrixCursor rows;
        static final String[] COLUMNS = new String[]{MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DURATION};

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and order, so every query sees all rows in insertion
         * order.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private File clip(String name, long durationMs) throws Exception {
        File dir = new File(tmp.getRoot(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        // The file starts with the bytes of an MP4 ftyp box and ends with the low byte of the
        // duration. 3000 gives (byte) 184, which is -72, and 20000 gives 32, so the clips differ
        // in content and the byte-for-byte checks below can tell them apart.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', (byte) durationMs});
        // _ID is the row count plus one, so the first clip gets id 1 and the second id 2.
        VideoStore.rows.addRow(new Object[]{VideoStore.rows.getCount() + 1, file.getPath(), name, "video/mp4", durationMs});
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // The player reports the same duration with no preparation delay, so prepare completes on
        // the next looper pass.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
        return file;
    }

    @Before
    public void setUp() {
        VideoStore.rows = new MatrixCursor(VideoStore.COLUMNS);
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 7);
        // Media-store URIs use the "media" authority, so registering the provider there routes the
        // loader's queries to VideoStore.
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(VideoStore.class));
    }

    /** picks the video at position in the only folder and returns the screen it opens */
    private Intent pick(int position) throws Exception {
        LocalVideoActivity activity = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        AbsListView folders = (AbsListView) activity.findViewById(R.id.video_group_list);
        // The folders load asynchronously; wait up to 300 rounds of 10 ms for the adapter.
        for (int i = 0; i < 300 && folders.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // All clips are written under the single DCIM folder, so exactly one group is expected.
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        AbsListView grid = (AbsListView) activity.findViewById(R.id.video_list);
        grid.performItemClick(null, position, position);
        // Choosing a video closes the picker as it opens the next screen.
        assertEquals(true, activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aLongVideoIsCutAndTheCutFileGoesToTheEditScreen() throws Exception {
        clip("short.mp4", 3000);
        File longClip = clip("long.mp4", 20000);
        // Rows come back in insertion order, so position 1 is the 20 s clip; the 3 s clip at
        // position 0 goes to the record screen instead.
        Intent cut = pick(1);
        assertEquals(VideoCutActivity2.class.getName(), cut.getComponent().getClassName());
        assertEquals(longClip.getPath(), cut.getStringExtra("video_path"));

        VideoCutActivity2 cutter = Robolectric.buildActivity(VideoCutActivity2.class, cut).setup().get();
        cutter.findViewById(R.id.next).performClick();
        for (int i = 0; i < 300 && shadowOf(cutter).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent edit = shadowOf(cutter).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        String cutPath = edit.getStringExtra("video_path");
        assertEquals(VideoPathManager.getInstance().getTranscodePath(), cutPath);
        // With the trim left where it opens, the cut file holds the same bytes as the source.
        assertArrayEquals(Files.readAllBytes(longClip.toPath()), Files.readAllBytes(new File(cutPath).toPath()));
    }

    @Test
    public void aShortVideoIsTheRecordScreensFirstSegmentAndSaveOpensTheEditScreen() throws Exception {
        File shortClip = clip("short.mp4", 3000);
        // Marks the clip as video so the save's join keeps it rather than dropping it.
        ShadowMediaMetadataRetriever.addMetadata(shortClip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        Intent record = pick(0);
        assertEquals(VideoRecordActivity.class.getName(), record.getComponent().getClassName());
        // the record screen opened from a topic keeps that topic's result action
        VideoPathManager.basePath = "topic.result";
        VideoRecordActivity recorder = Robolectric.buildActivity(VideoRecordActivity.class, record).setup().get();
        assertEquals("topic.result", VideoPathManager.basePath);
        // The clip's 3000 ms is shown as "3.0S".
        assertEquals("3.0S", ((TextView) recorder.findViewById(R.id.time_long)).getText().toString());

        recorder.findViewById(R.id.save).performClick();
        for (int i = 0; i < 300 && shadowOf(recorder).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent edit = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        // With the picked clip as the only segment, the file handed to the editor has exactly its
        // bytes.
        assertArrayEquals(Files.readAllBytes(shortClip.toPath()), Files.readAllBytes(new File(edit.getStringExtra("video_path")).toPath()));
    }

    @Test
    public void aCutThatMakesNoProgressFailsAfterTenSecondsAndStaysOnTheCutScreen() throws Exception {
        File gone = clip("gone.mp4", 20000);
        VideoCutActivity2 cutter = Robolectric.buildActivity(VideoCutActivity2.class,
                new Intent().putExtra("video_path", gone.getPath())).setup().get();
        // the file goes away before the cut reads it
        gone.delete();
        cutter.findViewById(R.id.next).performClick();
        // About 500 ms of real time lets the cut start; idleFor then advances the looper clock by
        // 10 s to reach the timeout.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("裁剪失败", ShadowToast.getTextOfLatestToast());
        // On failure nothing is started and the cut screen stays open.
        assertNull(shadowOf(cutter).getNextStartedActivity());
        assertEquals(false, cutter.isFinishing());
    }
}
