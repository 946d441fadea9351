/*
 * Performs one GET on a background thread and routes its outcome: statuses 200 and 500 are parsed
 * and handed to OkResponseTask. Other statuses and any exception either re-queue the same URL
 * while the shared retry count is above zero, or end in CodeErrorTask or NetErrorTask. Those
 * runnables go through ThreadUtil.postToMain and are posted only when a callback exists.
 */
package com.ixviria.star.data.net;

import com.ixviria.common.util.Logger;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.d.b.listener.ParseListener;
import com.ixviria.star.data.d.b.parser.ParseResult;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

class GetTask implements Runnable {

    final ResponseCallback callback;
    final String url;
    final BaseHttpClient outer;
    GetTask(BaseHttpClient client,String url,ResponseCallback callback) {
        super();
        this.outer=client;
        this.url=url;
        this.callback=callback;
    }

    @Override
    public void run() {
        Logger.log("Net", "Request: " + url);
        HttpGet get = new HttpGet(url);

        String cookies = outer.buildHeader();
        if (cookies != null) {
            get.addHeader("", cookies);
        }

        // Created before the try so the catch branch can fill it in; a re-queued attempt creates
        // its own, and this one is dropped.
        ParseResult result = outer.retryPolicy.createParser();

        try {
            HttpResponse resp = outer.createHttpClient().execute(get);
            int respCode = resp.getStatusLine().getStatusCode();
            String respStr = outer.readBody(resp);
            // Decoding runs before the status check, so a body that fails to decode sends any
            // status down the exception path.
            respStr = outer.decode(respStr);

            // A 500 body is parsed like a 200 one; OkResponseTask then tells success from error by
            // the parsed code.
            if (HttpStatus.SC_OK == respCode || HttpStatus.SC_INTERNAL_SERVER_ERROR == respCode) {
                result.parse(respStr);

                Object obj = result.getData();
                if (obj instanceof ParseListener) {
                    ((ParseListener)obj).parse(respStr);
                }

                if (callback != null) {
                    ThreadUtil.postToMain(new OkResponseTask(this, result));
                }

            } else {
                int retry = outer.retryPolicy.getSubType();
                if (retry > 0) {
                    Logger.log("Net", "Request(code exception): " + url + " code:" + respCode);
                    // The decrement is stored on the shared retryPolicy before re-queuing, so a
                    // count of 2 allows two more attempts in all.
                    outer.retryPolicy.setSubType(--retry);
                    outer.getByUrl(url, callback);
                } else {
                    result.setCode(respCode);
                    result.setMessage(respStr);
                    if (callback != null) {
                        ThreadUtil.postToMain(new CodeErrorTask(this, result));
                    }
                }
            }

        } catch (Exception e) {
            Logger.log("Net", e.toString());
            int retry = outer.retryPolicy.getSubType();
            if (retry > 0) {
                Logger.log("Net", "Request(net exception): " + url);
                outer.retryPolicy.setSubType(--retry);
                outer.getByUrl(url, callback);
            } else {
                // -1 marks a failure with no usable HTTP outcome, such as a timeout or a cipher
                // exception.
                result.setCode(-1);
                result.setMessage("");
                if (callback != null) {
                    ThreadUtil.postToMain(new NetErrorTask(this, result));
                }
            }
        }
    }


}
