/*
 * Fills ParseResult's code and message from the "code" and "msg" keys of a JSON response, and
 * every other parser here calls this first.
 */
package com.ixviria.star.data.d.b.parser;

import org.json.JSONObject;

public class CodeMsgParser extends ParseResult {

    private final String codeKey = "code";
    private final String msgKey = "msg";

    public CodeMsgParser(int type) {
        super(type);
    }

    @Override
    public void parse(String result) {
        // Errors are swallowed. A bad "code" leaves both fields unchanged, and a bad "msg" leaves
        // code set but message as it was.
        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.getInt(codeKey);
            message = jsonObject.getString(msgKey);
        } catch (Exception e) {
        }
    }
}
