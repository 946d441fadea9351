// Stand-in for Hyphenate's chat room manager: joining a room makes the client's user a member (it
// then receives what others send there) and gives it the room's conversation.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.HashSet;

public class EMChatRoomManager {
	/** Room id to the user names of its members. */
	private static final HashMap<String, HashSet<String>> members = new HashMap<String, HashSet<String>>();

	private final EMClient client;

	EMChatRoomManager(EMClient client) {
		this.client = client;
	}

	/** Answers on the calling thread; callback may be null. */
	public void joinChatRoom(String roomId, EMCallBack callback) {
		// Hyphenate's joinChatRoom answers later, through an EMValueCallBack that carries the
		// room, while this one answers at once with no room.
		String user = client.getCurrentUser();
		if (user == null) {
			if (callback != null) {
				callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
			}
			return;
		}
		addMember(roomId, user);
		EMChatManager.conversation(user, roomId, true);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	static void addMember(String roomId, String user) {
		synchronized (members) {
			HashSet<String> users = members.get(roomId);
			if (users == null) {
				users = new HashSet<String>();
				members.put(roomId, users);
			}
			users.add(user);
		}
	}

	static boolean isMember(String roomId, String user) {
		synchronized (members) {
			HashSet<String> users = members.get(roomId);
			return users != null && users.contains(user);
		}
	}
}
