/*
 * Stores the untyped value under a configurable key as data, after the code and message pass.
 */
package com.ixviria.star.data.d.b.parser;

import org.json.JSONObject;

public class JsonRawParser extends CodeMsgParser {

    private String key;

    public JsonRawParser(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public void parse(String result) {
        super.parse(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // This may yield a JSONObject, JSONArray, String, Number, Boolean or JSONObject.NULL,
            // and a missing key leaves data unchanged.
            data = jsonObject.get(key);
        } catch (Exception e) {

        }
    }

}
