// Stand-in for the EaseUI fork's controller (a customised EaseUI, which cannot be had): holds the
// app's suppliers. The chat fragment (EaseChatFragment) asks the user support for names and roles;
// the other suppliers are kept, and the stand-in asks nothing of them.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
	private static EaseUI instance;

	private boolean initialized;
	private final EaseNotifier notifier = new EaseNotifier();
	private EaseUserSupport userSupport;
	private EaseMessageSupport messageSupport;
	private EaseSettingsProvider settingsProvider;
	private EaseEmojiconInfoProvider emojiconInfoProvider;

	public static synchronized EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	/** True the first time in the process, false after. */
	public synchronized boolean init(Context context, EMOptions options) {
		if (initialized) {
			return false;
		}
		initialized = true;
		return true;
	}

	public void setMessageSupport(EaseMessageSupport messageSupport) {
		this.messageSupport = messageSupport;
	}

	public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	public void setEmojiconInfoProvider(EaseEmojiconInfoProvider emojiconInfoProvider) {
		this.emojiconInfoProvider = emojiconInfoProvider;
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	public void setUserSupport(EaseUserSupport userSupport) {
		this.userSupport = userSupport;
	}

	public EaseUserSupport getUserSupport() {
		return userSupport;
	}

	/** Names, avatars and roles of the chat's members, by IM user id. */
	public interface EaseUserSupport {
		/** Bit flags: 8 member, 1 lord, 2 manager, 4 silenced. */
		int getSenderIdentity(String userId);

		/** Asks for the info of a sender not known yet. */
		void updateSender(String sender);

		void updateSender(String[] senders);

		String getCurAvatar();

		String getLordAvatar();

		String getSenderAvatar(String userId);

		String getCurNickname();

		String getSenderNickname(String userId);
	}

	public interface EaseMessageSupport {
	}

	public interface EaseSettingsProvider {
	}

	public interface EaseEmojiconInfoProvider {
	}
}
