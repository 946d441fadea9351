/*
 * Puts the text on the system clipboard as a plain-text clip with no label, replacing what was
 * there.
 */
package com.ixviria.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
