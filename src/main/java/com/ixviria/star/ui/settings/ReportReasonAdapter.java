/*
 * Shows the report reasons held by ReportActivity as checkbox rows. Only the row whose index
 * equals the activity's selectedPosition is highlighted. Count, items and selection are read from
 * the activity on every call, so changes to reasons or selectedPosition appear only once the list
 * is told to redraw.
 */
package com.ixviria.star.ui.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ixviria.star.R;

class ReportReasonAdapter extends BaseAdapter
{
	final ReportActivity activity;

	public ReportReasonAdapter(ReportActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.reasons.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.reasons[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so an id names a different reason if the array is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ReportReasonViewHolder viewHolder = null;
		// A recycled row already carries its holder in its tag. Only a freshly inflated row pays
		// for the checkbox lookup.
		if(view == null)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.activity_report_reason_item, null);
			viewHolder = new ReportReasonViewHolder(activity);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ReportReasonViewHolder) view.getTag();
		}
		final String reason = (String) getItem(position);
		viewHolder.checkBox.setText(reason);
		
		// Both branches reset colour, checked state, background and padding, because a recycled
		// row may still show the other state.
		if(activity.selectedPosition == position)
		{
			viewHolder.checkBox.setTextColor(activity.getResources().getColor(R.color.light_common_white));
			viewHolder.checkBox.setChecked(true);
			view.setBackgroundResource(R.drawable.edittext_light_bg_selected);
			// The left padding is set again after setBackgroundResource, since a new background
			// drawable can replace the view's padding. Top, right and bottom keep their current
			// values.
			view.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dimen_3_block), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		}
		else
		{
			viewHolder.checkBox.setTextColor(activity.getResources().getColor(R.color.light_common_drakgray));
			viewHolder.checkBox.setChecked(false);
			view.setBackgroundResource(R.drawable.edittext_light_bg);
			view.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dimen_3_block), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		}
		
		return view;
	}

}
