/*
 * Declares the callbacks a download handler supplies: taking the response URI and headers,
 * receiving an HttpEntity through readResponse, transferFrom and transferTo, setting a state code,
 * reporting failures with status and body, and the pause, cancel, open, close and retry hooks.
 */
package com.b.a.a;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.net.URI;

public interface DownloadCallback {

    void setUri(URI location);

    void setHeaders(Header[] headers);

    boolean isPaused();

    void setState(int state);

    void onFailure(int status, Header[] headers, byte[] data, Throwable throwable);

    void transferFrom(DownloadCallback handler, HttpEntity entity);

    void transferTo(DownloadCallback handler, HttpEntity entity);

    void readResponse(HttpEntity entity) throws IOException;

    boolean isCancelled();
    void open();

    void close();

    void retry();


}
