/*
 * Builds the base URLs of the app's HTTP services and the share download link. A star.server
 * system property overrides all four service URLs. Otherwise useTestServer chooses between the
 * test and production hosts. The share link comes from the config manager and falls back to a
 * fixed page.
 */
package com.ixviria.star;

import com.ixviria.star.data.manager.DataManager;

public class ApiUrls {

    /**
     * Read on every getter call, so changing it switches later URLs at once. StarApplication sets
     * it from preferences at start-up.
     */
    public static boolean useTestServer = false;

    /** The system property that points every base URL at another server (a loopback one in tests and the start). */
    public static final String SERVER_PROPERTY = "star.server";

    /** The base URL the setting names, or null when it is not set. */
    private static String server() {
        return System.getProperty(SERVER_PROPERTY);
    }

    public static String getApiUrl() {
        if (server() != null)
            return server() + "mainapi/star/";
        return useTestServer ? "http://203.0.113.10/mainapi/star/" : "http://api.videoapp.example/mainapi/star/";
    }

    public static String getSrApiUrl() {
        if (server() != null)
            return server() + "srapi/";
        return useTestServer ? "http://203.0.113.10/srapi/" : "http://srapi.videoapp.example/srapi/";
    }

    public static String getMsgApiUrl() {
        if (server() != null)
            return server() + "msgapi/";
        return useTestServer ? "http://203.0.113.10/msgapi/" : "http://chatroom.videoapp.example/msgapi/";
    }

    public static String getShareUrl() {
        if (server() != null)
            return server() + "share/";
        return useTestServer ? "http://test.videoapp.example/share/" : "http://share.videoapp.example/share/";
    }

    public static String getShareWebLink() {
        String link = DataManager.getInstance().getConfigManager().getConfigValue("share_web_link");
        if (link == null)
            return "http://www.videoapp.example/download/index.html";
        return link;
    }
}
