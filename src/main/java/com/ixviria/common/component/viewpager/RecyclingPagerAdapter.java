/*
 * A PagerAdapter that reuses page views. destroyItem removes a page from the container and stores
 * it in a ViewRecycler under its position and view type. When the same position is created again,
 * instantiateItem hands that view back to getView as convertView. Subclasses supply getView and
 * may override the view-type methods, and a type of -1 skips recycling.
 */
package com.ixviria.common.component.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    abstract public View getView(int position, View convertView, ViewGroup container);

    /**
     * This runs during base-class construction, so an override of getViewTypeCount runs before the
     * subclass's own fields are set.
     */
    private ViewRecycler viewRecycler = new ViewRecycler(getViewTypeCount());

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        if (-1 != viewType) {
            view = viewRecycler.getScrapView(position, viewType);
        }

        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (-1 != viewType) {
            viewRecycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }
}
