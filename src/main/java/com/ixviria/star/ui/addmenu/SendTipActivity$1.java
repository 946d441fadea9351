package com.ixviria.star.ui.addmenu;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.ixviria.common.util.MoneyFormatter;

class SendTipActivity$1 implements android.widget.AdapterView.OnItemClickListener {

    final SendTipActivity activity;

    SendTipActivity$1(SendTipActivity activity) {
        this.activity = activity;
    }

    /**
     * A preset amount fills the field and hides the keyboard, since nothing needs typing. The -1
     * entry clears the field and opens the keyboard.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int amount = ((Integer) activity.tipAdapter.getItem(position)).intValue();
        if (-1 != amount) {
            activity.customTipPanel.setVisibility(View.VISIBLE);
            // setText triggers the unit watcher, which appends the unit to the formatted amount.
            activity.customTipInput.setText(MoneyFormatter.formatCents(amount));
            activity.customTipInput.requestFocus();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.customTipInput.getWindowToken(), 0);
        } else {
            activity.customTipPanel.setVisibility(View.VISIBLE);
            activity.customTipInput.setText("");
            activity.customTipInput.requestFocus();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.customTipInput, 0);
        }
    }
}
