// Stand-in for Hyphenate's chat manager: the in-process message store (see EMClient). Conversations
// belong to users, one per room id. sendMessage keeps the message in the sender's conversation and
// hands it, on the calling thread, to the message listeners of the other clients whose users are
// members of the room (text messages are also kept, unread, in their conversations; command
// messages are only handed on). saveMessage keeps a message in the own conversation only.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	/** User name to room id to conversation. */
	private static final HashMap<String, HashMap<String, EMConversation>> conversations =
			new HashMap<String, HashMap<String, EMConversation>>();

	private final EMClient client;
	private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

	EMChatManager(EMClient client) {
		this.client = client;
	}

	public void addMessageListener(EMMessageListener listener) {
		listeners.add(listener);
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/** Conversations are kept in memory; nothing to load. */
	public void loadAllConversations() {
	}

	/** The user's conversation of the room, null when there is none yet (or no user). */
	public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
		String user = client.getCurrentUser();
		return user == null ? null : conversation(user, id, false);
	}

	public void saveMessage(EMMessage message) {
		String user = client.getCurrentUser();
		if (user == null) {
			message.status = EMMessage.Status.FAIL;
			return;
		}
		if (message.from == null) {
			message.from = user;
		}
		message.status = EMMessage.Status.SUCCESS;
		conversation(user, message.to, true).add(message, false);
	}

	/** Without a logged-in user the message fails (status FAIL) and goes nowhere. */
	public void sendMessage(EMMessage message) {
		// Hyphenate sends asynchronously and reports through the message's status callback, but
		// here the status is already SUCCESS or FAIL when this returns.
		String user = client.getCurrentUser();
		if (user == null) {
			message.status = EMMessage.Status.FAIL;
			return;
		}
		message.from = user;
		message.msgTime = System.currentTimeMillis();
		message.status = EMMessage.Status.SUCCESS;
		boolean cmd = message.getType() == EMMessage.Type.CMD;
		EMChatRoomManager.addMember(message.to, user);
		if (!cmd) {
			conversation(user, message.to, true).add(message, false);
		}
		List<EMMessage> delivered = Collections.singletonList(message);
		for (EMClient other : EMClient.clients) {
			String otherUser = other.getCurrentUser();
			if (other == client || otherUser == null || otherUser.equals(user)
					|| !EMChatRoomManager.isMember(message.to, otherUser)) {
				continue;
			}
			if (cmd) {
				for (EMMessageListener listener : other.chatManager().listeners) {
					listener.onCmdMessageReceived(new ArrayList<EMMessage>(delivered));
				}
			} else {
				conversation(otherUser, message.to, true).add(message, true);
				for (EMMessageListener listener : other.chatManager().listeners) {
					listener.onMessageReceived(new ArrayList<EMMessage>(delivered));
				}
			}
		}
	}

	static EMConversation conversation(String user, String id, boolean create) {
		synchronized (conversations) {
			HashMap<String, EMConversation> own = conversations.get(user);
			if (own == null) {
				if (!create) {
					return null;
				}
				own = new HashMap<String, EMConversation>();
				conversations.put(user, own);
			}
			EMConversation conversation = own.get(id);
			if (conversation == null && create) {
				conversation = new EMConversation(id);
				own.put(id, conversation);
			}
			return conversation;
		}
	}
}
