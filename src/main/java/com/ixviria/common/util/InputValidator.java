/*
 * Static checks that return false for null or empty text and otherwise require the whole string to
 * match, since String.matches anchors at both ends.
 */
package com.ixviria.common.util;

import android.text.TextUtils;

/**
 * Checks what the user types on the login, register and binding forms.
 */
public class InputValidator {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String text) {
		// For example, "12345678901" passes, while "123456789012" fails on its twelfth digit.
		return !TextUtils.isEmpty(text) && text.matches("1\\d{10}");
	}

	/** 6 to 16 characters, none of them blank. */
	public static boolean isValidPassword(String text) {
		return !TextUtils.isEmpty(text) && text.matches("\\S{6,16}");
	}

	/** The SMS code: 4 to 6 digits. */
	public static boolean isVerifyCode(String text) {
		return !TextUtils.isEmpty(text) && text.matches("\\d{4,6}");
	}
}
