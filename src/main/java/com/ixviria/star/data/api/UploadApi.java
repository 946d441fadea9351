/*
 * Requests num upload tokens of one file type in a single signed call to the common module, with
 * the default version sub type, and parses the reply into UploadTokenInfo.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.UploadTokenInfo;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.GsonSpec;

public class UploadApi
{
    public static void batchGetUploadToken(int tag, ResponseCallback callback, String secretKey,
            int userId, int type, int num)
    {
        GsonSpec responseSpec = new GsonSpec(tag, UploadTokenInfo.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        // The type parameter is sent under the key "fileType".
        params.put("fileType", type);
        params.put("num", num);
        httpClient.postWithSession("common", "batch_get_upload_token", params, callback);
    }
}
