/*
 * A refresh list used as one tab page. Row 0 is treated as a header of headHeight, so
 * getScrollOffsetY can report scroll distance to the container. A pending scroll target is applied
 * inside layoutChildren, either by jumping or by smooth scrolling. Subclasses provide the count,
 * footer loading and animations.
 */
package com.ixviria.star.ui.tablistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixviria.common.component.OnLoadMoreListener;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.share.TopicNavigator;

public abstract class TabBaseListView extends RefreshListView {
	/**
	 * -1 means no pending scroll; any other value is consumed and reset in the next
	 * layoutChildren.
	 */
	private int pendingScrollPosition;
	private boolean useSmoothScroll;
	private int pendingScrollOffset;
	private int headHeight;
	public boolean autoLoadEnabled;

	public TabBaseListView(Context context) {
		super(context);
	}

	public TabBaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 元素披露控制，高度为0，用于计算滚动高度
	 */
	public void updateFooterState() {
		setDividerHeight(0);
		// 附属子View的自动播放
		setRecyclerListener(new RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				TopicNavigator.checkPlayingChildren(view);
			}
		});
		// Loading more is delegated to the subclass's setupFooter.
		setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				setupFooter();
			}
		});
	}

	/* 头部高度 */
	public void setHeadHeight(int value) {
		headHeight = value;
	}

	/**
	 * Row 0 counts as headHeight and later rows as the first visible row's height: headHeight 400,
	 * position 3, height 200 and top -50 give 850.
	 */
	public int getScrollOffsetY() {
		int top = 0;
		View v = getChildAt(0);
		if (v != null) {
			int firstVisiblePosition = getFirstVisiblePosition();
			top = -v.getTop();
			if (firstVisiblePosition > 0) {
				top += headHeight;
				top += (firstVisiblePosition - 1) * v.getHeight();
			}
		}
		return top;
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		if (pendingScrollPosition != -1) {
			int toPosition = pendingScrollPosition;
			pendingScrollPosition = -1;
			// Adding 1 makes a target in the first, possibly clipped, slot count as out of view.
			int firstVisiblePosition = getFirstVisiblePosition() + 1;
			int lastVisiblePosition = getLastVisiblePosition();
			if (toPosition < firstVisiblePosition || toPosition > lastVisiblePosition) {
				int screenHeight = (int) (getHeight() * 0.33f);
				// Jumps directly, then lays out again so the new position takes effect in this
				// pass.
				if (!useSmoothScroll) {
					setSelectionFromTop(toPosition, pendingScrollOffset);
					super.layoutChildren();
				} else {
					// Before smooth scrolling, jumps to within twice the visible span of the
					// target. With visible 49 to 58 and target 0, the list jumps to 16 and then
					// glides to 0.
					int fakeDis = (lastVisiblePosition - firstVisiblePosition) * 2;
					if (toPosition < firstVisiblePosition) {
						int fakePos = toPosition + fakeDis;
						if (fakePos >= getCount()) {
							fakePos = getCount() - 1;
						}
						if (fakePos < firstVisiblePosition) {
							setSelection(fakePos);
							super.layoutChildren();
						}
					} else {
						int fakePos = toPosition - fakeDis;
						if (fakePos < 0) {
							fakePos = 0;
						}
						if (fakePos > lastVisiblePosition) {
							setSelection(fakePos);
							super.layoutChildren();
						}
					}
					smoothScrollToPositionFromTop(toPosition, pendingScrollOffset);
				}
			}
		}
	}

	/**
	 * Used to clamp the jump position to the last index.
	 */
	@Override
	public abstract int getCount();

	/**
	 * 底部加载
	 */
	public abstract void setupFooter();

	/* 用于页面切换之后的东西 */
	public void onPageShow() {
	}

	/* 用于页面切换之后的东西 */
	public void onPageHide() {
	}

	/**
	 * 动画添加
	 */
	public abstract void initAnimations(int index);
}
