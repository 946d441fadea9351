/*
 * A lazily created singleton that wires the Hyphenate chat SDK and EaseUI into the app. init2
 * initializes EaseUI with the options from createOptions. Only if that succeeds does it store the
 * context, install the providers, build the game emoji group and register the connection and
 * message listeners. Logins go through login2 and loginOnce, which use the loggingIn flag so only
 * one login is in flight. doLogin hands the credentials, nickname and an attempt count to
 * IMLoginCallback. The group-message helpers build text messages for a room id and tag them with
 * custom attributes before saving or sending them.
 */
package com.ixviria.star.im;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMConversation.EMConversationType;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.ixviria.star.data.manager.DataManager;

import java.util.ArrayList;

public class IMManager {
	
	private static IMManager instance = null;
	
	/**
	 * Set only after EaseUI init succeeds. Until then it is null, and both GameEmojiGroup.init and
	 * the toast in onConnectionConflict receive it as is.
	 */
	Context context;
	
	/**
	 * Set by loginOnce. Cleared by login2 when no user or a different user is current, and by
	 * onConnectionConflict. It is package-private, so other classes in this package can also
	 * change it.
	 */
	boolean loggingIn = false;
	
	private EaseUI easeUI;
	
	/**
	 * A plain ArrayList with no synchronization. addListener and removeListener change it
	 * directly, and a listener added twice is stored twice.
	 */
	ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();
	
	/**
	 * Forwards to the private initSession so classes in this package can start session setup.
	 */
	static void initSessionStatic(IMManager manager, String nickname) {
		manager.initSession(nickname);
	}
	
	private IMManager() {}
	
	/**
	 * Synchronized so two threads calling at the same time cannot each create an instance.
	 */
	public static synchronized IMManager getInstance() {
		if(instance == null) {
			instance = new IMManager();
		}
		return instance;
	}

	public void init2(Context context) {
	    EMOptions options = createOptions();
	    //初始化
	    if (EaseUI.getInstance().init(context, options)) {
	    	// Everything in this block runs only when EaseUI init returned true. On false, context
	    	// and easeUI stay null and no listeners are registered.
	    	this.context = context;
	    	//debug mode, you'd better set it to false, if you want release your App officially.
	    	EMClient.getInstance().setDebugMode(true);
	    	//get easeui instance
	    	easeUI = EaseUI.getInstance();
	    	// Must follow the context assignment and the easeUI lookup, because configureEaseUI
	    	// dereferences easeUI and passes context to GameEmojiGroup.init.
	    	configureEaseUI();
	    	//注册连接监听
	    	registerConnectionListener();
	    }
	}
	
	private EMOptions createOptions() {
		EMOptions options = new EMOptions();
	    // 设置每次拉取的聊天记录数
	    options.setNumberOfMessagesLoaded(20);
	    // 设置是否允许聊天室的Owner 离开并删除这个聊天室
	    options.allowChatroomOwnerLeave(true);
	    return options;
	}

	/**
	 * 设置easeui各功能配置
	 */
	protected void configureEaseUI() {
	    // Each provider and listener is given this manager. GameEmojiGroup is built here, after
	    // context was stored by init2.
	    easeUI.setMessageSupport(new IMMessageSupport(this));
		easeUI.setSettingsProvider(new IMSettingsProvider(this));
	    // 初始化设置小游戏表情
        GameEmojiGroup.init(context);
	    easeUI.setEmojiconInfoProvider(new IMEmojiconInfoProvider(this));
	    easeUI.getNotifier().setNotificationInfoProvider(new IMNotificationInfoProvider(this));
	}
	
	/**
	 * 注册连接监听
	 */
	protected void registerConnectionListener(){
	    EMClient.getInstance().addConnectionListener(new IMConnectionListener(this));
        // Registering the message listener is chained here, so it is added together with the
        // connection listener on each successful init2.
        registerMessageListener();
	}
	
	/**
	 * 账号在其他设备登录
	 */
	protected void onConnectionConflict() {
		// Clears the flag so a later loginOnce can start a fresh login.
		loggingIn = false;
		// Any exception from building or showing the toast is printed and swallowed.
		try {
			Toast.makeText(context, "账号在别的设备登录", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onAccountRemoved() {}
	
	/**
	 * 该函数非常重要，全局监听会话事件。
	 */
	protected void registerMessageListener() {
	    EMClient.getInstance().chatManager().addMessageListener(new IMMessageListener(this));
	}

	/**
	 * Resets loggingIn when nobody is logged in or a different user is current, so a stale flag
	 * cannot block login for a new account. When the same user is already current the flag is left
	 * as it is, and loginOnce returns without logging in if a login is marked in progress.
	 */
	public synchronized void login2(final String hxuserId, final String hxpassword, final String nickname) {
        String currUser = EMClient.getInstance().getCurrentUser();
        if (TextUtils.isEmpty(currUser)) {
            loggingIn = false;
        } else if (!currUser.equals(hxuserId)) {
            loggingIn = false;
        }
        loginOnce(hxuserId, hxpassword, nickname);
	}

    /**
     * The flag is set before the asynchronous login starts, so a second call made while it is set
     * returns at once.
     */
    public synchronized void loginOnce(final String hxuserId, final String hxpassword, String nickname) {
        if (loggingIn) {
            return;
        }
        loggingIn = true;
        // Starts with 5 attempts. The count travels in IMLoginCallback together with the
        // credentials and nickname.
        doLogin(hxuserId, hxpassword, nickname, 5);
    }
    
    /**
     * Each call issues one asynchronous EMClient login. The attempt count travels with the
     * credentials in IMLoginCallback.
     */
    final void doLogin(final String hxuserId, final String hxpassword, 
    		final String nickname, final int times) {
    	EMClient.getInstance().login(hxuserId, hxpassword, new IMLoginCallback(this, nickname, times, hxuserId, hxpassword));
    }
    
    /**
     * Loads the locally stored groups and conversations into memory, then updates the current
     * user's nickname.
     */
    private void initSession(String nickname) {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        // 更新当前用户昵称
        EMClient.getInstance().updateCurrentUserNick(nickname); 
    }
    
    public void addListener(MessageListener listener) {
    	listeners.add(listener);
    }
    
    public void removeListener(MessageListener listener) {
    	listeners.remove(listener);
    }
    
    /**
     * Looks up a group-chat conversation by id. Returns 0 when none exists, for example in a room
     * with no stored messages.
     */
    public int getUnreadCount(String topicId) {
    	EMConversation conversation = EMClient.getInstance().chatManager().getConversation(topicId, EMConversationType.GroupChat);
    	return conversation != null ? conversation.getUnreadMsgCount() : 0;
    }
    
    /**
     * Stores the message locally with saveMessage without sending it. It is tagged custom_type 1
     * with the text in custom_data.
     */
    public void saveGroupMessage(String hxroomId, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, hxroomId);
        message.setChatType(ChatType.GroupChat);
        message.setAttribute("custom_type", 1);
        message.setAttribute("custom_data", text);
        EMClient.getInstance().chatManager().saveMessage(message);
    }
    
    /**
     * Unlike the other two helpers, this one tags the message with the current userId and
     * custom_operate_type rather than custom_type.
     */
    public void sendGroupMessage(String hxroomId, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, hxroomId);
        message.setChatType(ChatType.GroupChat);
        message.setAttribute("userId", DataManager.getInstance().getUserRepository().getUserId());
        message.setAttribute("custom_operate_type", 1);
        message.setAttribute("custom_data", text);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
    
    /**
     * Carries the same attributes as saveGroupMessage but actually sends the message.
     */
    public void sendCustomGroupMessage(String hxroomId, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, hxroomId);
        message.setChatType(ChatType.GroupChat);
        message.setAttribute("custom_type", 1);
        message.setAttribute("custom_data", text);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
    
}
