/*
 * Describes one kind of response to parse: a type given at construction, a settable sub-type and
 * API version, and a factory method that subclasses implement to build the matching parser.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.ParseResult;

public abstract class ParserSpec {

    private int type;
    private int subType;
    private int apiVersion;

    public ParserSpec(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    /**
     * Each subclass here returns a new parser on every call, passing along getType().
     */
    public abstract ParseResult createParser();

}
