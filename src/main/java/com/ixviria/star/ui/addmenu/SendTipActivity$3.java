package com.ixviria.star.ui.addmenu;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.wallet.RechargeActivity;

class SendTipActivity$3 implements ResponseCallback {

    final SendTipActivity activity;

    SendTipActivity$3(SendTipActivity activity) {
        this.activity = activity;
    }

    /**
     * The keyboard is hidden before finishing. paying is reset so the back handler no longer
     * blocks.
     */
    public void onSuccess(ParseResult result) {
        TopicNavigator.trackVisit(activity, "opus_tip_success");
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.customTipInput.getWindowToken(), 0);
        activity.hideLoading();
        activity.paying = false;
        activity.finish();
    }

    public void onError(ParseResult result) {
        // code 15: the balance is too low, open the recharge screen
        if (15 == result.getCode()) {
            Intent intent = new Intent(activity, RechargeActivity.class);
            activity.startActivity(intent);
        }
        // Every error ends the paying state. Back then works again, and another amount can be
        // tried.
        activity.hideLoading();
        activity.paying = false;
    }
}
