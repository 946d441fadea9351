/*
 * After the code and message pass, Gson maps the whole response text onto the class given at
 * construction and stores the result as data.
 */
package com.ixviria.star.data.d.b.parser;

import com.google.gson.Gson;

public class GsonParser extends CodeMsgParser {

    private Class clazz;

    public GsonParser(int type, Class cls) {
        super(type);
        clazz = cls;
    }

    @Override
    public void parse(String result) {
        super.parse(result);
        Gson gson = new Gson();
        data = gson.fromJson(result, clazz);
    }

}
