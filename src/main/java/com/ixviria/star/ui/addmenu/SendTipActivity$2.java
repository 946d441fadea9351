package com.ixviria.star.ui.addmenu;

import android.text.Editable;
import android.text.TextUtils;

class SendTipActivity$2 implements android.text.TextWatcher {

    final SendTipActivity activity;

    SendTipActivity$2(SendTipActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    // keeps the unit behind the typed amount without retriggering this watcher
    public void afterTextChanged(Editable editable) {
        // The unit is stripped before being added again, so it never piles up. For example, typing
        // 5 into "12" plus unit gives "125" plus unit.
        String s = editable.toString().replaceAll(activity.unit, "");
        if (!TextUtils.isEmpty(s)) {
            activity.customTipInput.removeTextChangedListener(this);
            activity.customTipInput.setText((new StringBuilder()).append(s).append(activity.unit).toString());
            // The cursor is kept before the unit, so further typing lands in the number.
            activity.customTipInput.setSelection(s.length());
            activity.customTipInput.addTextChangedListener(this);
        } else {
            activity.customTipInput.removeTextChangedListener(this);
            activity.customTipInput.setText("");
            activity.customTipInput.addTextChangedListener(this);
        }
    }
}
