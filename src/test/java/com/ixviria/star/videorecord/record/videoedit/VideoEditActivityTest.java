/*
 * Tests VideoEditActivity and also provides helpers that other tests call. describe makes a path
 * answer as a 4 s 480x640 clip with audio and one frame at time 0, in both the shadow retriever
 * and the shadow player. idle pumps the main looper with real sleeps, and hotSong waits for the
 * bundled hot list and finds an entry by name. The first test picks a filter and a hot song, and
 * next must broadcast the result action with the result video and cover. The second test checks
 * how the audio_bar slider splits volume between the video player, the music player and the export
 * builder.
 */
package com.ixviria.star.videorecord.record.videoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ixviria.star.R;
import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;
import com.zalsaza.mediarecord2.FilterCommandBuilder;
import com.zalsaza.player.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoEditActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** what the platform's probe and player answer for a 4 s portrait clip */
    public static void describe(String path) {
        // The 4000 ms here matches the player's MediaInfo duration below, so the probe and the
        // player agree on length.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        Bitmap frame = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        // An opaque bluish colour, so VideoCoverActivity2Test can tell this frame apart from its
        // red one.
        frame.eraseColor(0xff336699);
        ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
    }

    /**
     * Each round runs the main-thread queue, then sleeps 10 ms so that work on other threads can
     * post its results.
     */
    public static void idle(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** the hot list's entry with that name, waiting for the bundled songs to be copied */
    public static int hotSong(ListView hot, String name) throws Exception {
        // The list has no adapter until the bundled songs have been copied; wait up to 300 rounds
        // of about 10 ms.
        for (int i = 0; i < 300 && hot.getAdapter() == null; i++) {
            idle(1);
        }
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            MusicInfo info = (MusicInfo) hot.getAdapter().getItem(i);
            if (name.equals(info.name)) {
                return i;
            }
        }
        // -1 when no entry has that name.
        return -1;
    }

    @Test
    public void aFilterAndAHotSongThenNextGiveTheResultVideoAndCoverToTheSendScreen() throws Exception {
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 3);
        // as StarApplication sets them up
        VideoPathManager.getInstance().setScreenSize(480, 480);
        File clip = tmp.newFile("record.mp4");
        Files.write(clip.toPath(), new byte[]{5, 6, 7, 8});
        describe(clip.getPath());
        describe(VideoPathManager.getInstance().getResultPath());

        Intent start = new Intent().putExtra("video_path", clip.getPath()).putExtra("result_action", "topic.result");
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, start).setup().get();
        ViewGroup filters = (ViewGroup) activity.findViewById(R.id.filter_group);
        // Child 6 selects filter index 5, one less than its position in the group.
        assertEquals(19, filters.getChildCount());
        filters.getChildAt(6).performClick();
        assertEquals(5, RecordManager.getInstance(activity).getFilterIndex());

        ListView hot = (ListView) activity.findViewById(R.id.hot_music);
        int song = hotSong(hot, "吉他");
        MusicInfo guitar = (MusicInfo) hot.getAdapter().getItem(song);
        // The bundled song must already be copied to disk with content before it is selected.
        assertTrue(new File(guitar.path).length() > 0);
        // Registered with the player so the chosen song can be prepared.
        describe(guitar.path);
        // A fresh row from the adapter is clicked, so the selection runs through the row's own
        // click handling.
        hot.getAdapter().getView(song, null, hot).performClick();
        assertEquals(guitar.path, RecordManager.getInstance(activity).getMusicPath());

        activity.findViewById(R.id.next).performClick();
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = 0; i < 500 && sent.isEmpty(); i++) {
            idle(1);
        }
        // The first broadcast must carry the action passed in as "result_action".
        Intent result = sent.get(0);
        assertEquals("topic.result", result.getAction());
        assertEquals(VideoPathManager.getInstance().getResultPath(), result.getStringExtra("video"));
        assertTrue(new File(result.getStringExtra("video")).isFile());
        assertEquals(VideoPathManager.getInstance().getCoverPath(), result.getStringExtra("thumb"));
        // The thumb must be a readable image written at getCoverPath(), not just a path.
        assertNotNull(BitmapFactory.decodeFile(result.getStringExtra("thumb")));
    }

    @Test
    public void theMixSliderIsTheVideosOwnShareInThePlayerAndTheExport() throws Exception {
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 3);
        File clip = tmp.newFile("record.mp4");
        describe(clip.getPath());
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("video_path", clip.getPath())).setup().get();
        SeekBar slider = (SeekBar) activity.findViewById(R.id.audio_bar);
        // The builder is fetched once; the checks below read the same object after each change, so
        // the slider must update it in place.
        FilterCommandBuilder export = RecordManager.getInstance(activity).getRecorder();

        // a new recording opens at 原声's end with its own sound at full
        assertEquals(100, slider.getProgress());
        // Before any song is chosen there is no music player, and assertVolumes counts it as 0.
        assertVolumes(activity, 1.0f, 0f);
        ListView hot = (ListView) activity.findViewById(R.id.hot_music);
        pick(hot, "吉他");
        // Picking a song while the slider is at 100 moves it to 50, giving 0.5 to the video and
        // 0.5 to the music.
        assertEquals(50, slider.getProgress());
        assertVolumes(activity, 0.5f, 0.5f);

        slider.setProgress(30);
        // The video gets progress divided by 100 and the music the rest: 30 gives 0.3 and 0.7.
        assertVolumes(activity, 0.3f, 0.7f);
        assertEquals(0.3f, export.getAudioVolume(), 0.001f);
        // The export takes the same split: getAudioVolume is the video share and getAudioBalance
        // the music share.
        assertEquals(0.7f, export.getAudioBalance(), 0.001f);
        pick(hot, "爵士");
        // Once the slider has left 100, picking another song keeps its value and the export split.
        assertEquals(30, slider.getProgress());
        assertEquals(0.3f, export.getAudioVolume(), 0.001f);
        assertEquals(0.7f, export.getAudioBalance(), 0.001f);
    }

    private static void pick(ListView hot, String name) throws Exception {
        int song = hotSong(hot, name);
        describe(((MusicInfo) hot.getAdapter().getItem(song)).path);
        hot.getAdapter().getView(song, null, hot).performClick();
    }

    private static void assertVolumes(VideoEditActivity activity, float video, float music) throws Exception {
        // Only the left-channel volume is compared.
        assertEquals(video, shadowOf(player(activity, "player")).getLeftVolume(), 0.001f);
        MediaPlayer musicPlayer = player(activity, "musicPlayer");
        assertEquals(music, musicPlayer == null ? 0f : shadowOf(musicPlayer).getLeftVolume(), 0.001f);
    }

    private static MediaPlayer player(VideoEditActivity activity, String name) throws Exception {
        // Reads VideoView's private "player" and "musicPlayer" fields by reflection, so renaming
        // either field breaks these checks.
        Field field = VideoView.class.getDeclaredField(name);
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity.findViewById(R.id.video_view));
    }
}
