// Stand-in for the obfuscated HTTP download library's (com.b.a.a) running request.
package com.b.a.a;

/**
 * Stand-in for the HTTP library's running request (its source is not here), as TaskReference
 * asks after it.
 */
public interface DownloadTask {
    boolean isDone();

    boolean isCancelled();
}
