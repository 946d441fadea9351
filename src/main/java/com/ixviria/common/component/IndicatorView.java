/*
 * Draws its dots itself: onMeasure sizes the view from the normal drawable's intrinsic size, the
 * count and the gap, and onDraw centres the same row in whatever size the view gets. Nothing is
 * drawn until both drawables are set.
 */
package com.ixviria.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots: count dots offsets apart, the current one drawn with its own drawable.
 */
public class IndicatorView extends View {
	private Drawable normal;
	private Drawable current;
	private int offsets;
	private int count;
	private int currentIndex;

	public IndicatorView(Context context) {
		super(context);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicatorDrawables(Drawable normal, Drawable current) {
		this.normal = normal;
		this.current = current;
		requestLayout();
	}

	public void setOffsets(int px) {
		offsets = px;
		requestLayout();
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	/** Positions of an endless pager are taken modulo the count. */
	public void setCurrent(int index) {
		// Example: count 5 and index 7 make dot 2 current; with no dots the index is 0.
		currentIndex = count > 0 ? index % count : 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 3 dots 10 px wide with offsets 6 need 3*10 + 2*6 = 42 px, plus padding.
		int w = normal == null || count == 0 ? 0 : count * normal.getIntrinsicWidth() + (count - 1) * offsets;
		int h = normal == null ? 0 : normal.getIntrinsicHeight();
		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (normal == null || current == null) {
			return;
		}
		int w = normal.getIntrinsicWidth();
		int h = normal.getIntrinsicHeight();
		// Centres the row horizontally; the current drawable is drawn at the normal drawable's
		// size.
		int left = (getWidth() - (count * w + (count - 1) * offsets)) / 2;
		int top = (getHeight() - h) / 2;
		for (int i = 0; i < count; i++) {
			Drawable dot = i == currentIndex ? current : normal;
			dot.setBounds(left, top, left + w, top + h);
			dot.draw(canvas);
			left += w + offsets;
		}
	}
}
