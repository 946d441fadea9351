/*
 * Sends the app's versionCode to the common module with unsigned params and parses the reply into
 * AppVersionInfo for callback.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.AppVersionInfo;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.GsonSpec;

public class VersionApi
{

    public static void checkVersion(int tag, ResponseCallback callback,
            int versionCode)
    {
        GsonSpec responseSpec = new GsonSpec(tag, AppVersionInfo.class);
        responseSpec.setSubType(BaseHttpClient.defaultVersion);

        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams();
        // sysType is the fixed value 2, the same as in PaymentApi.rechargeRmb.
        params.put("sysType", 2);
        params.put("versionCode", versionCode);

        httpClient.postWithSession("common", "check_version", params, callback);
    }
}
