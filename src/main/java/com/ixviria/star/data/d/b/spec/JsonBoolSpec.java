/*
 * Spec that keeps a key and builds JsonBoolParsers that read an integer flag under it.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.JsonBoolParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class JsonBoolSpec extends ParserSpec {

    private String key;

    public JsonBoolSpec(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public ParseResult createParser() {
        return new JsonBoolParser(getType(), key);
    }

}
