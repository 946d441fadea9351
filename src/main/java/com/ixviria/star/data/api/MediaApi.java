/*
 * Fetches the media resource list with a GET that carries the version as a path segment, and the
 * filter word list with a signed POST. Both requests go to the common module.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.MusicResInfoGroup;
import com.ixviria.star.data.bean.SensitiveWordsInfo;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.PathBuilder;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.d.b.spec.GsonSpec;

public class MediaApi {
	/* 多媒体资源列表 */
	public static void listMediaResource(int requestId,
			ResponseCallback callback, int version) {
		GsonSpec spec = new GsonSpec(requestId, MusicResInfoGroup.class);
		BaseHttpClient client = new BaseHttpClient(spec);
		// The version goes into the URL path, not into a parameter, and this call builds no signed
		// params.
		PathBuilder p = new PathBuilder();
		p.append(version);
		client.getWithPath("common", "list_media_resource", p, callback);
	}
	/* 获取敏感词 */
	public static void listFilterWords(int requestId, ResponseCallback callback,
			String secret, int userId) {
		// The filter words are typed as SensitiveWordsInfo and signed with the secret and userId.
		GsonSpec spec = new GsonSpec(requestId, SensitiveWordsInfo.class);

		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		client.postWithSession("common", "list_filter_words", p, callback);
	}
}
