/*
 * Exposes the five drawable ids sk1 to sk5 from the app's R as constants; each field equals its
 * R.drawable counterpart.
 */
package com.ixviria.common;

import com.ixviria.star.R;

/**
 * The placeholder backgrounds AppUtil.randomSkinId picks from.
 */
public final class Skins {
	public static final int sk1 = R.drawable.sk1;
	public static final int sk2 = R.drawable.sk2;
	public static final int sk3 = R.drawable.sk3;
	public static final int sk4 = R.drawable.sk4;
	public static final int sk5 = R.drawable.sk5;
}
