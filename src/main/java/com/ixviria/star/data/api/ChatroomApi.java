/*
 * Sends chat room requests under the topic/chatroom path: joining a topic's chat, reading room
 * info and member profiles, muting a member, pinning a message, and reporting or polling room
 * messages. Each method builds a spec for its response shape and a client around it, fills the
 * params, and posts once with the callback. Most methods sign with the caller's secret through
 * BaseHttpClient. The two message methods at the end build SignedParams without a secret and post
 * through TestHttpClient.
 */
package com.ixviria.star.data.api;

import com.ixviria.star.data.bean.ChatroomInfo;
import com.ixviria.star.data.bean.ChatroomLonginInfo;
import com.ixviria.star.data.bean.ChatroomMessageInfoGroup;
import com.ixviria.star.data.bean.IMUserInfoGroup;
import com.ixviria.star.data.net.BaseHttpClient;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.net.SignedParams;
import com.ixviria.star.data.net.TestHttpClient;
import com.ixviria.star.data.d.b.spec.CodeMsgSpec;
import com.ixviria.star.data.d.b.spec.GsonSpec;

import org.json.JSONArray;

public class ChatroomApi {
	/* 登录聊天 */
	public static void loginChat(int requestId, ResponseCallback callback,
			String secret, int userId, long topicId) {
		// Joining uses the topic id (a long) rather than a room id and sets no API version.
		GsonSpec spec = new GsonSpec(requestId, ChatroomLonginInfo.class);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		p.put("topicId", topicId);
		client.postWithSession("topic/chatroom", "login_chat", p, callback);
	}

	/* 获取当前聊天室信息 */
	public static void getChatroomInfo(int requestId,
			ResponseCallback callback, String secret, int userId, long roomId) {
		GsonSpec spec = new GsonSpec(requestId, ChatroomInfo.class);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		p.put("roomId", roomId);
		client.postWithSession("topic/chatroom", "get_chatroom_info", p,
				callback);
	}

	/* 用户信息列表 */
	public static void listUserInfo(int requestId, ResponseCallback callback,
			String secret, int userId, String[] imIds) {
		GsonSpec spec = new GsonSpec(requestId, IMUserInfoGroup.class);
		spec.setApiVersion(BaseHttpClient.defaultVersion);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		// imIds are copied into a JSONArray in order and sent as imUserIdList. An empty array
		// sends an empty list, and a null array throws NullPointerException at imIds.length before
		// any request is made.
		JSONArray array = new JSONArray();
		for (int i = 0; i < imIds.length; i++) {
			array.put(imIds[i]);
		}
		p.put("imUserIdList", array);
		client.postWithSession("topic/chatroom", "list_user_info", p, callback);
	}

	/* 禁言 */
	public static void shieldMember(int requestId, ResponseCallback callback,
			String secret, int userId, long roomId, int shieldUserId,
			int shieldTime) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		p.put("roomId", roomId);
		// The muted user's id goes out under the key memberId.
		p.put("memberId", shieldUserId);
		// shieldTime is put only when it is positive; 0 or a negative value leaves the field out
		// of the request.
		if (shieldTime > 0) {
			p.put("shieldTime", shieldTime);
		}
		client.postWithSession("topic/chatroom", "shield_member", p, callback);
	}

	/* 设置置顶消息 */
	public static void setTopMsg(int requestId, ResponseCallback callback,
			String secret, int userId, long roomId, String imMsgId, String msg) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		BaseHttpClient client = new BaseHttpClient(spec);

		SignedParams p = new SignedParams(true, secret);
		p.put("userId", userId);
		p.put("roomId", roomId);
		// Both the IM message id and the message text are sent, so the caller must supply the two
		// together.
		p.put("imMsgId", imMsgId);
		p.put("msg", msg);
		client.postWithSession("topic/chatroom", "set_top_msg", p, callback);

	}

	/* 上报聊天记录 */
	public static void reportChatroomMsg(int requestId,
			ResponseCallback callback, String secret, int userId, String imMsg,
			long roomId) {
		CodeMsgSpec spec = new CodeMsgSpec(requestId);
		// Posts through TestHttpClient instead of BaseHttpClient, with SignedParams built without
		// a secret.
		TestHttpClient client = new TestHttpClient(spec);

		SignedParams p = new SignedParams();
		p.put("userId", userId);
		p.put("roomId", roomId);
		p.put("imMsg", imMsg);
		client.postWithSession("topic/chatroom", "report_chatroom_msg", p,
				callback);
	}

	/* 获取聊天新消息 */
	public static void listNewChatroomMsg(int requestId,
			ResponseCallback callback, String secret, int userId, long roomId) {
		GsonSpec spec = new GsonSpec(requestId, ChatroomMessageInfoGroup.class);
		// Same client and unsigned-by-secret params as reportChatroomMsg; the reply is typed as
		// ChatroomMessageInfoGroup.
		TestHttpClient testHttpClient = new TestHttpClient(spec);

		SignedParams p = new SignedParams();
		p.put("userId", userId);
		p.put("roomId", roomId);
		testHttpClient.postWithSession("topic/chatroom", "list_new_chatroom_msg",
				p, callback);
	}
}
