/*
 * Stores a parser type and a JSON key so that each createParser call builds a new
 * JsonStringListParser for that key's string array.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.JsonStringListParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class JsonStringListSpec extends ParserSpec {

    private String key;

    public JsonStringListSpec(int type, String key) {
        super(type);
        this.key = key;
    }

    @Override
    public ParseResult createParser() {
        // Builds a JsonStringListParser for key, passing this spec's type along.
        return new JsonStringListParser(getType(), key);
    }

}
