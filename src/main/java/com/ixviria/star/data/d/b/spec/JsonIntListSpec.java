/*
 * Spec that keeps a key and builds JsonIntListParsers that read an integer array under it.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.JsonIntListParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class JsonIntListSpec extends ParserSpec {

    private String key;

    public JsonIntListSpec(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public ParseResult createParser() {
        return new JsonIntListParser(getType(), key);
    }

}
