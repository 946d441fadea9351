/*
 * Aliases four R.drawable ids of the app package as constants; each field equals its R.drawable
 * counterpart.
 */
package com.ixviria.common;

import com.ixviria.star.R;

/**
 * Drawables the image loader and the avatar view use.
 */
public final class Drawables {
	public static final int avatar_mask = R.drawable.avatar_mask;
	public static final int avatar_v = R.drawable.avatar_v;
	public static final int empty_photo_head = R.drawable.empty_photo_head;
	public static final int transparent = R.drawable.transparent;
}
