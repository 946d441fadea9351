/*
 * Subscriber contract for the MessageListener list kept in IMManager, receiving one EMMessage per
 * call.
 */
package com.ixviria.star.im;

import com.hyphenate.chat.EMMessage;

/**
 * <p>Description: 消息接收者的监听事件</p>
 */
public interface MessageListener {
	public void onMessage(EMMessage message);
}
