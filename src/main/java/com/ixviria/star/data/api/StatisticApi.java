/*
 * Sends a device report to the statistic module through a ReleaseHttpClient, using unsigned params
 * filled from the static DeviceInfo fields. No caller is notified: the callback is null and the
 * spec tag is 0.
 */
package com.ixviria.star.data.api;

import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.data.net.ReleaseHttpClient;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;

public class StatisticApi
{
    public static void reportDeviceInfo()
    {
        CodeMsgSpec responseSpec = new CodeMsgSpec(0);
        ReleaseHttpClient httpClient = new ReleaseHttpClient(responseSpec);
        SignedParams params = new SignedParams();
        params.put("uid", DeviceInfo.userId);
        // sys is the fixed value 2, matching the sysType sent by other requests.
        params.put("sys", 2);
        params.put("did", DeviceInfo.deviceId);
        params.put("vc", DeviceInfo.appVersionCode);
        params.put("vn", DeviceInfo.appVersionName);
        params.put("ch", DeviceInfo.channel);
        // locale must be non-null here; its country and language go as two separate fields.
        params.put("lc", DeviceInfo.locale.getCountry());
        params.put("la", DeviceInfo.locale.getLanguage());
        params.put("pm", DeviceInfo.model);
        params.put("psv", DeviceInfo.osVersion);
        params.put("net", DeviceInfo.networkType);
        params.put("imsi", DeviceInfo.providerId);

        httpClient.postWithSession("statistic", "report_device_info", params, null);
    }
}
