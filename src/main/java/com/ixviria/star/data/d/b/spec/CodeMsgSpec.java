/*
 * Spec whose createParser returns a parser that reads only code and message.
 */
package com.ixviria.star.data.d.b.spec;

import com.ixviria.star.data.d.b.parser.CodeMsgParser;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class CodeMsgSpec extends ParserSpec {

    public CodeMsgSpec(int type) {
        super(type);
    }

    @Override
    public ParseResult createParser() {
        return new CodeMsgParser(getType());
    }

}
