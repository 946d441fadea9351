// Stand-in for the obfuscated HTTP download library's (com.b.a.a) file download handler base.
package com.b.a.a;

import java.io.File;

/**
 * Stand-in for the base of the HTTP library's file download handlers (its source is not here):
 * the file the response is written to.
 */
public abstract class MediaEvent {
    protected File file;
}
