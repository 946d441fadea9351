/*
 * Drives the music library from the video editor through to applying a song, using Robolectric
 * activities and the server replacement from ServerTestBase. The editor's hot-song list starts
 * MusicDownActivity for a result. The library downloads the first remote song and returns it to
 * the caller. The result is then delivered back to the editor by hand. The same request intent
 * opens the library a second time, to check that the downloaded song stays among the usable ones.
 * The temporary folder is the root given to VideoPathManager, so the clip and every download live
 * under it; waitFor polls while background loading fills the views.
 */
package com.ixviria.star.ui.downloadmusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class MusicDownActivityTest extends ServerTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSongDownloadedFromTheLibraryIsUsedAndListedAmongTheHotSongs() throws Exception {
        // VideoPathManager is set up before the editor is built, with the root path ending in a
        // separator.
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 3);
        File clip = tmp.newFile("record.mp4");
        Files.write(clip.toPath(), new byte[]{5, 6, 7, 8});
        // VideoEditActivityTest.describe gets the clip's path before the editor opens on it; the
        // downloaded song gets the same call before the editor receives the result.
        VideoEditActivityTest.describe(clip.getPath());
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("video_path", clip.getPath())).setup().get();

        // the last hot entry opens the library
        final ListView hot = (ListView) edit.findViewById(R.id.hot_music);
        // hotSong runs on the hot list with an empty string before the list's entries are used.
        VideoEditActivityTest.hotSong(hot, "");
        // The last position is count minus one. A view is made for it through the adapter and
        // clicked, and that click must start an activity for a result.
        hot.getAdapter().getView(hot.getAdapter().getCount() - 1, null, hot).performClick();
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Resolving through the package manager checks that the started intent reaches
        // MusicDownActivity, whatever form the intent takes.
        assertEquals(MusicDownActivity.class.getName(),
                edit.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        // The library gets a copy of the editor's request intent, so it sees the same extras the
        // editor sent.
        final MusicDownActivity library = Robolectric.buildActivity(MusicDownActivity.class, new Intent(open)).setup().get();
        final ViewGroup remote = (ViewGroup) library.findViewById(R.id.music_down_load_list);
        final ViewGroup usable = (ViewGroup) library.findViewById(R.id.music_use_list);
        // The remote list fills in the background; the test expects three entries from the
        // server's seed songs, with the expected title first.
        waitFor(() -> remote.getChildCount() == 3);
        assertEquals("阳光早晨", ((TextView) remote.getChildAt(0).findViewById(R.id.music_title)).getText().toString());
        // Downloading moves the song between lists: usable goes from 0 to 1 and remote from 3 to
        // 2.
        remote.getChildAt(0).findViewById(R.id.music_down).performClick();
        waitFor(() -> usable.getChildCount() == 1);
        assertEquals(2, remote.getChildCount());
        usable.getChildAt(0).findViewById(R.id.music_use).performClick();
        assertTrue(library.isFinishing());
        // The chosen song comes back under "music_info", and its local file must match, byte for
        // byte, the seed wav that the server serves.
        MusicInfo song = (MusicInfo) shadowOf(library).getResultIntent().getSerializableExtra("music_info");
        assertArrayEquals(read(server.getBaseUrl() + "files/seed/music_1.wav"), Files.readAllBytes(new File(song.path).toPath()));

        // opened again, the library offers only the songs not downloaded yet
        MusicDownActivity reopened = Robolectric.buildActivity(MusicDownActivity.class, new Intent(open)).setup().get();
        final ViewGroup remoteAgain = (ViewGroup) reopened.findViewById(R.id.music_down_load_list);
        final ViewGroup usableAgain = (ViewGroup) reopened.findViewById(R.id.music_use_list);
        // Both lists load in the background, so both counts are awaited together; 2 remote plus 1
        // usable is the original 3, so the song is neither lost nor doubled.
        waitFor(() -> remoteAgain.getChildCount() == 2 && usableAgain.getChildCount() == 1);

        // back in the editor: the song is applied and the hot list now holds it
        VideoEditActivityTest.describe(song.path);
        // The library was built on its own, so its result is handed to the editor here, paired
        // with the request intent it answers.
        shadowOf(edit).receiveResult(open, Activity.RESULT_OK, shadowOf(library).getResultIntent());
        // The editor updates the hot list in the background, so the test waits until position 0
        // holds the song before it checks the name, the path and RecordManager's music path.
        waitFor(() -> "阳光早晨".equals(((MusicInfo) hot.getAdapter().getItem(0)).name));
        MusicInfo listed = (MusicInfo) hot.getAdapter().getItem(0);
        assertEquals("阳光早晨", listed.name);
        assertEquals(song.path, listed.path);
        assertEquals(song.path, RecordManager.getInstance(edit).getMusicPath());
    }
}
