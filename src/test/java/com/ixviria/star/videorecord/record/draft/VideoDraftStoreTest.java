package com.ixviria.star.videorecord.record.draft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDraftStoreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void savesListsAndDeletesADraft() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 42);
        File source = tmp.newFile("source.mp4");
        Files.write(source.toPath(), new byte[]{1, 2, 3, 4});
        File cover = tmp.newFile("cover.jpg");
        Files.write(cover.toPath(), new byte[]{9, 9});
        File music = tmp.newFile("song.mp3");
        // what the edit screen left behind: the unedited source, filter 3 and the music
        RecordManager.getInstance(context).setTempPath(source.getPath());
        RecordManager.getInstance(context).setCameraId(3);
        RecordManager.getInstance(context).setVideoPath(music.getPath());

        RecordedVideo video = new RecordedVideo();
        video.setTitle("标题");
        video.setTopicInfo("{\"id\":5}");
        video.setOutputDir(cover.getPath());
        VideoDraftStore store = new VideoDraftStore(context);
        final List<Boolean> saved = new ArrayList<Boolean>();
        store.saveVideo(context, video, new OnSaveListener() {
            public void onSaved(boolean success) {
                saved.add(success);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !saved.isEmpty();
            }
        });
        assertTrue(saved.get(0));
        assertTrue(video.getVideoPath().startsWith(VideoPathManager.getInstance().getUserDir()));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(new File(video.getVideoPath()).toPath()));

        ShadowMediaMetadataRetriever.addMetadata(video.getVideoPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6500");
        final List<ArrayList<RecordedVideo>> loaded = new ArrayList<ArrayList<RecordedVideo>>();
        store.loadVideos(context, new OnLoadListener() {
            public void onLoaded(ArrayList<RecordedVideo> list) {
                loaded.add(list);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !loaded.isEmpty();
            }
        });
        assertEquals(1, loaded.get(0).size());
        RecordedVideo draft = loaded.get(0).get(0);
        assertEquals("标题", draft.getTitle());
        assertEquals("{\"id\":5}", draft.getTopicInfo());
        assertEquals(3, draft.getFilterType());
        assertEquals(music.getPath(), draft.getMusicPath());
        assertEquals(6500, draft.getDuration());
        assertEquals(video.getCoverPath(), draft.getCoverPath());

        final List<Boolean> deleted = new ArrayList<Boolean>();
        store.deleteVideo(context, draft, new OnDeleteListener() {
            public void onDeleted(boolean success) {
                deleted.add(success);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !deleted.isEmpty();
            }
        });
        assertFalse(new File(draft.getVideoPath()).getParentFile().exists());
        assertTrue(store.getVideos(context).isEmpty());
    }
}
