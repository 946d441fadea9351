/*
 * Formats integer cents as units of 100, dropping trailing zero fraction digits.
 */
package com.ixviria.common.util;

import java.text.DecimalFormat;

public class MoneyFormatter {
	public static String formatCents(final int cents) {
		// The pattern is chosen from the last two digits: 1200 gives "12", 1250 gives "12.5", 1205
		// gives "12.05".
		int dec = cents % 100 / 10;
		int unit = cents % 100 % 10;
		String decimalFormatPattern;
		if (dec == 0 && unit == 0) {
			decimalFormatPattern = "##0";
		} else if (unit == 0) {
			decimalFormatPattern = "##0.0";
		} else {
			decimalFormatPattern = "##0.00";
		}
		DecimalFormat decimalFormat = new DecimalFormat(decimalFormatPattern);
		return formatCents(cents, decimalFormat);
	}

	public static String formatCents(final int cents, DecimalFormat decimalFormat) {
		String format;
		float yuan = cents * 1.0f / 100;
		format = decimalFormat.format(yuan);
		return format;
	}
}
