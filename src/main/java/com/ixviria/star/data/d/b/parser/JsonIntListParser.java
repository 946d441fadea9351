/*
 * Collects the integers of the JSON array under a configurable key into an ArrayList stored as
 * data, after the code and message pass.
 */
package com.ixviria.star.data.d.b.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonIntListParser extends CodeMsgParser {

    private String key;

    public JsonIntListParser(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public void parse(String result) {
        super.parse(result);
        ArrayList list = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray(key);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getInt(i));
                }
            }
        } catch (Exception e) {

        }
        // This is assigned even after a failure, so data always ends up as a list. For example,
        // [4, 7, "x"] yields a list holding 4 and 7, and a missing key yields an empty list.
        data = list;
    }

}
