/*
 * A tab bar of four containers plus an add button that keeps at most one tab marked selected. Tabs
 * map to positions 0 to 3 through indexOf and viewAt. Clicking a different tab moves the selected
 * state and reports the old and new positions to the listener, while the add button is reported on
 * its own and leaves the selection alone. setSelectedPos changes the selection silently.
 */
package com.ixviria.star.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixviria.star.R;

public class FragmentMenuBar extends LinearLayout implements View.OnClickListener {
    private View dynamicContainer;

    private View findContainer;

    private View addButton;

    private View topicContainer;

    private View personContainer;

    private FragmentMenuBarListener menuBarListener;

    private View selectedView;

    public FragmentMenuBar(Context context) {
        super(context);
    }

    public FragmentMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentMenuBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuBarListener(FragmentMenuBarListener listener) {
        menuBarListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dynamicContainer = findViewById(R.id.menubar_dynamic_container);
        dynamicContainer.setOnClickListener(this);

        findContainer = findViewById(R.id.menubar_find_container);
        findContainer.setOnClickListener(this);

        addButton = findViewById(R.id.menubar_add);
        addButton.setOnClickListener(this);

        topicContainer = findViewById(R.id.menubar_topic_container);
        topicContainer.setOnClickListener(this);

        personContainer = findViewById(R.id.menubar_person_container);
        personContainer.setOnClickListener(this);

        // The first tab starts selected once the layout is inflated, so old is non-null on the
        // first click unless setSelectedPos cleared the selection.
        dynamicContainer.setSelected(true);
        selectedView = dynamicContainer;
    }

    @Override
    public void onClick(View view) {
        if (view == addButton) {
            if (menuBarListener != null) {
                menuBarListener.onAddClicked();
            }
        } else {
            // Tapping the current tab does nothing and sends no callback.
            if (view == selectedView) {
                return;
            }
            View old = selectedView;
            selectedView = view;
            if (old != null) {
                old.setSelected(false);
            }
            selectedView.setSelected(true);

            if (menuBarListener != null) {
                // Called after both states are updated; when nothing was selected, oldPos is -1.
                menuBarListener.onTabChanged(indexOf(old), indexOf(selectedView));
            }
        }
    }

    /**
     * Sends no callback. A position outside 0 to 3 leaves no tab selected: setSelectedPos(5)
     * clears the selection, and a later click on the find tab reports onTabChanged(-1, 1).
     */
    public void setSelectedPos(int pos) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selectedView = viewAt(pos);
        if (selectedView != null) {
            selectedView.setSelected(true);
        }
    }

    private int indexOf(View v) {
        // Returns -1 for null and for any view other than the four tabs, including the add button.
        int index = -1;

        if (v == dynamicContainer) {
            index = 0;
        } else if (v == findContainer) {
            index = 1;
        } else if (v == topicContainer) {
            index = 2;
        } else if (v == personContainer) {
            index = 3;
        }

        return index;
    }

    private View viewAt(int pos) {
        View v = null;

        if (pos == 0) {
            v = dynamicContainer;
        } else if (1 == pos) {
            v = findContainer;
        } else if (2 == pos) {
            v = topicContainer;
        } else if (3 == pos) {
            v = personContainer;
        }

        return v;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches on the bar itself so they do not fall through to views behind it.
        return true;
    }
}
