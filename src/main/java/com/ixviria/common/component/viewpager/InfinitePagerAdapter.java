/*
 * Makes a finite list of pages look a hundred times longer: getCount reports getRealCount() * 100,
 * and every position is reduced modulo the real count before it reaches the recycling base class
 * or getRealView. For example, with 3 real pages getCount is 300 and position 7 maps to real page
 * 1.
 */
package com.ixviria.common.component.viewpager;

import android.view.View;
import android.view.ViewGroup;

public abstract class InfinitePagerAdapter extends RecyclingPagerAdapter {

    abstract public View getRealView(int position, View convertView, ViewGroup container);

    abstract public int getRealCount();

    @Override
    public int getCount() {
        return getRealCount() * 100;
    }

    public int getRealPosition(int position) {
        return position % getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, getRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, getRealPosition(position), object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        return getRealView(getRealPosition(position), convertView, container);
    }

}
