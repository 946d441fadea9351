package com.b.a.a;

class Preconditions {

	/**
	 * Ensures the truthfulness of the given {@code value}.
	 */
	public static void assertTrue(boolean value, String message) {
		// Throws whether or not Java assertions are enabled, unlike an assert statement.
		if (!value) {
			throw new AssertionError(message);
		}
	}

	/**
	 * Ensures that an object reference passed as a parameter to the calling method is not {@code null}.
	 */
	public static <T> T checkNotNull(T reference, String paramName) {
		if (reference == null) {
			throw new IllegalArgumentException(paramName + " should not be null!");
		}

		// Returned so the check can sit inline in an assignment.
		return reference;
	}

}
