package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.JsonIntParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class JsonIntSpec extends ParserSpec {

    private String key;

    public JsonIntSpec(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public ParseResult createParser() {
        // Builds a JsonIntParser for key, passing this spec's type along.
        return new JsonIntParser(getType(), key);
    }

}
