package com.ixviria.star;

import com.ixviria.star.data.manager.DataManager;

public class ApiUrls {

    public static boolean useTestServer = false;

    public static String getApiUrl() {
        return useTestServer ? "http://203.0.113.10/mainapi/star/" : "http://api.videoapp.example/mainapi/star/";
    }

    public static String getSrApiUrl() {
        return useTestServer ? "http://203.0.113.10/srapi/" : "http://srapi.videoapp.example/srapi/";
    }

    public static String getMsgApiUrl() {
        return useTestServer ? "http://203.0.113.10/msgapi/" : "http://chatroom.videoapp.example/msgapi/";
    }

    public static String getShareUrl() {
        return useTestServer ? "http://test.videoapp.example/share/" : "http://share.videoapp.example/share/";
    }

    public static String getShareWebLink() {
        String link = DataManager.getInstance().getConfigCache().getConfigValue("share_web_link");
        if (link == null)
            return "http://www.videoapp.example/download/index.html";
        return link;
    }
}
