/*
 * Spec that keeps a key and builds JsonRawParsers that read the untyped value under it.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.JsonRawParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class JsonRawSpec extends ParserSpec {

    private String key;

    public JsonRawSpec(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public ParseResult createParser() {
        return new JsonRawParser(getType(), key);
    }

}
