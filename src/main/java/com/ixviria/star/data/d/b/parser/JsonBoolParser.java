/*
 * Sets data to a Boolean read from an integer under a configurable key, after the code and message
 * pass.
 */
package com.ixviria.star.data.d.b.parser;

import org.json.JSONObject;

public class JsonBoolParser extends CodeMsgParser {

    private String key;

    public JsonBoolParser(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public void parse(String result) {
        super.parse(result);
        // Any integer other than 1 gives false, and a missing or non-integer value leaves data
        // unchanged.
        try {
            JSONObject jsonObject = new JSONObject(result);
            // the value 1 stands for true
            data = jsonObject.getInt(key) == 1;
        } catch (Exception e) {

        }
    }

}
