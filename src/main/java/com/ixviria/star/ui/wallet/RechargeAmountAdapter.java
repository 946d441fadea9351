/*
 * Feeds the recharge screen's amount list from the activity's amounts array, showing each amount
 * as plain text and giving the row at the activity's selectedIndex the selected background. Both
 * fields are read live on every call, so a change to selectedIndex shows only after the activity
 * calls notifyDataSetChanged.
 */
package com.ixviria.star.ui.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.star.R;

class RechargeAmountAdapter extends BaseAdapter {

    final RechargeActivity activity;

    public RechargeAmountAdapter(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.amounts.length;
    }

    @Override
    public Object getItem(int position) {
        return activity.amounts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            text = (TextView) LayoutInflater.from(activity).inflate(R.layout.activity_wallet_recharge_item, null);
        } else {
            text = (TextView) convertView;
        }
        int num = activity.amounts[position];
        text.setText("" + num);
        // Both branches set a background because a recycled view still carries the previous row's
        // one.
        if (activity.selectedIndex == position) {
            text.setBackgroundResource(R.drawable.button_pay_selected);
        } else {
            text.setBackgroundResource(R.drawable.button_pay_normal);
        }
        return text;
    }
}
