/*
 * Turns a string array into inflated dialog rows, one fresh view per call, with no view reuse.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixviria.common.LayoutIds;
import com.ixviria.common.ViewIds;

public class MoveItemAdapter {

    Context context;
    String[] items = new String[0];

    public MoveItemAdapter(Context context, String[] items) {
        this.context = context;
        // A null array keeps the empty default, so getCount returns 0.
        if (items != null) {
            this.items = items;
        }
    }


    public View getItemView(int position) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.custom_move_dialog_item, null);
        ((TextView)view.findViewById(ViewIds.button1)).setText(items[position]);
        View divider = view.findViewById(ViewIds.divider);

        // The last row hides its divider so none trails the list; position must lie in 0 to
        // getCount() - 1, or the array read throws.
        if (position == items.length - 1) {
            divider.setVisibility(View.GONE);
        }
        return view;
    }

    public int getCount() {
        return items.length;
    }
}
