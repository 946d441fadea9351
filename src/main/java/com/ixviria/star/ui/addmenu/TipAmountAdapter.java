/*
 * List adapter over SendTipActivity's tipAmounts array, which it reads directly on every call.
 */
package com.ixviria.star.ui.addmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;

class TipAmountAdapter extends BaseAdapter {
	final SendTipActivity activity;

	public TipAmountAdapter(SendTipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.tipAmounts.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.tipAmounts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root must be a TextView, since getView casts the row directly.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.activity_send_tip_item, null);
		}
		int tipAmount = activity.tipAmounts[position];
		// -1 is shown with the send_tip_x string rather than as an amount; other values are
		// formatted from cents with the unit appended without a space.
		if (tipAmount != -1) {
			((TextView) convertView).setText(MoneyFormatter
					.formatCents(tipAmount) + activity.getString(R.string.pay_unit));
		} else {
			((TextView) convertView).setText(activity
					.getString(R.string.send_tip_x));
		}
		return convertView;
	}

}
