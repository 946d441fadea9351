/*
 * Performs one POST on a background thread: it signs the SignedParams when needed, then sends
 * their encoded JSON with the device header. The response is decoded and routed as in GetTask.
 * Statuses 200 and 500 go to OkPostTask. Other statuses and exceptions re-queue through
 * postBySession while the shared retry count is above zero, and otherwise end in CodeErrorPostTask
 * or NetErrorPostTask.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.Logger;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.d.b.listener.ParseListener;
import com.ixviria.star.data.d.b.parser.ParseResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

class PostTask implements Runnable {
    final SignedParams session;
    final String url;
    final ResponseCallback callback;
    final BaseHttpClient outer;
    PostTask(BaseHttpClient client,SignedParams session, String url, ResponseCallback callback) {
        super();
        this.outer=client;
        this.session = session;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only whether a session is needed is logged, masked as ***, never the parameters
        // themselves.
        if (session.isNeedSession()) {
            Logger.log("Net", "Request: " + url + " ##" + " Session: ***");
        } else {
            Logger.log("Net", "Request: " + url + " ##" + " No need Session");
        }
        HttpPost post = new HttpPost(url);

        ParseResult result = outer.retryPolicy.createParser();

        try {
            // Retries pass this same object back, so the signed check stops a second signing once
            // sign() has added its own sign entry.
            if (session.isNeedSession() && !session.isSigned()) {
                session.sign();
            }
            String reqStr = session.toJson();
            // Encoding is inside the try, so a cipher failure is handled like a network error and
            // ends with code -1 once retries are used up.
            reqStr = outer.encode(reqStr);
            StringEntity entity = new StringEntity(reqStr, "UTF-8");
            post.setEntity(entity);

            String cookies = outer.buildHeader();
            if (cookies != null) {
                post.addHeader("", cookies);
            }

            HttpResponse resp = outer.createHttpClient().execute(post);
            int respCode = resp.getStatusLine().getStatusCode();
            String respStr = outer.readBody(resp);
            respStr = outer.decode(respStr);

            // As in GetTask, a 500 body is parsed and left to OkPostTask to judge by its code.
            if (HttpStatus.SC_OK == respCode || HttpStatus.SC_INTERNAL_SERVER_ERROR == respCode) {
                result.parse(respStr);

                Object obj = result.getData();
                if (obj instanceof ParseListener) {
                    ((ParseListener)obj).parse(respStr);
                }

                if (callback != null) {
                    ThreadUtil.postToMain(new OkPostTask(this, result));
                }

            } else {
                int retry = outer.retryPolicy.getSubType();
                if (retry > 0) {
                    Logger.log("Net", "Request(code exception): " + url + " ##" + " Session: ***"
                            + " code:" + respCode);
                    outer.retryPolicy.setSubType(--retry);
                    // The re-queued task reuses session, so the body is rebuilt from the same
                    // parameters and keeps the sign already computed.
                    outer.postBySession(url, session, callback);
                } else {
                    result.setCode(respCode);
                    result.setMessage(respStr);
                    if (callback != null) {
                        ThreadUtil.postToMain(new CodeErrorPostTask(this, result));
                    }
                }
            }

        } catch (Exception e) {
            Logger.log("Net", e.toString());
            int retry = outer.retryPolicy.getSubType();
            if (retry > 0) {
                Logger.log("Net", "Request(net exception): " + url + " ##" + " Session: ***");
                outer.retryPolicy.setSubType(--retry);
                outer.postBySession(url, session, callback);
            } else {
                result.setCode(-1);
                result.setMessage("");
                if (callback != null) {
                    ThreadUtil.postToMain(new NetErrorPostTask(this, result));
                }
            }
        }
    }
}
