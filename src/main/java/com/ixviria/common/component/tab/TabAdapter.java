/*
 * Builds the tab views for a TabsView from an array of titles and optional arrays of normal and
 * selected icons. The constructor copies the TabsView's type and text colors, and it installs the
 * adapter as that view's single select listener. When TabsView reports a page selection,
 * onTabSelected stores the index and notifies observers. TabsView's observer then runs updateTabs,
 * which calls getView again on every existing child, so the selected tab gets the selected color
 * and icon. Because the colors and type are copied only once, set them on the TabsView before you
 * create this adapter.
 */
package com.ixviria.common.component.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixviria.common.LayoutIds;
import com.ixviria.common.ViewIds;

public class TabAdapter extends BaseAdapter implements TabSelectListener {

    private String[] titles;
    private Drawable[] selectedIcons;
    private Drawable[] normalIcons;
    private LayoutInflater inflater;
    /**
     * Starts at 0, which matches TabsView choosing tab 0 when it first builds its tabs.
     */
    private int selectedPosition = 0;
    /**
     * tab被选择颜色
     */
    private int selectedColor;
    /**
     * tab未被选择颜色
     */
    private int unselectedColor;
    /**
     * tab具体类型
     */
    private int tabType;

    /**
     * Calling setOnTabSelectedListener replaces any select listener that was set on the TabsView
     * before. Later changes to the TabsView's type or colors do not reach this adapter.
     */
    public TabAdapter(Context context, TabsView tabsView) {
        inflater = LayoutInflater.from(context);
        tabsView.setOnTabSelectedListener(this);
        selectedColor = tabsView.selectTextColor;
        unselectedColor = tabsView.unselectTextColor;
        tabType = tabsView.type;
    }

    /**
     * 设置tab的数据（通过数组的方式）
     *
     * @param titles tab title数组
     */
    public void setTitles(String[] titles) {
        // No observers are notified here, so the new count only shows after setAdapter or
        // notifyDataSetChanged.
        this.titles = titles;
    }

    /**
     * 设置tab icon（通过数组的方式）
     *
     * @param normalIcons tab未被选择icon数组
     * @param selectedIcons tab被选择icon数组
     */
    public void setIcons(Drawable[] normalIcons, Drawable[] selectedIcons) {
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;
    }

    /**
     * 获取tab icon
     *
     * @param position tab position
     * @return tab icon
     */
    public Drawable[] getIcons(int position) {
        // The result is always two elements, normal first and selected second. Each element is
        // null when its array is missing or the position is out of range; for example, with two
        // normal icons, position 3 gives null at index 0.
        Drawable[] iconss = new Drawable[2];
        iconss[0] = normalIcons != null && position >= 0 && position < normalIcons.length ? normalIcons[position] : null;
        iconss[1] = selectedIcons != null && position >= 0 && position < selectedIcons.length ? selectedIcons[position] : null;
        return iconss;
    }

    @Override
    public int getCount() {
        // Null titles give zero tabs, and TabsView then removes all of its tab views.
        return titles != null ? titles.length : 0;
    }

    public String getTitle(int position) {
        return titles != null && position >= 0 && position < titles.length ? titles[position] : null;
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取tab view方法，如果tab type为 1 或 3，加载的layout是tab_item，为 4 加载的是tab_item_type4，
     * 为 2 加载的是tab_content_item_with_icon，否则加载的layout是tab_content_item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = getTitle(position);
        if (title == null) {
            return null;
        }

        // TabsView passes the existing child at the same index as convertView. The layout is
        // therefore chosen only when a view is first inflated, and a type change after the tabs
        // exist keeps the old layouts.
        if (convertView == null) {
            if (tabType == 1 || tabType == 3) {
                convertView = inflater.inflate(LayoutIds.tab_item, null);
            } else if(tabType == 4){
                convertView = inflater.inflate(LayoutIds.tab_item_type4, null);
            } else if (tabType == 2) {
                convertView = inflater.inflate(LayoutIds.tab_content_item_with_icon, null);
            } else {
                convertView = inflater.inflate(LayoutIds.tab_content_item, null);
            }

        }

        TextView tv = (TextView) convertView.findViewById(ViewIds.tab_name);
        View icon = convertView.findViewById(ViewIds.tab_icon);
        // Layouts without a tab_icon view skip this step. A null drawable clears the icon
        // background.
        if (icon != null) {
            Drawable[] mIcons = getIcons(position);
            if (position == selectedPosition) {
                icon.setBackgroundDrawable(mIcons[1]);
            } else {
                icon.setBackgroundDrawable(mIcons[0]);
            }
        }

        // Every chosen layout is expected to contain tab_name; the result of findViewById is used
        // without a null check.
        if (position == selectedPosition) {
            tv.setTextColor(selectedColor);
        } else {
            tv.setTextColor(unselectedColor);
        }

        tv.setText(title);

        return convertView;
    }

    @Override
    public void onTabSelected(int index) {
        // notifyDataSetChanged makes TabsView run updateTabs, which recolors every tab for the new
        // selection.
        selectedPosition = index;
        notifyDataSetChanged();
    }
}
