/*
 * Reports the index of a selected option to the receiver.
 */
package com.ixviria.common.component;

public interface OnSelectListener {
    public void onSelect(int index);
}
