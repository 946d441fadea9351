/*
 * Posts user feedback to the common module, signed with the user's secretKey. Only the code and
 * message of the reply come back through callback.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;

public class SuggestApi
{
    public static void suggest(int tag, ResponseCallback callback, String secretKey, int userId,
            String contact, String content)
    {
        CodeMsgSpec responseSpec = new CodeMsgSpec(tag);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        // contact is optional and left out of the request when null, while content is passed to
        // put in every case.
        if (contact != null) {
            params.put("contact", contact);
        }
        params.put("content", content);
        httpClient.postWithSession("common", "suggest", params, callback);
    }
}
