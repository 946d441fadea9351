/*
 * Two-tab strip for the filter and music panels. After inflation it finds both tabs, listens for
 * their clicks and styles the filter tab as active without calling the listener. A click restyles
 * the tabs first and then passes this group and the clicked tab view to the OnSelectedListener.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.VideoRecordColors;

public class FilterTabView extends BaseKyhRadioGroup implements View.OnClickListener {

    public FilterTabView(Context context) {
        super(context);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set in onFinishInflate; setState compares against these two views by reference.
     */
    private View filterTab, musicTab;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        filterTab = findViewById(IdRes.video_filter);
        filterTab.setOnClickListener(this);

        musicTab = findViewById(IdRes.video_music);
        musicTab.setOnClickListener(this);
        setState(filterTab);
    }

    @Override
    public void onClick(View v) {
        setState(v);
        // The receiver gets the tab view itself, not an index.
        if (selectedListener != null) {
            selectedListener.onSelected(this, v);
        }
    }

    private void setState(View tab) {
        // The active tab gets red text and a red icon background, and the other gets the normal
        // text colour and a transparent icon; any other view leaves both tabs unchanged.
        if (tab == filterTab) {
            TextView text = (TextView)filterTab.findViewById(IdRes.video_filter_text);
            text.setTextColor(getResources().getColor(VideoRecordColors.video_record_red));
            View icon = filterTab.findViewById(IdRes.video_filter_icon);
            icon.setBackgroundColor(getResources().getColor(VideoRecordColors.video_record_red));

            TextView text2 = (TextView)musicTab.findViewById(IdRes.video_music_text);
            text2.setTextColor(getResources().getColor(VideoRecordColors.video_edit_tab_color_n));
            View icon2 = musicTab.findViewById(IdRes.video_music_icon);
            icon2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        } else if (tab == musicTab) {
            TextView text = (TextView)filterTab.findViewById(IdRes.video_filter_text);
            text.setTextColor(getResources().getColor(VideoRecordColors.video_edit_tab_color_n));
            View icon = filterTab.findViewById(IdRes.video_filter_icon);
            icon.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            TextView text2 = (TextView)musicTab.findViewById(IdRes.video_music_text);
            text2.setTextColor(getResources().getColor(VideoRecordColors.video_record_red));
            View icon2 = musicTab.findViewById(IdRes.video_music_icon);
            icon2.setBackgroundColor(getResources().getColor(VideoRecordColors.video_record_red));
        }

    }

}
