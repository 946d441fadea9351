/*
 * Copies animation ids from R into one class, each field named after its R.anim entry, so video
 * code can refer to them through it.
 */
package com.ixviria.star.videorecord;

import com.ixviria.star.R;

/**
 * Animation resource ids the video screens use.
 */
public final class AnimRes {
    public static final int in_from_right = R.anim.in_from_right;
    public static final int out_to_left = R.anim.out_to_left;
    public static final int video_record_loading_anim = R.anim.video_record_loading_anim;
}
