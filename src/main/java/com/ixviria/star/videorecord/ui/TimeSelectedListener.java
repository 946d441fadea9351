/*
 * Callback from TimeSelectorView; the id passed is the view id of the checked RadioButton.
 */
package com.ixviria.star.videorecord.ui;

/**
 * 录制时长选择的回调，参数为选中按钮的 id
 */
public interface TimeSelectedListener {
    void onTimeSelected(int id);
}
