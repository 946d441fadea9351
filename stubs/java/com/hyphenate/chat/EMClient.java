// Stand-in for Hyphenate's EMClient (the chat service client), which cannot be had. The chat
// service is an in-process store: login takes any non-empty user name and password; each user has
// its conversations, one per room id; a message sent to a room is kept in the sender's
// conversation and handed to the listeners of every other EMClient whose user is a member of the
// room (joined it or sent to it). getInstance() is the app's client; a test makes another member
// in the same process with new EMClient().
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
	private static EMClient instance;
	static final CopyOnWriteArrayList<EMClient> clients = new CopyOnWriteArrayList<EMClient>();

	private final CopyOnWriteArrayList<EMConnectionListener> connectionListeners =
			new CopyOnWriteArrayList<EMConnectionListener>();
	private final EMChatManager chatManager = new EMChatManager(this);
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMChatRoomManager chatroomManager = new EMChatRoomManager(this);
	private volatile String currentUser;

	/** Another member (device) of the in-process chat service. */
	public EMClient() {
		clients.add(this);
	}

	public static synchronized EMClient getInstance() {
		if (instance == null) {
			instance = new EMClient();
		}
		return instance;
	}

	/**
	 * Hyphenate turns on its SDK logging here, but this stub ignores the flag.
	 */
	public void setDebugMode(boolean debug) {
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** The logged-in user, null when none. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** Answers on the calling thread. A client logged in as the same user is logged out. */
	public void login(String user, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
			callback.onError(EMError.USER_AUTHENTICATION_FAILED, "user name or password is empty");
			return;
		}
		for (EMClient other : clients) {
			if (other != this && user.equals(other.currentUser)) {
				other.currentUser = null;
				for (EMConnectionListener listener : other.connectionListeners) {
					listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
				}
			}
		}
		currentUser = user;
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		callback.onSuccess();
	}

	/**
	 * Hyphenate's logout takes an unbindToken flag and may take a callback; this one only clears
	 * the user at once, and the user's room memberships and conversations stay in the store.
	 */
	public void logout() {
		currentUser = null;
	}

	/** Nicknames are shown through EaseUI's user support, so the service keeps none. */
	public boolean updateCurrentUserNick(String nick) {
		return currentUser != null;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMChatRoomManager chatroomManager() {
		return chatroomManager;
	}
}
