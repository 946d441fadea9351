/*
 * Holds a timestamp, a count and a token with plain getters and setters. Nothing is validated, and
 * unset fields stay 0, 0 and null.
 */
package com.ixviria.star.data.model;

public class StoredRecord {
	private long timestamp;
	private int count;
	private String token;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
