/*
 * Lays out ThemeFindFragment's opusList as rows of two ThemeOpusItem cells, reading the list
 * through the fragment on every call. Each row is built once, tagged with a ViewHolder2 and
 * reused. Binding row p fills the cells with items 2p and 2p+1.
 */
package com.ixviria.star.ui.theme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;

class ThemeOpusAdapter extends BaseAdapter {

    ThemeFindFragment fragment;

    ThemeOpusAdapter(ThemeFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Rounds up so an odd count gets a half-filled last row: 5 items give 5/2 + 1 = 3 rows,
        // and 4 give 2.
        return fragment.opusList.size() / 2 + (fragment.opusList.size() % 2 == 0 ? 0 : 1);
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index, not an OpusInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder2;

        // A recycled view without a tag is rebuilt as if new.
        if (convertView != null && convertView.getTag() != null) {

            holder2 = (ViewHolder2) convertView.getTag();

        } else {
            holder2 = new ViewHolder2();
            holder2.row = new LinearLayout(fragment.context);

            int margin = DisplayUtils.dpToPx(3); // 边距
            // Example: on a 1080 px screen where 3 dp is 9 px, each cell is (1080 - 27) / 2 = 526
            // px wide.
            int width = (DisplayUtils.screenWidth - margin * 3) / 2; // 宽度

            // 初始化两个视图
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    LayoutParams.WRAP_CONTENT);
            ThemeOpusItem uii;

            for (int i = 0; i < 2; i++) {
                uii = (ThemeOpusItem) LayoutInflater.from(fragment.context)
                        .inflate(R.layout.theme_item_opus, null);
                // The image area's height is half the screen width less 7 dp, set apart from the
                // cell width above.
                int iW = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(7)) / 2;
                View item_image_wrapper = uii.findViewById(R.id.imgLayout);
                LayoutParams params = item_image_wrapper.getLayoutParams();
                params.height = iW;
                // Both cells are added with this one LayoutParams object, so they get the same
                // weight and margins.
                layoutParams.weight = 1;
                layoutParams.topMargin = DisplayUtils.dpToPx(7);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin / 2;
                holder2.row.addView(uii, layoutParams);
            }

            LinearLayout ll = new LinearLayout(fragment.context);
            ll.addView(holder2.row);
            convertView = ll;
            convertView.setTag(holder2);
        }
        // 设置内容
        ThemeOpusItem item;
        for (int i = 0; i < 2; i++) {
            item = (ThemeOpusItem) holder2.row.getChildAt(i);
            // With 5 items, row 2 binds item 4; index 5 is past the end, so the second cell is
            // bound with nulls.
            if (position * 2 + i < fragment.opusList.size()) {
                item.bind(fragment.opusList.get(position * 2 + i),
                        fragment.opusList.get(position * 2 + i).getTopicInfo());
            }else {
                item.bind(null, null);
            }
        }

        return convertView;
    }

}
