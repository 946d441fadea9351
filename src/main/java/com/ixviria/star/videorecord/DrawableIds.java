/*
 * Gathers the drawable ids used by the video recording screens as constants of one class. Each
 * field takes the value of the R.drawable entry with the same name, so code in the video packages
 * can refer to these images through this class instead of R.
 */
package com.ixviria.star.videorecord;

import com.ixviria.star.R;

/**
 * Drawable resource ids the video screens use.
 */
public final class DrawableIds {
    /**
     * A pair of follow-item images, one with the _sel suffix and one with _unsel.
     */
    public static final int recomm_follow_item_sel = R.drawable.recomm_follow_item_sel;
    public static final int recomm_follow_item_unsel = R.drawable.recomm_follow_item_unsel;
    /**
     * Filter images run from video_filter0 to video_filter18 with no gaps, nineteen in all. Adding
     * a filter means adding the next number here along with a drawable of the same name.
     */
    public static final int video_filter0 = R.drawable.video_filter0;
    public static final int video_filter1 = R.drawable.video_filter1;
    public static final int video_filter2 = R.drawable.video_filter2;
    public static final int video_filter3 = R.drawable.video_filter3;
    public static final int video_filter4 = R.drawable.video_filter4;
    public static final int video_filter5 = R.drawable.video_filter5;
    public static final int video_filter6 = R.drawable.video_filter6;
    public static final int video_filter7 = R.drawable.video_filter7;
    public static final int video_filter8 = R.drawable.video_filter8;
    public static final int video_filter9 = R.drawable.video_filter9;
    public static final int video_filter10 = R.drawable.video_filter10;
    public static final int video_filter11 = R.drawable.video_filter11;
    public static final int video_filter12 = R.drawable.video_filter12;
    public static final int video_filter13 = R.drawable.video_filter13;
    public static final int video_filter14 = R.drawable.video_filter14;
    public static final int video_filter15 = R.drawable.video_filter15;
    public static final int video_filter16 = R.drawable.video_filter16;
    public static final int video_filter17 = R.drawable.video_filter17;
    public static final int video_filter18 = R.drawable.video_filter18;
    /**
     * The music entries come in pairs that differ only in the _n or _p ending, for the hot list
     * and for the local list.
     */
    public static final int video_music_hot_n = R.drawable.video_music_hot_n;
    public static final int video_music_hot_p = R.drawable.video_music_hot_p;
    public static final int video_music_local_n = R.drawable.video_music_local_n;
    public static final int video_music_local_p = R.drawable.video_music_local_p;
    /**
     * A single cut-point image with no paired variant.
     */
    public static final int video_record_cut_point = R.drawable.video_record_cut_point;
    /**
     * The edit item and time button images also come in _n and _p pairs.
     */
    public static final int video_record_edit_item_b_n = R.drawable.video_record_edit_item_b_n;
    public static final int video_record_edit_item_b_p = R.drawable.video_record_edit_item_b_p;
    public static final int video_record_time_btn_n = R.drawable.video_record_time_btn_n;
    public static final int video_record_time_btn_p = R.drawable.video_record_time_btn_p;
}
