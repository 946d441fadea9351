/*
 * Lays filter items out as one row of equal columns and keeps one of them checked. setAdapter
 * inflates a KyhCheckItemView per FilterItem and hides some of them by title. onMeasure derives
 * the column width from totalWidth and columnCount, and onLayout places the visible items in those
 * columns. A click becomes setSeletor with the child's index, which checks that child and notifies
 * the listener.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixviria.star.videorecord.LayoutIds;

import java.util.List;

public class FilterRadioGroup extends BaseKyhRadioGroup implements View.OnClickListener {

    public FilterRadioGroup(Context context) {
        super(context);
    }

    public FilterRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int columnCount = 5;
    public int leftOffset = 0;
    public int itemWidth = 0;
    public boolean showWhitening;
    /**
     * Must be set before measuring; at 0 every column, and so the view, is 0 wide.
     */
    public int totalWidth;

    public void setAdapter(List<FilterItem> data) {
        for (FilterItem item : data) {
            KyhCheckItemView child = (KyhCheckItemView)createItemView(item);
            child.setIcon(item.icon);
            child.setTitle(item.title);
            // Hidden items stay children, so the child indexes used by setSeletor still count
            // them.
            if (!showWhitening && "美白".equals(item.title)) {
                child.setVisibility(GONE);
            }
            if ("磨皮".equals(item.title) || "美化".equals(item.title) || "美化2".equals(item.title)) {
                child.setVisibility(GONE);
            }
            addView(child);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int index = 0;
        int count = getChildCount();
        int offset = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // Example: itemWidth 200 and leftOffset 40 put the third visible item at x 440.
                offset = leftOffset + index * itemWidth;
                child.layout(offset, 0, offset + w, 0 + h);
                index++;
            }
        }
    }

    public void setSeletor(int index) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            KyhCheckItemView child = (KyhCheckItemView)getChildAt(i);
            // An index with no matching child unchecks every item and calls no listener.
            if (index == i) {
                child.setCheck(true);
                if (selectedListener != null) {
                    selectedListener.onSelected(this, child);
                }
            } else {
                child.setCheck(false);
            }
        }
    }

    public View createItemView(FilterItem item) {
        // Inflated without a parent; the layout must yield a KyhCheckItemView, because setAdapter
        // and setSeletor cast to it.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.video_edit_filter_item, null);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int index = 0;
        int itemHeight = 0;
        int width = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                itemHeight = child.getMeasuredHeight();
                width = child.getMeasuredWidth();
                index++;
            }
        }
        // Example: totalWidth 1080 over 5 columns gives 216, a 136 px item gets leftOffset 40, and
        // 7 visible items make the view 1512 wide. Item width and height come from the last
        // visible child.
        itemWidth = totalWidth / columnCount;
        leftOffset = (itemWidth - width) / 2;
        setMeasuredDimension(itemWidth * index, itemHeight);
    }

    @Override
    public void onClick(View v) {
        setSeletor(indexOfChild(v));
    }
}
