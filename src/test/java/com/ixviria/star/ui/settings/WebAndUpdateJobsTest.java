/*
 * Tests two things done through the main screen. The first is a web page's bridge calls,
 * dispatched through JSWebViewActivity's webView and checked against the server's fans list and
 * against which host receives the session. The second is the version prompt shown at start, its
 * download service, and its don't-remind choice. Each test registers users through the base class,
 * sets up MainActivity, and reads started activities and services from the application shadow.
 * startedAfter searches that queue for one class and discards every intent it passes on the way.
 */
package com.ixviria.star.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The jobs that run through the main screen: a web page's bridge calls, which the main
 * screen carries out, and the update prompt the main screen shows at start, whose 立即更新 downloads
 * the new version.
 */
public class WebAndUpdateJobsTest extends ServerTestBase {

    @Test
    public void aWebPageCallingTheBridgesFollowMakesTheFollowOnTheServer() throws Exception {
        // clearAccount after the first register means the second register leaves the fan as the
        // current account, so the follow below is made by the fan.
        int star = register("13600000002", "secret2");
        dm().clearAccount();
        int fan = register("13600000003", "secret3");
        waitFor(() -> dm().getUserManager().isRmbLoaded());
        // Main is set up before the web page so that it exists when the page's call arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        JSWebViewActivity web = Robolectric.buildActivity(JSWebViewActivity.class,
                new Intent().putExtra("url", server.getBaseUrl() + "page/star.html")).setup().get();
        final String[] answer = new String[1];
        // actType 0 with the star's id makes the follow; the reply comes back through the lambda
        // as {"code":1}.
        web.webView.dispatch("execAppFuncion", "{\"actType\":0,\"userId\":" + star + "}", data -> answer[0] = data);
        waitFor(() -> answer[0] != null);
        assertEquals("{\"code\":1}", answer[0]);

        // The server counts the follow: the star has one fan, the fan itself.
        final ArrayList<UserInfo> fans = new ArrayList<UserInfo>();
        final boolean[] done = new boolean[1];
        // Both callbacks set done so that the wait also ends on an error; fans then stays empty
        // and the size check fails.
        dm().getUserRepository().refreshFans(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                fans.addAll(dm().getUserRepository().getFans(0));
                done[0] = true;
            }

            @Override
            public void onError(ParseResult result) {
                done[0] = true;
            }
        }, star);
        waitFor(() -> done[0]);
        assertEquals(1, fans.size());
        assertEquals(fan, fans.get(0).getUserId());

        // The signed session goes to the starting page's host alone.
        final String[] session = new String[1];
        // This call answers at once, so there is no wait: for the starting page, loaded from the
        // server's base url, the reply contains xz-ui. After a page on another host loads, the
        // same call never invokes the callback and session stays null.
        web.webView.dispatch("execAppFuncion", "{\"actType\":6}", data -> session[0] = data);
        assertTrue(session[0].contains("xz-ui"));
        session[0] = null;
        web.webView.loadUrl("http://elsewhere.example/page.html");
        web.webView.dispatch("execAppFuncion", "{\"actType\":6}", data -> session[0] = data);
        assertNull(session[0]);
        main.destroy();
    }

    @Test
    public void aNewerVersionShowsTheUpdatePromptAtStartAndDontRemindKeepsItAway() throws Exception {
        register("13600000004", "secret4");
        // The published version code is one above the installed code, so the app sees a newer
        // version named 9.8.
        server.publishVersion(DeviceInfo.appVersionCode + 1, "9.8", "新功能");
        dm().getConfigManager().checkVersion(0, null, DeviceInfo.appVersionCode); // as StarApplication does
        waitFor(() -> dm().getConfigManager().getVersionInfo() != null);

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        // Other screens main started are skipped over until the prompt's intent is found.
        Intent prompt = startedAfter(main, VersionUpdateActivity.class);
        // 立即更新 downloads the version's apk from the server.
        Robolectric.buildActivity(VersionUpdateActivity.class, prompt).setup().get().findViewById(R.id.version_update).performClick();
        // The click starts VersionUpdateService. The service is created from that intent and its
        // start command is called directly.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        VersionUpdateService service = Robolectric.buildService(VersionUpdateService.class, download).create().get();
        // A service the system kills is not started again with no intent.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(download, 0, 1));
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up by the service's downloadId; its url is the server base plus
        // files/apk/star-9.8.apk, built from the version name.
        assertEquals(server.getBaseUrl() + "files/apk/star-9.8.apk",
                shadowOf(shadowOf(downloads).getRequest(service.downloadId)).getUri().toString());

        // A fresh prompt from the same intent carries the don't-remind choice: check the box, then
        // quit.
        VersionUpdateActivity update = Robolectric.buildActivity(VersionUpdateActivity.class, prompt).setup().get();
        ((CheckBox) update.findViewById(R.id.version_tip)).setChecked(true);
        update.findViewById(R.id.version_quit_update).performClick();

        // A day later the app starts again.
        PrefsUtil.getPublicPreferences(main, Context.MODE_PRIVATE).edit().remove("9.8_tip_time").commit();
        first.destroy();
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(startedAfter(next.get(), VersionUpdateActivity.class));
        next.destroy();
    }

    /** The activity of this class that the screen has started, or null. */
    private static Intent startedAfter(Activity screen, Class<?> type) {
        // Idling runs posted work so that starts queued after setup are already in the queue. Each
        // pass removes an intent, so intents for other classes are lost, intents with no component
        // are skipped, and a second call for the same class finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
