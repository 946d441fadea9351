/*
 * Gives each test a fresh StarServer on a free local port, points the app at it through the
 * star.server system property, starts the data layer, and tears both down afterwards. Tests act
 * through DataManager and wait with Reply.await or waitFor, which both idle the main looper while
 * waiting because callbacks are delivered there. The helpers register, log in, publish and upload
 * in a few lines. Static state that outlives a test, such as MainActivity.instance and
 * SessionHandler.loginRedirecting, is reset before each test.
 */
package com.ixviria.star.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.server.StarServer;
import com.ixviria.star.statistics.StatisticsManager;
import com.ixviria.star.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Starts the server replacement on loopback for each test, points the app at it and starts the
 * data layer the way the app does, then drives it through DataManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class ServerTestBase {
    /**
     * Created per test; tests use it to read SMS codes, add balance and post notices.
     */
    protected StarServer server;

    @Before
    public void startServer() throws Exception {
        server = new StarServer();
        server.start(0);
        // Set before startApp so the data layer gets this test's base URL; it is cleared after the
        // server stops.
        System.setProperty("star.server", server.getBaseUrl());
        // A static flag outlives a test, so it is reset each time.
        SessionHandler.loginRedirecting = false;
        // A main screen an earlier test started is not there, as in a new process.
        MainActivity.instance = null;
        startApp();
    }

    @After
    public void stopServer() throws Exception {
        // As when the process ends: background work finishes and the user's store is closed, so
        // the next test opens its store alone.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits at most 10 s for the AsyncTask pool to drain, without idling the looper; if work
        // is still running after that, teardown carries on anyway.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); ) {
            Thread.sleep(10);
        }
        if (dm() != null && dm().getCacheStore() != null) {
            dm().getCacheStore().close();
        }
        server.stop();
        System.clearProperty("star.server");
    }

    /** The app's start: the data layer reads the stored account and opens the user's store. */
    protected DataManager startApp() {
        // init runs on every call, so calling startApp again inside a test acts like a new launch
        // that reads the stored account.
        DataManager.init(RuntimeEnvironment.getApplication());
        StatisticsManager.getInstance(RuntimeEnvironment.getApplication());
        dm().resetCacheStore();
        dm().loadRecommendations();
        return dm();
    }

    protected static DataManager dm() {
        return DataManager.getInstance();
    }

    /** Runs the main looper until the condition holds, at most 30 s. */
    protected static void waitFor(Condition condition) throws Exception {
        // The condition is checked first, so one that already holds returns without idling. One
        // that stays false fails with "timed out" after 30 s.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected interface Condition {
        /**
         * Declared to throw so that lambdas can call methods with checked exceptions.
         */
        boolean holds() throws Exception;
    }

    /** A caller's callback that the test waits on. */
    public static class Reply implements ResponseCallback {
        /**
         * Counts down from 1: the first onSuccess or onError releases await, and a later callback
         * only overwrites result and ok.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written before countDown, so once the latch opens the waiting thread reads the values
         * the callback set.
         */
        volatile boolean ok;
        volatile ParseResult result;

        @Override
        public void onSuccess(ParseResult r) {
            result = r;
            ok = true;
            done.countDown();
        }

        @Override
        public void onError(ParseResult r) {
            result = r;
            ok = false;
            done.countDown();
        }

        /** Waits for the reply and returns whether it was a success. */
        public boolean await() throws Exception {
            long end = System.currentTimeMillis() + 30000;
            // Waits in 5 ms slices and idles the main looper between them, because callbacks
            // posted there would never run while the test thread blocks. After 30 s it fails with
            // "no reply".
            while (!done.await(5, TimeUnit.MILLISECONDS)) {
                assertTrue("no reply", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return ok;
        }

        public Object data() {
            // Meaningful only after await; before any callback result is null and this throws
            // NullPointerException.
            return result.getData();
        }
    }

    /** Registers a new user with the SMS code the server made, through UserManager. */
    protected int register(String mobile, String password) throws Exception {
        Reply code = new Reply();
        // The code is requested first so the server holds one for this mobile; validateCode then
        // reads it from the server for the registration.
        dm().getUserManager().requestSmsCode(0, code, mobile);
        assertTrue(code.await());
        Reply reply = new Reply();
        // Both the call's own return value and the reply have to be true.
        assertTrue(dm().getUserManager().registerByMobile(0, reply, mobile, password, server.validateCode(mobile)));
        assertTrue(reply.await());
        // The new user is now the current account, so each call to register switches the logged-in
        // user.
        return dm().getAccount().getUserId();
    }

    /** Registers a user and gives it a nickname; the account stays logged in as that user. */
    protected int user(String mobile, String nickname) throws Exception {
        int userId = register(mobile, "pw");
        Reply save = new Reply();
        dm().getUserRepository().saveUserInfo(0, save, nickname, 1, null, null, "2000-01-01", "广州", "", null);
        assertTrue(save.await());
        return userId;
    }

    /** Fetches the balance through UserManager, once the fetch that a login starts is done. */
    protected void refreshBalance() throws Exception {
        Reply reply = new Reply();
        // Polled because getRmbBalance returns false until the fetch started by the login is done;
        // the same Reply is passed on each try.
        waitFor(() -> dm().getUserManager().getRmbBalance(0, reply));
        assertTrue(reply.await());
    }

    protected void login(String mobile, String password) throws Exception {
        // Background writes to the current user's store end before the login reopens a store.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls, idling the looper, until no AsyncTask is running or queued.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        Reply reply = new Reply();
        dm().getUserManager().loginByMobile(0, reply, mobile, password);
        assertTrue(reply.await());
    }

    /** Publishes an opus through OpusListManager: tokens, video and cover uploads, the publish. */
    protected OpusInfo publish(long topicId, String topicName) throws Exception {
        File video = file("video".getBytes("UTF-8"));
        File cover = file("cover".getBytes("UTF-8"));
        Reply reply = new Reply();
        // The cover path comes before the video path in this call.
        assertTrue(dm().getOpusListManager().addVideoOpus(0, reply, topicId, topicName, cover.getPath(), video.getPath()));
        assertTrue(reply.await());
        // The published opus comes back as the reply's data.
        return (OpusInfo) reply.data();
    }

    protected static File file(byte[] content) throws Exception {
        // Each call makes a new temp file, so parallel uploads in one test never share a path.
        File file = File.createTempFile("upload", ".bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        return file;
    }

    protected static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // Copies in 1 KB chunks until the stream ends.
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return bytes.toByteArray();
    }
}
