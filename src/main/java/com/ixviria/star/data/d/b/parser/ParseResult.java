/*
 * Base for the response parsers: holds the type given at construction, plus the code, message and
 * data that a subclass's parse fills from a response string.
 */
package com.ixviria.star.data.d.b.parser;

public abstract class ParseResult {

    protected int type;

    protected int code;
    protected String message;
    /**
     * This is null until a subclass's parse assigns it, and its runtime class depends on that
     * subclass.
     */
    protected Object data;

    public ParseResult(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract void parse(String result);

    public Object getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
