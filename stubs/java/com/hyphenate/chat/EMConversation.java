// Stand-in for Hyphenate's EMConversation: one user's messages of one room, with an unread count.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	/**
	 * Hyphenate's enum also has Chat, ChatRoom and other kinds; only GroupChat exists here.
	 */
	public enum EMConversationType {
		GroupChat
	}

	private final String id;
	private final ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
	private int unread;

	EMConversation(String id) {
		this.id = id;
	}

	public String conversationId() {
		return id;
	}

	public synchronized int getUnreadMsgCount() {
		return unread;
	}

	public synchronized void markAllMessagesAsRead() {
		unread = 0;
	}

	/** The messages, oldest first. */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	synchronized void add(EMMessage message, boolean unreadMessage) {
		messages.add(message);
		if (unreadMessage) {
			unread++;
		}
	}
}
