/*
 * Wraps the list of AppConfig entries. The setter keeps the caller's list reference and the getter
 * returns that same reference, so both sides share one list.
 */
package com.ixviria.star.data.bean;

import java.util.ArrayList;

public class AppConfigGroup extends BaseInfo {
    private ArrayList<AppConfig> appDictionaryList;

    public void setAppDictionaryList(ArrayList<AppConfig> list) {
        appDictionaryList = list;
    }

    public ArrayList<AppConfig> getAppDictionaryList() {
        return appDictionaryList;
    }
}
