/*
 * Fetches the app dictionary with a parameterless GET on common/list_app_dictionary and gives the
 * callback a result typed as AppConfigGroup, using the default API version.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.AppConfigGroup;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.spec.GsonSpec;

public class AppConfigApi {

	public static void listAppDictionary(int requestId,
			ResponseCallback callback) {
		GsonSpec spec = new GsonSpec(requestId, AppConfigGroup.class);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);
		client.getWithCallback("common", "list_app_dictionary",
				callback);
	}
}
