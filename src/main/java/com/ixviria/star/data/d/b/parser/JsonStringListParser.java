/*
 * Runs CodeMsgParser's code and message parsing first, then sets data to the string list read
 * under key.
 */
package com.ixviria.star.data.d.b.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the string array under key into a list (its one use reads topicNameList). data is an
 * empty list on a missing key or bad JSON.
 */
public class JsonStringListParser extends CodeMsgParser {

    private String key;

    public JsonStringListParser(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public void parse(String result) {
        super.parse(result);
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONObject(result).getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
        }
        // data is assigned after the catch, so it is never null. If reading stops at index 2, the
        // list keeps elements 0 and 1.
        data = list;
    }

}
