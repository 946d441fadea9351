/*
 * Holds a single request code, 10001, as a public static and mutable field.
 */
package com.ixviria.star.ui.qupai.codes;

public class RequestCodes {
	public static int	requestCode	= 10001;
}
