/*
 * Two signed requests to the task module. getLoginTaskInfo parses the reply into a TaskInfo, while
 * addLoginTask passes on only one field of the raw JSON. Neither sets a sub type on its spec.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.TaskInfo;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.GsonSpec;
import com.ixviria.star.data.d.b.spec.JsonRawSpec;

public class TaskApi
{
    public static void getLoginTaskInfo(int tag, ResponseCallback callback, String secretKey,
            int userId)
    {
        GsonSpec responseSpec = new GsonSpec(tag, TaskInfo.class);
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        httpClient.postWithSession("task", "get_login_task_info", params, callback);
    }

    public static void addLoginTask(int tag, ResponseCallback callback, String secretKey,
            int userId, String type)
    {
        // Only the "rmb" value of the reply is extracted for the callback.
        JsonRawSpec responseSpec = new JsonRawSpec(tag, "rmb");
        BaseHttpClient httpClient = new BaseHttpClient(responseSpec);
        SignedParams params = new SignedParams(true, secretKey);
        params.put("userId", userId);
        // The type argument is sent under the key "token", not "type".
        params.put("token", type);
        httpClient.postWithSession("task", "add_login_task", params, callback);
    }
}
