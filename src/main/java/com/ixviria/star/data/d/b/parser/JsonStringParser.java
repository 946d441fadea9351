/*
 * Stores the string under a configurable key as data, after the code and message pass.
 */
package com.ixviria.star.data.d.b.parser;

import org.json.JSONObject;

public class JsonStringParser extends CodeMsgParser {

    private String key;

    public JsonStringParser(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public void parse(String result) {
        super.parse(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // If the text isn't JSON or the key is missing, data keeps its previous value.
            data = jsonObject.getString(key);
        } catch (Exception e) {

        }
    }

}
