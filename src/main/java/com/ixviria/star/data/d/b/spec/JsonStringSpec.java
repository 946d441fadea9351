/*
 * Spec that keeps a key and builds JsonStringParsers that read a string under it.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.JsonStringParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class JsonStringSpec extends ParserSpec {

    private String key;

    public JsonStringSpec(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public ParseResult createParser() {
        return new JsonStringParser(getType(), key);
    }

}
