/*
 * Binds each cached spending record to a row showing its time, service name and signed amount.
 * Rows come in two layouts, one for position 0 and one for all other positions. A
 * SpendRecordHolder stored in each view's tag caches the three text views, so recycled rows skip
 * the findViewById lookups.
 */
package com.ixviria.star.ui.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.RMBChangeRecordInfo;

class SpendRecordAdapter extends BaseAdapter {

    final SpendRecordActivity activity;

    public SpendRecordAdapter(SpendRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.records.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override public int getViewTypeCount() {
        // Declaring two types makes the ListView recycle a view only into a row of the same type,
        // so the tag always holds a holder built from the matching layout.
        return 2;
    }

    @Override public int getItemViewType(int position) {
        if(position==0){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpendRecordHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view;
            if(getItemViewType(position)==0){
                view=inflater.inflate(R.layout.activity_wallet_spend_item_container2,null);
            }else{
                view=inflater.inflate(R.layout.activity_wallet_spend_item_container,null);
            }
            holder=new SpendRecordHolder(activity);
            view.setTag(holder);
            convertView=view;

            holder.timeText = (TextView) convertView.findViewById(R.id.wallet_spend_time);
            holder.typeText = (TextView) convertView.findViewById(R.id.wallet_spend_type);
            holder.amountText = (TextView) convertView.findViewById(R.id.wallet_spend_rmb);
        } else {
            holder = (SpendRecordHolder) convertView.getTag();
        }

        RMBChangeRecordInfo record = activity.records.get(position);
        // The stored time is parsed with seconds and reformatted without them, and the space is
        // then turned into a line break so the date and the time sit on two lines.
        String s = DateUtils2.formatDate(DateUtils2.parseDate(record.getChangeTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm");
        s = s.replace(' ', '\n');
        holder.timeText.setText(s);

        holder.typeText.setText(record.getServiceName());

        String metaMoney;
        // Change type 1 is formatted as the stored number; every other type is negated before
        // formatting.
        if (1 == record.getChangeType()) {
            metaMoney = MoneyFormatter.formatCents(record.getChangeNum());
        } else {
            metaMoney = MoneyFormatter.formatCents(-record.getChangeNum());
        }
        holder.amountText.setText(metaMoney);
        return convertView;
    }
}
