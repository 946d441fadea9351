/*
 * Checks two rows of PersonFragment against the config manager's dictionary: the guide row must
 * open JSWebViewActivity on web_user_guide, and the invite lookup row must open it on
 * lookup_invite_result_url. Before that, the test creates an inviter and a second account whose
 * saved profile names the inviter, logs back in as the inviter, and waits for the dictionary to
 * load. The fragment is hosted in DraftCountTest.Host. opened() turns each started intent into a
 * real JSWebViewActivity and reads what its web view loaded. The lookup page is then fetched again
 * with the same headers, to prove it lists the invitee.
 */
package com.ixviria.star.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.common.util.StoragePaths;
import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.ui.arafts.DraftCountTest;
import com.ixviria.star.ui.settings.JSWebViewActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Map;

/** The person tab's 新手指南 and invite lookup rows open the pages the dictionary names. */
public class PersonTabTest extends ServerTestBase {

    @Test
    public void theGuideAndInviteLookupRowsOpenTheirPages() throws Exception {
        // DisplayUtils is set up from the application before any screen is built.
        DisplayUtils.init(RuntimeEnvironment.getApplication());
        int inviter = user("13800000961", "邀请人");
        register("13800000962", "pw");
        Reply save = new Reply();
        // Saves the newly registered account's profile as 受邀人 with the inviter's id as the last
        // argument; this link is what the lookup page must show later.
        dm().getUserRepository().saveUserInfo(0, save, "受邀人", 1, null, null, "2000-01-01", "广州", "", String.valueOf(inviter));
        assertTrue(save.await());
        // Back as the inviter, whose lookup page must list the invitee.
        login("13800000961", "pw");
        // As StarApplication readies the app at start: the video paths and the dictionary.
        VideoPathManager.getInstance().init(StoragePaths.baseDir + File.separator + "record" + File.separator, inviter);
        // A zero delay asks for the dictionary now. The wait ends once the invite lookup key has
        // arrived, and both URLs checked later are read from that dictionary.
        dm().getConfigManager().postDelayed(0);
        waitFor(() -> dm().getConfigManager().getConfigValue("lookup_invite_result_url") != null);

        DraftCountTest.Host host = Robolectric.buildActivity(DraftCountTest.Host.class).setup().get();
        PersonFragment person = new PersonFragment();
        // commitNow attaches the fragment before the next line runs, so idling the main looper
        // then runs what its creation posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content + 1, person).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        person.show();
        View lookup = person.getView().findViewById(R.id.person_item_10);
        // The lookup row becomes visible through work on the main looper, so each poll idles the
        // looper before reading the visibility.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return lookup.getVisibility() == View.VISIBLE;
        });

        person.getView().findViewById(R.id.person_item_7).performClick();
        assertEquals(dm().getConfigManager().getConfigValue("web_user_guide"), opened(host).getLastLoadedUrl());

        lookup.performClick();
        ShadowWebView web = opened(host);
        assertEquals(dm().getConfigManager().getConfigValue("lookup_invite_result_url"), web.getLastLoadedUrl());
        // Replays the web view's request outside it, with the same URL and the extra headers the
        // screen passed along, so the server answers as it would for the screen.
        HttpGet get = new HttpGet(web.getLastLoadedUrl());
        for (Map.Entry<String, String> header : web.getLastAdditionalHttpHeaders().entrySet()) {
            get.addHeader(header.getKey(), header.getValue());
        }
        String page = EntityUtils.toString(new DefaultHttpClient().execute(get).getEntity(), "UTF-8");
        assertTrue(page, page.contains("受邀人"));
    }

    /** The web screen the tap started, and what its web view was asked to load. */
    private static ShadowWebView opened(DraftCountTest.Host host) {
        // getNextStartedActivity takes the next intent off Robolectric's record, so each call
        // checks the screen opened by the latest tap.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(JSWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from that intent lets it load the URL itself; the shadow then
        // records the URL and headers it was given.
        JSWebViewActivity web = Robolectric.buildActivity(JSWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.webview));
    }
}
