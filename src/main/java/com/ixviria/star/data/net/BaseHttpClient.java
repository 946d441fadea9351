/*
 * Provides the shared request machinery: a URL is built from method, service and apiVersion,
 * PathBuilder segments are optionally added, and the request is queued with
 * ThreadUtil.executeAsync as a GetTask or PostTask. Those tasks call back here for the JSON device
 * header, a newly configured DefaultHttpClient, gzip-aware body reading and the encode/decode
 * pair. They also read and decrement the retry count held in the shared retryPolicy. Subclasses
 * change only the URL layout and the cipher calls.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.common.util.Logger;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.ApiUrls;
import com.ixviria.star.data.d.b.spec.ParserSpec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class BaseHttpClient {
    /**
     * Shared by every task this client starts: it creates each request's ParseResult, and its
     * getSubType/setSubType value serves as the remaining retry count, so retries from all
     * requests draw down one counter.
     */
    protected ParserSpec retryPolicy;
    public static int defaultVersion = 2;
    protected int apiVersion;

    public BaseHttpClient(ParserSpec retryPolicy) {
        this.retryPolicy = retryPolicy;
        apiVersion = 1;
    }

    public BaseHttpClient(ParserSpec retryPolicy, int version) {
        this.retryPolicy = retryPolicy;
        apiVersion = version;
    }

    public void getWithCallback(String method, String service, ResponseCallback callback) {
        String url = buildUrl(method, service);
        getByUrl(url, callback);
    }

    public void getWithPath(String method, String service, PathBuilder path, ResponseCallback callback) {
        // path must not be null; a PathBuilder with no appends returns null and leaves the URL as
        // built, while appends of 5 and "x" give .../service/1/5/x with apiVersion 1.
        String pathStr = path.getPath();
        String url = buildUrl(method, service);
        if (pathStr != null) {
            url = url + "/" + pathStr ;
        }
        getByUrl(url, callback);
    }

    public void getByUrl(String url, ResponseCallback callback) {

        // Returns at once; the GET runs through ThreadUtil.executeAsync and the callback, if
        // non-null, is reached later through ThreadUtil.postToMain.
        ThreadUtil.executeAsync(new GetTask(this,url,callback));
    }

    public void postWithSession(String method, String service, SignedParams session, ResponseCallback callback) {
        String url = buildUrl(method, service);
        postBySession(url, session, callback);
    }

    /**
     * Posts an empty body to the URL with the path's segments appended.
     */
    public void postWithSession(String method, String service, PathBuilder path, ResponseCallback callback) {
        String url = buildUrl(method, service);
        if (path.getPath() != null) {
            url = url + "/" + path.getPath();
        }
        // A fresh SignedParams has needSession false and no entries, so PostTask skips signing and
        // sends the encoded text of an empty JSON object.
        postBySession(url, new SignedParams(), callback);
    }

    public void postBySession(String url, SignedParams session, ResponseCallback callback) {

        ThreadUtil.executeAsync(new PostTask(this,session,url,callback));
    }

    protected String encode(String src) throws Exception {
        return CipherUtil.encrypt(src);
    }

    protected String decode(String src) throws Exception {
        return CipherUtil.decrypt(src);
    }

    protected String buildUrl(String method, String service) {
        // For method "user", service "login" and apiVersion 1 this yields getApiUrl() +
        // "user/login/1"; no separator is inserted between the base URL and method.
        return ApiUrls.getApiUrl() + method + "/" + service + "/" + apiVersion;
    }


    final DefaultHttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        // Up to 3 retries on I/O failure, including requests already sent; these happen inside
        // execute and are separate from the retryPolicy count the tasks use.
        HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(3, true);
        client.setHttpRequestRetryHandler(retryHandler);
        client.getParams().setIntParameter("http.conn-manager.max-total", 10);
        // Milliseconds: 3 s to connect and 10 s of socket inactivity before an exception, which
        // the tasks then handle on their retry path.
        client.getParams().setIntParameter("http.connection.timeout", 3000);
        client.getParams().setIntParameter("http.socket.timeout", 10000);
        client.getParams().setIntParameter("http.socket.buffer-size", 8*1024);
        return client;
    }


    final String buildHeader() {
        JSONObject header = new JSONObject();
        String ffkk;
        try {

            header.put("uid", DeviceInfo.userId);
            header.put("",2);
            header.put("versionCode", DeviceInfo.appVersionCode);
            header.put("channelCode", DeviceInfo.channel);
            header.put("local", DeviceInfo.locale.getCountry());
            header.put("lang", DeviceInfo.locale.getLanguage());
            header.put("deviceId", DeviceInfo.deviceId);
            ffkk = header.toString();
        } catch (Exception e) {
            ffkk = null;
        }

        Logger.log("Net", "Request header: " + (ffkk ==null?"null":ffkk));
        return ffkk;
    }

    String readBody(HttpResponse resp) throws IOException {
        HttpEntity entity = resp.getEntity();
        Header header = entity.getContentEncoding();
        if (header != null) {
            HeaderElement[] codecs = header.getElements();
            for (int i = 0; i < codecs.length; i++) {
                if (codecs[i].getName().equalsIgnoreCase("gzip")) {
                    InputStream instream = resp.getEntity().getContent();
                    GZIPInputStream gis = new GZIPInputStream(instream);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(gis));
                    StringBuffer buffer = new StringBuffer();
                    String line = null;
                    // readLine drops line terminators, so a gzipped body of "a\nb" comes back as
                    // "ab".
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    return buffer.toString();
                }
            }
        }
        return EntityUtils.toString(resp.getEntity());
    }


}
