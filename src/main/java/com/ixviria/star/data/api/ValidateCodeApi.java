/*
 * Asks the common module for a validation code for a mobile number. The params are unsigned and
 * carry neither userId nor secretKey. Only the code and message of the reply come back, with the
 * default version sub type set.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;

public class ValidateCodeApi
{
    public static void getValidateCode(int tag, ResponseCallback callback, String mobile)
    {
        CodeMsgSpec responseSpec = new CodeMsgSpec(tag);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams();
        params.put("mobile", mobile);

        httpClient.postWithSession("common", "get_validate_code", params, callback);
    }
}
