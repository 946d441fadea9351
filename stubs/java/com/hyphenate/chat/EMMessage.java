// Stand-in for Hyphenate's EMMessage: a text or command message to a room, with attributes. The
// sender is set when the message is sent or saved (see EMChatManager).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {
	/**
	 * Hyphenate also has image, voice, video, location and file message types.
	 */
	public enum Type {
		TXT, CMD
	}

	public enum ChatType {
		GroupChat
	}

	/**
	 * Hyphenate's Status also has INPROGRESS; here sendMessage sets SUCCESS or FAIL before it
	 * returns.
	 */
	public enum Status {
		CREATE, SUCCESS, FAIL
	}

	private static final AtomicLong sequence = new AtomicLong();

	private final Type type;
	private final EMMessageBody body;
	private final String msgId;
	private final HashMap<String, Object> attributes = new HashMap<String, Object>();
	final String to;
	String from;
	long msgTime;
	Status status = Status.CREATE;

	private EMMessage(Type type, EMMessageBody body, String to) {
		this.type = type;
		this.body = body;
		this.to = to;
		this.msgTime = System.currentTimeMillis();
		this.msgId = msgTime + "-" + sequence.incrementAndGet();
	}

	public static EMMessage createTxtSendMessage(String content, String to) {
		return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
	}

	/** A command message (e.g. a room notice from the server side); see EMMessageListener. */
	public static EMMessage createCmdSendMessage(String action, String to) {
		return new EMMessage(Type.CMD, new EMCmdMessageBody(action), to);
	}

	/** Rooms are all of one kind here, so the type changes nothing. */
	public void setChatType(ChatType chatType) {
	}

	public synchronized void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public synchronized void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	/** defaultValue when the attribute is missing or not an int. */
	public synchronized int getIntAttribute(String name, int defaultValue) {
		Object value = attributes.get(name);
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	/** null when the attribute is missing or not a String. */
	public String getStringAttribute(String name) {
		// Hyphenate's one-argument getter throws HyphenateException when the attribute is missing,
		// but this one returns null.
		return getStringAttribute(name, null);
	}

	public synchronized String getStringAttribute(String name, String defaultValue) {
		Object value = attributes.get(name);
		return value instanceof String ? (String) value : defaultValue;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/** The room id. */
	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}

	public EMMessageBody getBody() {
		return body;
	}

	public Status status() {
		return status;
	}
}
