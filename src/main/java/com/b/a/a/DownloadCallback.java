package com.b.a.a;

import a.a.a.a.e_2;
import a.a.a.a.s;

import java.io.IOException;
import java.net.URI;

/**
 * Implementations receive location, headers, state and failures for one download.
 */
public interface DownloadCallback {

    void setUri(URI location);

    void setHeaders(e_2[] headers);

    boolean isPaused();

    void setState(int state);

    void onFailure(int status, e_2[] headers, byte[] data, Throwable throwable);

    void transferFrom(DownloadCallback handler, s entity);

    void transferTo(DownloadCallback handler, s entity);

    /**
     * Declared to throw IOException, so read errors may propagate to the caller.
     */
    void readResponse(s entity) throws IOException;

    boolean isCancelled();
    void open();

    void close();

    void retry();


}
