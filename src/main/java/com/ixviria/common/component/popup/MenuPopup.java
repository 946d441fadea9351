/*
 * Wraps a focusable PopupWindow sized to its content and shown as a drop-down from an anchor view.
 */
package com.ixviria.common.component.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A menu view shown in a popup under an anchor; a touch outside closes it.
 */
public class MenuPopup {
	private final PopupWindow popup;

	public MenuPopup(View content) {
		popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background, here fully transparent, is what lets a PopupWindow close on outside
		// touches on older platform releases.
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.setOutsideTouchable(true);
	}

	/** x and y are offsets from the anchor's bottom left corner. */
	public void showAt(View anchor, int x, int y) {
		popup.showAsDropDown(anchor, x, y);
	}

	public void dismiss() {
		popup.dismiss();
	}
}
