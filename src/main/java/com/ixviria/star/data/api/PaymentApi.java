/*
 * Static helpers for the payment module that each build a response spec, a BaseHttpClient around
 * it and a SignedParams set keyed by the caller's secretKey, then make one postWithSession call.
 * The result reaches callback under tag. rechargeRmb parses the reply into a PayInfo, while
 * getOrderState passes on only the "state" field of the JSON reply.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.PayInfo;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.GsonSpec;
import com.ixviria.star.data.d.b.spec.JsonRawSpec;

public class PaymentApi
{
    public static void rechargeRmb(int tag, ResponseCallback callback,
            String secretKey, int userId, int payType, int rmb)
    {
        GsonSpec responseSpec = new GsonSpec(tag, PayInfo.class);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        // sysType is always the constant 2, the same value VersionApi.checkVersion sends.
        params.put("sysType", 2);
        params.put("payType", payType);
        params.put("rmb", rmb);
        httpClient.postWithSession("payment", "recharge_rmb", params, callback);
    }

    public static void getOrderState(int tag, ResponseCallback callback, String secretKey,
            int userId, long orderId)
    {
        JsonRawSpec responseSpec = new JsonRawSpec(tag, "state");
        // Unlike rechargeRmb, this request sets the spec's sub type to
        // BaseHttpClient.defaultVersion before the client is built.
        responseSpec.setSubType(BaseHttpClient.defaultVersion);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        params.put("orderId", orderId);
        httpClient.postWithSession("payment", "get_order_state", params, callback);
    }
}
