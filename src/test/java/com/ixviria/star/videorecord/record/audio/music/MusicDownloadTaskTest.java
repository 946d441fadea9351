/*
 * Runs MusicDownloadTask against a loopback HttpServer that serves a 5000-byte song at /song.mp3
 * and a 3-byte cover at /cover.jpg, and answers 404 for any other path. download starts the task
 * with a callback that collects progress values and results, then pumps the main looper until a
 * result arrives and asserts there is exactly one. remote builds the MusicInfo with a fixed cover
 * URL, so only the song path varies between cases. The test checks that a missing song yields a
 * null result and leaves LocalMusicLoader with nothing downloaded.
 */
package com.ixviria.star.videorecord.record.audio.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicDownloadTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final byte[] song = new byte[5000];
    private String base;

    @Before
    public void serve() throws Exception {
        // Byte i is i cast to byte, so the pattern repeats every 256 bytes (byte 256 is 0 again),
        // and a shifted or cut copy would not match.
        for (int i = 0; i < song.length; i++) {
            song[i] = (byte) i;
        }
        // Port 0 lets the OS pick a free port; the real one is read back into base after start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = exchange.getRequestURI().getPath().equals("/song.mp3") ? song
                        : exchange.getRequestURI().getPath().equals("/cover.jpg") ? new byte[]{7, 7, 7} : null;
                // A length of -1 sends no body, which is what the 404 case needs; 200 answers
                // declare the exact body length.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                // The exchange is closed on both branches, so the client sees the response end
                // even for a 404.
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Downloads and LocalMusicLoader both resolve their folders through this singleton, so it
        // points them at the temp folder.
        VideoPathManager.getInstance().init(tmp.getRoot().getPath() + File.separator, 1);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Object download(MusicInfo remote, final List<Float> progress) throws Exception {
        final List<Object> results = new ArrayList<Object>();
        new MusicDownloadTask().start(remote, new DownloadCallback() {
            public void onProgress(float percent) {
                progress.add(percent);
            }

            public void onResult(Object result) {
                results.add(result);
            }
        });
        // Up to 500 rounds of idling plus 10 ms sleeps, about 5 s; the loop stops at the first
        // result, and a second callback arriving later would still fail the size check.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    private MusicInfo remote(int id, String path) {
        MusicInfo remote = new MusicInfo();
        remote.id = id;
        remote.type = 5;
        remote.name = "晚风";
        remote.path = path;
        remote.coverPath = base + "cover.jpg";
        remote.style = 2;
        remote.styleName = "轻音乐";
        remote.updateTime = "2016-05-01 12-30-00";
        return remote;
    }

    @Test
    public void aMissingSongGivesNoResultAndNoDownloadedEntry() throws Exception {
        assertNull(download(remote(13, base + "gone.mp3"), new ArrayList<Float>()));
        // Nothing may be stored for a failed download, so the loader must list no songs.
        assertTrue(new LocalMusicLoader().load().isEmpty());
    }
}
