/*
 * Spec that keeps a target class and hands it, along with its type, to each new GsonParser.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.GsonParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class GsonSpec extends ParserSpec {

    private Class clazz;

    public GsonSpec(int type, Class clazz) {
        super(type);
        this.clazz = clazz;
    }

    @Override
    public ParseResult createParser() {
        return new GsonParser(getType(), clazz);
    }

}
