// Stand-in for Hyphenate's EMMessageListener: messages another member sent to a room this client's
// user is a member of (text messages, and command messages apart).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Hyphenate's listener also has callbacks for read, delivered, recalled and changed messages,
 * which this stub leaves out.
 */
public interface EMMessageListener {
	void onMessageReceived(List<EMMessage> messages);

	void onCmdMessageReceived(List<EMMessage> messages);
}
