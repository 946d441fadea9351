// Stand-in for Hyphenate's error codes: the ones the in-process chat store answers with.
package com.hyphenate;

/**
 * Hyphenate's own codes for these have other values, so compare with the names, never with literal
 * numbers.
 */
public class EMError {
	/** Login with an empty user name or password. */
	public static final int USER_AUTHENTICATION_FAILED = 1;
	/** The same user logged in on another EMClient. */
	public static final int USER_LOGIN_ANOTHER_DEVICE = 2;
	/** The call needs a logged-in user. */
	public static final int USER_NOT_LOGIN = 3;
}
