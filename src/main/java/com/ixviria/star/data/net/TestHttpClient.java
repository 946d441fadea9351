package com.ixviria.star.data.net;

import com.ixviria.star.ApiUrls;
import com.ixviria.star.data.d.b.spec.ParserSpec;

public class TestHttpClient extends BaseHttpClient {
    public TestHttpClient(ParserSpec retryPolicy) {
        super(retryPolicy);
    }

    @Override
    protected String buildUrl(String method, String service) {
        return ApiUrls.getMsgApiUrl() + service + "" + apiVersion;
    }

    @Override
    protected String encode(String src) throws Exception {
        return CipherUtil.encrypt(src, "");
    }

    @Override
    protected String decode(String src) throws Exception {
        return CipherUtil.decrypt(src, "");
    }
}
