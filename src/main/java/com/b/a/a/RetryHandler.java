/*
 * Decides, for Apache HttpClient, whether a request that failed with an IOException runs again,
 * and waits a fixed delay before each retry it approves. Exceptions are matched, subclasses
 * included, against two static sets. Every instance shares those sets, so addNonRetryException
 * changes the decision for all handlers at once.
 */
package com.b.a.a;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

class RetryHandler implements HttpRequestRetryHandler {
    private static final HashSet<Class<?>> retryExceptions = new HashSet<Class<?>>();

    static {
        retryExceptions.add(NoHttpResponseException.class);
        retryExceptions.add(UnknownHostException.class);
        retryExceptions.add(SocketException.class);
    }
    private static final HashSet<Class<?>> nonRetryExceptions = new HashSet<Class<?>>();

    static {
        nonRetryExceptions.add(InterruptedIOException.class);
        nonRetryExceptions.add(SSLException.class);
    }
    private final int maxRetries;
    private final int retryDelay;

    public RetryHandler(final int maxRetries, final int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelayMillis;
    }

    static void addNonRetryException(final Class<?> exceptionClass) {
        nonRetryExceptions.add(exceptionClass);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = true;
        boolean result = false;
        Boolean sentAttribute = (Boolean) context.getAttribute("http.request_sent");
        boolean sent = sentAttribute != null && sentAttribute;
        // Example with maxRetries 3: the fourth execution is refused. An exception in the retry
        // set passes even if it also matches the non-retry set, and one in neither set passes. A
        // SocketTimeoutException subclasses InterruptedIOException, so it is refused.
        if (executionCount > maxRetries) {
            retry = false;
        } else if (!isInstanceOfAny(retryExceptions, exception) &&
                isInstanceOfAny(nonRetryExceptions, exception)) {
            retry = false;
        }
        // Approval also needs an http.request attribute in the context; without one the result is
        // false even when retry is true. An approved retry blocks the calling thread for
        // retryDelay milliseconds, and a refusal prints the stack trace.
        if (!retry || (HttpUriRequest) context.getAttribute("http.request") != null) {
            if (retry)
                SystemClock.sleep(this.retryDelay);
            else
                exception.printStackTrace();
            result = retry;
        }
        return result;
    }

    protected boolean isInstanceOfAny(HashSet<Class<?>> classes, Throwable ex) {
        for (Class<?> classObj : classes) {
            if (classObj.isInstance(ex)) {
                return true;
            }
        }
        return false;
    }

}
