/*
 * A scrollable tab strip: a TabWidget inside a HorizontalScrollView, with tab children built by a
 * ListAdapter. The overridden dispatchDraw paints an underline, a background, or both under the
 * region given by indicatorLeft and indicatorWidth. ViewPager callbacks drive that region: it is
 * interpolated while a page scrolls and snapped to the tab when scrolling goes idle.
 * onPageSelected records the index, scrolls the strip so the tab is visible, and notifies the
 * listeners. A tab click goes through the ViewPager, so the selection comes back through the same
 * callbacks. Adapter changes reach updateTabs through a DataSetObserver, which reuses, adds or
 * hides children.
 */
package com.ixviria.common.component.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.TabWidget;

import com.ixviria.common.ColorResources;
import com.ixviria.common.DimenResources;
import com.ixviria.common.DrawableResources;
import com.ixviria.common.util.DisplayUtils;

public class TabsView extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;

    private TabWidget tabWidget;

    private HorizontalScrollView scrollView;

    private ListAdapter adapter;

    /**
     * Holds -1 when there are no tabs, otherwise an index into the tabWidget children.
     */
    private int currentIndex = -1;

    /**
     * Only one select listener is kept; TabAdapter installs itself here.
     */
    private TabSelectListener cl;

    private TabChangeListener tabChangeListener;

    private TabClickListener tabClickListener;
    /**
     * 底部指示器drawable
     */
    Drawable underLineDrawable;

    Drawable backgroundDrawable;

    /**
     * When true, each tab is sized to the screen width divided by the number of children.
     */
    public boolean aequilate;

    /**
     * These two colors are package-private so that TabAdapter can read them in its constructor.
     */
    int selectTextColor;

    int unselectTextColor;

    /**
     * 底部指示器高度
     */
    int underLineHeight;


    /**
     * 指示器宽度
     */
    int indicatorWidth;

    /**
     * 指示器位置
     */
    int indicatorLeft;

    /**
     * tab类型，其中 2 tab之间有分割线，3 选中和未选中文字使用用户详情颜色，
     * 4 无底部指示器，使用红色背景
     */
    int type = 1;

    /**
     * 底部滑块宽度
     */
    int bottomLineWidth = 0;

    /**
     * 是否是第一次才加载
     */
    private boolean firstLayout = true;

    public TabsView(Context context) {
        super(context);
        init();
    }

    public TabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private DataSetObserver dataSetObserver;

    /**
     * 初始化tab view
     */
    private void init() {
        // Resource defaults are loaded before any setter can override them.
        underLineHeight = getResources().getDimensionPixelSize(DimenResources.tabs_underline_height);
        bottomLineWidth = getResources().getDimensionPixelSize(DimenResources.tab_underline_def_width);

        // Both callbacks rebuild the strip the same way.
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                updateTabs();
            }

            @Override
            public void onInvalidated() {
                updateTabs();
            }
        };

        scrollView = new HorizontalScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        // The indicator is drawn before super.dispatchDraw, so it sits behind the tab content.
        tabWidget = new TabWidget(getContext()) {
            @Override
            public void dispatchDraw(Canvas canvas) {
                if (canvas == null) {
                    return;
                }

                if (underLineDrawable != null) {
                    // save and restore keep this clip from limiting the children drawn later.
                    canvas.save(Canvas.ALL_SAVE_FLAG);

                    // Integer math: with an indicator width of 120 and a bottom line width of 40,
                    // the offset is 40 and the line spans indicatorLeft+40 to indicatorLeft+80. A
                    // bottom line wider than the tab makes the offset negative, so the line
                    // extends past the tab.
                    int offset = (indicatorWidth - bottomLineWidth) / 2;
                    int clipLeft = indicatorLeft + offset;
                    int clipTop = getHeight() - underLineHeight;
                    int clipRight = indicatorLeft + indicatorWidth - offset;
                    int clipBottom = getHeight();

                    canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);

                    underLineDrawable.setBounds(clipLeft, clipTop, clipRight, clipBottom);
                    underLineDrawable.draw(canvas);
                    canvas.restore();
                }

                if (backgroundDrawable != null) {
                    canvas.save(Canvas.ALL_SAVE_FLAG);

                    // The background is inset by dimen_2_block on the left and right and by
                    // sz_18px at the top and bottom.
                    int offset = getResources().getDimensionPixelSize(DimenResources.dimen_2_block);
                    int topOffset = getResources().getDimensionPixelSize(DimenResources.sz_18px);
                    int clipLeft = indicatorLeft + offset;
                    int clipTop = 0 + topOffset;
                    int clipRight = indicatorLeft + indicatorWidth - offset;
                    int clipBottom = getHeight() - topOffset;

                    canvas.clipRect(clipLeft, clipTop, clipRight, clipBottom);

                    backgroundDrawable.setBounds(clipLeft, clipTop, clipRight, clipBottom);
                    backgroundDrawable.draw(canvas);
                    canvas.restore();
                }

                super.dispatchDraw(canvas);
            }
        };
        // The built-in divider and strip are turned off; type 2 adds a divider back in applyType.
        tabWidget.setDividerDrawable(null);
        tabWidget.setStripEnabled(false);
        // WRAP_CONTENT width lets the strip grow wider than this view, so the HorizontalScrollView
        // can scroll it.
        scrollView.addView(tabWidget, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));

        addView(scrollView);

        // These defaults can be replaced later by applyType or by the setters.
        setUnderLineDrawable(getResources().getDrawable(DrawableResources.tab_underline));
        selectTextColor = getResources().getColor(ColorResources.tab_selected_color);
        unselectTextColor = getResources().getColor(ColorResources.tab_unselected_color);
    }

    /**
     * 设置底部指示器高度
     *
     * @param underLineHeight
     */
    public void setUnderLineHeight(int underLineHeight) {
        // This setter, like the others below, only stores the value; it takes effect at the next
        // draw of tabWidget.
        this.underLineHeight = underLineHeight;
    }

    /**
     * 设置底部指示器
     *
     * @param drawable
     */
    public void setUnderLineDrawable(Drawable drawable) {
        this.underLineDrawable = drawable;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        // The view's own background is not set. Instead the drawable is painted behind the
        // selected tab in dispatchDraw, and null stops that painting.
        this.backgroundDrawable = drawable;
    }


    /**
     * 设置底部指示器为颜色
     *
     * @param color
     */
    public void setUnderLineColor(int color) {
        setUnderLineDrawable(new ColorDrawable(color));
    }

    /**
     * 设置tab被选中时颜色
     *
     * @param color
     */
    public void setSelectTextColor(int color) {
        // TabAdapter copies the colors when it is constructed, so changing them afterwards does
        // not affect an adapter that already exists.
        this.selectTextColor = color;
    }

    /**
     * 设置tab未被选中时颜色
     *
     * @param color
     */
    public void setUnSelectTextColor(int color) {
        this.unselectTextColor = color;
    }

    /**
     * 设置底部滑块宽度
     *
     * @param width
     */
    public void setBottomLineWidth(int width) {
        this.bottomLineWidth = width;
    }

    /**
     * 设置tab具体类型
     */
    public void setType(int type) {
        applyType(type, false);
    }

    /**
     * Type 2 adds the divider and chooses colors by albumPreview. Type 3 changes only the colors.
     * Type 4 removes the underline and adds the background drawable. Any other value only stores
     * the type and leaves colors and drawables as they were.
     */
    public void applyType(int type, boolean albumPreview) {
        this.type = type;
        if (type == 2) {
            tabWidget.setDividerDrawable(DrawableResources.tab_divider);
            if (!albumPreview) {
                // tab被选择颜色
                selectTextColor = getResources().getColor(ColorResources.tab_selected_color2);
                // tab未被选择颜色
                unselectTextColor = getResources().getColor(ColorResources.tab_unselected_color2);
            } else {
                // tab被选择颜色
                selectTextColor = getResources().getColor(ColorResources.tab_light_selected_color2);
                // tab未被选择颜色
                unselectTextColor = getResources().getColor(ColorResources.tab_light_unselected_color2);
            }
            setUnderLineDrawable(getResources().getDrawable(DrawableResources.tab_underline));
        } else if (type == 3) {
            // tab被选择颜色
            selectTextColor = getResources().getColor(ColorResources.tab_user_detail_selected_color3);
            // tab未被选择颜色
            unselectTextColor = getResources().getColor(ColorResources.tab_user_detail_unselected_color3);

            setUnderLineDrawable(getResources().getDrawable(DrawableResources.tab_underline));
        } else if (type == 4) {
            setUnderLineDrawable(null);
            selectTextColor = Color.WHITE;
            unselectTextColor = 0xff929292;

            setBackgroundDrawable(getResources().getDrawable(DrawableResources.tab_background_red));
        }

        // Only this view is redrawn. Existing tab views keep their text colors until the adapter
        // rebuilds them.
        invalidate();
    }

    /**
     * 设置tab的长度是否等分父view
     */
    public void setAequilate(boolean aequilate) {
        this.aequilate = aequilate;

        // The widths are applied to the existing children at once; updateTabs applies them again
        // while the flag is true.
        equalizeTabWidths();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            // This replaces any page change listener already set on the pager.
            this.viewPager.setOnPageChangeListener(this);
        }
    }

    public void setOnTabSelectedListener(TabSelectListener listener) {
        this.cl = listener;
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Passing the same adapter does nothing. The old adapter is unregistered first so its
        // changes no longer rebuild this strip. The tabs are built before the new adapter is
        // registered.
        if (adapter != this.adapter) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            }
            this.adapter = adapter;
            updateTabs();
            if (this.adapter != null) {
                this.adapter.registerDataSetObserver(dataSetObserver);
            }
        }
    }

    final void updateTabs() {
        ListAdapter adapter = this.adapter;
        if (adapter == null || adapter.getCount() == 0) {
            tabWidget.removeAllViews();
            currentIndex = -1;
        } else {
            // An empty strip means this is the first build, so tab 0 becomes current.
            if (tabWidget.getChildCount() == 0) {
                currentIndex = 0;
            }

            int count = adapter.getCount();

            int index;
            for (index = 0; index < count; index++) {
                if (index < tabWidget.getChildCount()) {
                    // Only the visibility of the returned view changes; it is not inserted. The
                    // adapter must therefore update and return convertView for changes to appear,
                    // which TabAdapter does.
                    View v = adapter.getView(index, tabWidget.getChildTabViewAt(index), tabWidget);
                    v.setVisibility(View.VISIBLE);
                } else {
                    View v = adapter.getView(index, null, tabWidget);
                    // The index is kept as a string tag, and onClick parses it back.
                    v.setTag(String.valueOf(index));
                    tabWidget.addView(v);
                    v.setOnClickListener(this);
                }
            }

            // After the loop, index equals count, so the current tab is kept unless it is now hidden.
            final int selectedIndex = Math.min(currentIndex, index - 1);
            // For example, if the count shrinks from 5 to 3 while currentIndex is 4, the selection
            // becomes 2.
            currentIndex = selectedIndex;

            // 隐藏多余的tab
            if (count < tabWidget.getChildCount()) {
                while (count < tabWidget.getChildCount()) {
                    tabWidget.getChildTabViewAt(count).setVisibility(View.GONE);
                    count++;
                }

                tabWidget.setCurrentTab(selectedIndex);
            }
        }

        if (aequilate) {
            equalizeTabWidths();
        }
    }

    /**
     * 等分tab长度
     */
    private void equalizeTabWidths() {
        int count = tabWidget.getChildCount();
        int index = 0;

        while (index < count) {
            View child = tabWidget.getChildAt(index);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Hidden children are counted too. Integer division drops the remainder; for example,
            // 1080 / 4 gives 270 each.
            lp.width = DisplayUtils.screenWidth / count;
            child.setLayoutParams(lp);
            index++;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Child positions exist only after layout, so the first layout with tabs places the
        // indicator. After that, pager callbacks move it.
        if (firstLayout) {
            if (currentIndex >= 0 && currentIndex < tabWidget.getChildCount()) {
                firstLayout = false;
                View v = tabWidget.getChildTabViewAt(currentIndex);
                indicatorLeft = v.getLeft();
                indicatorWidth = v.getWidth();

                tabWidget.invalidate();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The last tab has no next tab to interpolate toward, so it returns early.
        if (position < 0 || position >= tabWidget.getChildCount() - 1) {
            return;
        }

        View v1 = null;
        View v2 = null;

        // ViewPager reports the left page of the two in view. When the current tab is that page,
        // the indicator moves from it to the next tab. Otherwise the current tab is position+1, so
        // the offset is inverted. For example, with currentIndex 2 and position 1 at offset 0.75,
        // the indicator is 25% of the way from tab 2 to tab 1.
        if (position == currentIndex) {
            v1 = tabWidget.getChildTabViewAt(position);
            v2 = tabWidget.getChildTabViewAt(position + 1);
        } else {
            v1 = tabWidget.getChildTabViewAt(position + 1);
            v2 = tabWidget.getChildTabViewAt(position);
            positionOffset = 1.0f - positionOffset;
        }

        // Linear interpolation: tab widths of 100 and 140 at offset 0.5 give 120. The int cast
        // truncates, and the idle snap corrects that later.
        indicatorWidth = (int) (v1.getWidth() + (v2.getWidth() - v1.getWidth()) * positionOffset);
        indicatorLeft = (int) (v1.getLeft() + (v2.getLeft() - v1.getLeft()) * positionOffset);

        tabWidget.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (position < 0 || position >= tabWidget.getChildCount()) {
            return;
        }

        // The indicator is not moved here; onPageScrolled and the idle state move it.
        currentIndex = position;
        tabWidget.setCurrentTab(position);
        View tabView = tabWidget.getChildTabViewAt(position);

        int selectedPosition = 0;
        boolean scrolled = false;

        // A tab hidden on the left is brought into view with half a tab width of margin. For
        // example, a tab with left 500 and width 100 at scrollX 600 scrolls to 450.
        if (tabView.getLeft() < scrollView.getScrollX()) {
            scrolled = true;
            selectedPosition = tabView.getLeft() - tabView.getWidth() / 2;
        } else if (tabView.getRight() > scrollView.getScrollX() + scrollView.getWidth()) {
            scrolled = true;
            // For example, right 900, scroll view width 720 and tab width 100 give 900 - 720 + 50
            // = 230.
            selectedPosition = tabView.getRight() - scrollView.getWidth() + tabView.getWidth() / 2;
        }

        if (scrolled) {
            scrollView.smoothScrollTo(selectedPosition, 0);
        }

        // TabAdapter, as cl, recolors the tabs through notifyDataSetChanged.
        if (cl != null) {
            cl.onTabSelected(position);
        }

        if (tabChangeListener != null) {
            tabChangeListener.onTabChange(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // At idle, the indicator snaps to the exact bounds of the current tab, which removes any
        // rounding left from the int casts while scrolling.
        if (state == ViewPager.SCROLL_STATE_IDLE && currentIndex >= 0
                && currentIndex < tabWidget.getChildCount()) {
            View v = tabWidget.getChildTabViewAt(currentIndex);
            indicatorLeft = v.getLeft();
            indicatorWidth = v.getWidth();

            tabWidget.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        int position = -1;
        Object tag = v.getTag();
        // A null tag or one with any non-digit character, including a minus sign, leaves position
        // at -1, and the click is ignored.
        if (tag != null && TextUtils.isDigitsOnly(tag.toString())) {
            position = Integer.parseInt(tag.toString());
        }
        if (position < 0 || position >= tabWidget.getChildCount()) {
            return;
        }
        // The click is ignored unless the view is still the child at its tagged index.
        if (v != tabWidget.getChildTabViewAt(position)) {
            return;
        }

        if (viewPager != null) {
            // currentIndex is not changed here; the selection changes through the pager's
            // onPageSelected. Without a pager, a click only notifies tabClickListener.
            viewPager.setCurrentItem(position);
        }

        if (tabClickListener != null) {
            tabClickListener.onTabClick(position);
        }
    }
}
