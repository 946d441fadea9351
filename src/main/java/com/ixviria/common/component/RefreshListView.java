/*
 * Extends ListView with a pull-down refresh header and a load-more footer, both created only when
 * the matching feature is switched on. Touch events drive a header state machine: 3 is idle, 1 is
 * pulling, 0 is pulled far enough, and 2 is refreshing. The header's top padding follows one third
 * of the drag distance, and letting go in state 0 animates the header into place and then calls
 * the refresh listener. Scroll callbacks track the visible rows, and either stopping near the end
 * or tapping the footer moves the footer to state 1 and calls the load-more listener. The caller
 * must then call finishRefresh or finishLoadMore so the states return to idle.
 */
package com.ixviria.common.component;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixviria.common.LayoutIds;
import com.ixviria.common.ViewIds;
import com.ixviria.star.R;

public class RefreshListView extends ListView implements OnScrollListener {

    // 拉动提示文字
	TextView headArrow;
	ProgressBar headProgress;

	LinearLayout headerView;
	private View footerView;
	private TextView footerImage;
	private ProgressBar footerProgress;

	// 用于保证startY的值在一个完整的touch事件中只被记录一次
	private boolean touchActive;

	// 触摸起始Y坐标
	private int touchStartY;

	// 首次可视条目的position
	private int firstVisibleItem;

	// 下拉刷新触发点
	private boolean reachedRefreshThreshold;

	// 箭头旋转动画
	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Natural height of the header, measured once in setupHeader; a top padding of minus this
	 * value hides the header completely.
	 */
	int headerHeight;
	private int headerWidth;

	/**
	 * 3 means idle, 1 means pulling below the threshold, 0 means released-to-refresh, and 2 means
	 * refreshing; it stays 0 until setupHeader sets it to 3.
	 */
	int headState; // 当前头部刷新状态
	/**
	 * 1 means loading, 2 means tap to load, and 3 means auto load; it stays 0 until setupFooter
	 * runs.
	 */
	int footState; // 当前底部刷新状态

	private boolean contentScrollable; // 第一屏是否填充满

	OnRefreshListener refreshListener;
	OnLoadMoreListener loadMoreListener;
	boolean canRefresh = false; // 是否开启下拉刷新功能
	private boolean canLoadMore = false; // 是否开启加载更多功能
	private boolean autoLoadMore = true; // 是否自动加载更多
	boolean noMoreData = false; // 显示更多是否结束

	private int totalItemCount;
	private int lastVisibleItem;
	/**
	 * Set on entering footer state 1 so the loading text and progress are applied once, and
	 * cleared again when the footer returns to state 2 or 3.
	 */
	boolean footerLoading = false;
	/**
	 * Scaled by 0.2 in onScrollStateChanged, so the default of 20 starts loading when the last
	 * visible row is within 4 rows of the end.
	 */
	private int loadMoreOffset = 20;

	/**
	 * -1 means no refresh time has been recorded yet.
	 */
	private long lastRefreshTime = -1;

	public RefreshListView(Context context) {
		super(context);
		initRefreshView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRefreshView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRefreshView(context);
	}

	/**
	 * 是否启用下拉刷新
	 */
	public void setCanRefresh(boolean canRefresh) {
		// The value starts false and only changes on a real change, so the disable branch runs
		// only after the header has been inflated; enabling again inflates a new header.
		if (this.canRefresh != canRefresh) {
			this.canRefresh = canRefresh;

			if (this.canRefresh) {
				setupHeader();
			}
			else {
				headerView.setVisibility(View.GONE);
				removeHeaderView(headerView);
			}
		}
	}

	/**
	 * 是否使用下方加载更多功能
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		// As with the header, the footer is only removed after setupFooter has created it.
		if (this.canLoadMore != canLoadMore) {
			this.canLoadMore = canLoadMore;

			if (this.canLoadMore) {
				setupFooter();
			}
			else {
				footerView.setVisibility(View.GONE);
				removeFooterView(footerView);
			}
		}
	}

	/**
	 * 是否在滑到底部的时候自动请求更多
	 */
	public void setAutoLoadMore(boolean auto) {
		autoLoadMore = auto;
	}

	/**
	 * 是否已无更多数据
	 */
	public boolean getNoMoreData() {
		return noMoreData;
	}

	/**
	 * 设置是否已无更多数据
	 */
	public void setNoMoreData(boolean has) {
		// The footer text changes to the no-data text only in footer states 2 and 3; in state 1
		// the loading text remains.
		if (noMoreData != has) {
			noMoreData = has;

			updateFooterState();
		}
	}

	private void initRefreshView(Context context) {
		// Build.VERSION.SDK is a string, so it is parsed; API level 9 is where setOverScrollMode
		// became available.
		if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}

		lastRefreshTime = -1;
		setOnScrollListener(this);
	}

	public void recordRefreshTime() {
		lastRefreshTime = System.currentTimeMillis();
	}

	public void setupHeader() {
		// Inflated with no parent, so it has no layout params and measureView falls back to
		// MATCH_PARENT by WRAP_CONTENT.
		headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.pull_to_refresh_head, null);

		// 初始化拉动提示
		headProgress = (ProgressBar) headerView.findViewById(ViewIds.head_progressBar);
		headArrow = (TextView) headerView.findViewById(ViewIds.head_tipsTextView);

		// 初始化动画
		initAnimations(0);

		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// Added as a non-selectable row; the state 3 update then hides it. Before layout its
		// height is 0, so animateHeaderBack gets h = -headerHeight, runs with zero duration, and
		// sets the padding to -headerHeight.
		addHeaderView(headerView, null, false);
		headState = 3;
		updateHeaderState();
	}

	/**
	 * 拉动刷新Arrow图片切换动画类型
	 */
	private void initAnimations(int duration) {
		// Any non-positive duration falls back to 250 ms.
		if (duration <= 0) {
			duration = 250;
		}

		LinearInterpolator li = new LinearInterpolator();

		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(li);
		rotateUpAnimation.setDuration(duration);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(li);
		rotateDownAnimation.setDuration(duration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * 测量View在屏幕中的大小
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so the width is not constrained; the
		// height is exact only for a positive fixed height and otherwise reports the view's
		// natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		}
		else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/*
	 * 初始化底部显示更多的内容
	 */
	private void setupFooter() {
		footerView = LayoutInflater.from(getContext()).inflate(LayoutIds.pull_to_refresh_load_more, null);

		footerProgress = (ProgressBar) footerView.findViewById(ViewIds.pull_to_refresh_progress);
		footerImage = (TextView) footerView.findViewById(ViewIds.load_more);

		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap is ignored while a pull refresh is running, while a load is already in
				// progress, or after the caller has said there is no more data.
				if (!canRefresh || headState != 2) { // 避免下拉刷新，没有结束的时候触发加载更多
					if (footState == 1 || noMoreData) {
						// 正在加载不能触发加载事件
						return;
					}

					footState = 1;
					updateFooterState();

					if (loadMoreListener != null) {
						loadMoreListener.onLoadMore();
					}
				}
			}
		});
		addFooterView(footerView);

		// The initial footer state follows autoLoadMore at the time the footer is built; later
		// changes take effect at finishLoadMore.
		if (autoLoadMore) {
			// 自动加载更多
			footState = 3;
		}
		else {
			footState = 2;
		}

		updateFooterState();
	}

	/*
	 * 记录当前第一个可见item的位置，决定ListView何时出现拖动事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;

		// 为了适应下方加载更多机制，最后距离底部一个pulltorefresh，和footer两个item高度
		lastVisibleItem = firstVisibleItem + visibleItemCount - 2;
		this.totalItemCount = totalItemCount - 2;

		// True when there are more rows than fit on screen.
		if (totalItemCount > visibleItemCount) {
			this.contentScrollable = true;
		}
		else {
			this.contentScrollable = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (canLoadMore && autoLoadMore && !noMoreData) {
			// 为了适应下方加载更多机制，最后距离底部一个pulltorefresh，和footer两个item高度
			if (lastVisibleItem >= totalItemCount - loadMoreOffset * 0.2 && scrollState == SCROLL_STATE_IDLE) {

				// Loading more is not started while a pull refresh is running.
				if (canRefresh && headState == 2) {
					return;
				}

				if (footState == 1) {
					// 正在加载不能触发加载事件
					return;
				}
				footState = 1;
				updateFooterState();

				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With refresh disabled this behaves as a plain ListView.
		if (!canRefresh) {
			return super.onTouchEvent(event);
		}

		// A pull does not start while the footer is loading.
		if (canLoadMore && footState == 1) {
			// 正在加载不能触发刷新
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is recorded only when the list is at its top row; a repeated DOWN
			// while active moves it.
			if (firstVisibleItem == 0 && !touchActive) {
				touchActive = true;
				touchStartY = (int) event.getY();
			}
			else if (firstVisibleItem == 0 && touchActive) {
				touchStartY = (int) event.getY();
			}

			break;

		case MotionEvent.ACTION_MOVE:
			int currentY = (int) event.getY();
			// A drag that began lower in the list takes its start point at the first move after
			// row 0 becomes visible.
			if (!touchActive && firstVisibleItem == 0) {
				touchActive = true;
				touchStartY = currentY;
			}

			if (headState == 2) {
				// 不能触发拉动事件，如果已经拉动领取数据
			}
			else if (touchActive) {
				// 状态为 手松刷新 ，无论是否滑动，优先获取RELEASE状态
				if (headState == 0) {
					// 【RELEASE_TO_REFRESH】状态改变时的处理
					// 解决在【RELEASE_TO_REFRESH】状态，直接跳出的问题
					setSelection(0);
					// The drag is divided by 3 before being compared with headerHeight; with a 60
					// px header, about 180 px of drag moves the header from state 1 to state 0.
					if ((currentY - touchStartY) / 3 < headerHeight && (currentY - touchStartY) > 0) {
						headState = 1;
						updateHeaderState();
					}
					else if ((currentY - touchStartY) <= 0) {
						headState = 3;
						updateHeaderState();
					}
				}

				// 状态为 下拉刷新
				if (headState == 1) {
					// 【PULL_To_REFRESH】状态改变时的处理
					setSelection(0);
					if ((currentY - touchStartY) / 3 >= headerHeight) {
						headState = 0;
						reachedRefreshThreshold = true;
						updateHeaderState();
					}
					else if ((currentY - touchStartY) <= 0) {
						headState = 3;
						updateHeaderState();
					}
				}

				// 防止DONE滑回，直接跳入【PULL_To_REFRESH】状态
				if (headState == 3 && (currentY - touchStartY) > 0) {
					headState = 1;
					updateHeaderState();
				}

				// 按拉动距离的三分之一移动头部
				if (headState == 1) {
					// With headerHeight 60 and a 90 px drag, the padding is -30, so half of the
					// header shows.
					headerView.setPadding(0, -1 * headerHeight + (currentY - touchStartY) / 3, 0, 0);
				}

				// 松手都刷新
				if (headState == 0) {
					// Past the threshold the padding turns positive, so the header stretches
					// beyond its natural height.
					headerView.setPadding(0, (currentY - touchStartY) / 3 - headerHeight, 0, 0);
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			// Letting go while pulling collapses the header to idle; letting go past the threshold
			// starts a refresh. A refresh that is already running is left alone.
			if (headState != 2) {
				// 释放头部
				if (headState == 3) {
					// 心满意足的啥都不干
				}
				else {
					if (headState == 1) {
						// 下拉未到刷新位置，松手后收回
						headState = 3;
						updateHeaderState();
					}

					if (headState == 0) {
						headState = 2;
						updateHeaderState();
					}
				}
			}
			touchActive = false;
			reachedRefreshThreshold = false;

			break;
		}

		// The event always reaches ListView, so normal scrolling continues during a pull.
		return super.onTouchEvent(event);
	}

	/**
	 * 头部item的状态设置
	 */
	private void updateHeaderState() {
		if (!canRefresh) {
			return;
		}

		switch (headState) {
		case 0: // 下拉成松手刷新
			headProgress.setVisibility(View.GONE);
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setText(R.string.p2refresh_release_refresh);
			break;

		case 1: // 松手成下拉刷新
			headProgress.setVisibility(View.GONE);
			headArrow.setVisibility(View.VISIBLE);
			if (reachedRefreshThreshold) {
				reachedRefreshThreshold = false;
			}
			headArrow.setText(R.string.p2refresh_pull_to_refresh);
			break;

		case 2: // 执行刷新 正在刷新...

			// The header settles at its natural height first; only when the animation ends does
			// the loading text appear and onRefresh run.
			animateHeaderBack(new Runnable() {
				@Override
				public void run() {
					headProgress.setVisibility(View.VISIBLE);
					headArrow.setVisibility(View.VISIBLE);
					headArrow.setText(R.string.p2refresh_doing_head_refresh);

					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
			});
			break;

		case 3: // 正常状态 完成

			animateHeaderBack(new Runnable() {
				@Override
				public void run() {
					headerView.setPadding(0, -1 * headerHeight, 0, 0);
				}
			});
			break;
		}
	}

	private void animateHeaderBack(final Runnable r) {
		// Top padding adds to the header's laid-out height, so h is the current padding. Example
		// with headerHeight 60: a height of 120 animates padding 60 to 0 in 180 ms, and a height
		// of 30 animates -30 to -60 in 150 ms.
		int h = headerView.getHeight() - headerHeight;

		ValueAnimator a = new ValueAnimator();

		if (h > 0) {
			// 展开的动画
			a.setIntValues(h, 0);
			int duration = h * 180 / headerHeight;
			a.setDuration(duration);
		}
		else {
			// 折叠的动画
			a.setIntValues(h, -headerHeight);
			a.setDuration((h + headerHeight) * 300 / headerHeight);
		}

		a.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int val = (Integer) animation.getAnimatedValue();
				headerView.setPadding(0, val, 0, 0);
			}
		});

		// The runnable passed in runs from onAnimationEnd, so each state's follow-up waits for the
		// padding animation.
		a.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				r.run();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		a.start();
	}

	private void updateFooterState() {
		if (!canLoadMore) {
			return;
		}

		// 底部提示图标
		switch (footState) {
		case 1: // 正在加载
			// While footerLoading is set, repeated state 1 updates change nothing.
			if (!footerLoading) {
				footerImage.setText(R.string.p2refresh_doing_end_refresh);

				footerLoading = true;

				footerImage.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.VISIBLE);
			}
			break;

		// States 2 and 3 differ only in the prompt text; both hide the progress bar and fall back
		// to the no-data text when noMoreData is set.
		case 2: // 点击加载更多
			if (noMoreData) {
				footerImage.setText(R.string.p2refresh_end_nodata);
				footerLoading = false;
			}
			else {
				footerImage.setText(R.string.p2refresh_end_click_load_more);
				footerLoading = false;
			}

			footerImage.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			break;

		case 3: // 自动加载更多
			if (noMoreData) {
				footerImage.setText(R.string.p2refresh_end_nodata);
				footerLoading = false;
			}
			else {
				footerImage.setText(R.string.p2refresh_end_load_more);
				footerLoading = false;
			}
			footerImage.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 主动触发下拉刷新
	 */
	public void beginRefresh() {
		// Starts only from idle. headState stays 0 until setupHeader runs, so this returns early
		// when refresh was never enabled; it also returns while the footer is loading.
		if (headState != 3) {
			return;
		}
		if (footState == 1) {
			return;
		}

		headState = 2;
		headProgress.setVisibility(View.VISIBLE);
		headArrow.setVisibility(View.VISIBLE);
		headArrow.setText(R.string.p2refresh_doing_head_refresh);

		ValueAnimator a = new ValueAnimator();
		// Animates the padding from its current value to 0 over 300 ms, showing the whole header
		// before onRefresh is called.
		a.setIntValues(headerView.getPaddingTop(), 0);
		a.setDuration(300);
		a.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int val = (Integer) animation.getAnimatedValue();
				headerView.setPadding(0, val, 0, 0);
			}
		});

		a.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		a.start();
	}

	/**
	 * 绑定刷新事件监听器
	 * 
	 * @param listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		// A null argument is ignored, so a listener cannot be cleared through these setters.
		if (listener != null) {
			this.refreshListener = listener;
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		if (listener != null) {
			this.loadMoreListener = listener;
		}
	}

	/**
	 * 通知数据加载完毕
	 */
	public void finishRefresh(boolean resetTime) {
		// Idle state animates the header closed; when resetTime is true, the refresh time is also
		// recorded and the list jumps to its top.
		headState = 3;
		updateHeaderState();
		if (resetTime) {
			lastRefreshTime = System.currentTimeMillis();
			firstVisibleItem = 0;
			setSelection(0);
		}
	}

	public void finishLoadMore(boolean resetTime) {
		// The footer returns to whichever idle state matches the current autoLoadMore setting.
		if (autoLoadMore) {
			// 自动加载更多
			footState = 3;
		}
		else {
			footState = 2;
		}

		updateFooterState();
	}

	public ListAdapter getOriginAdapter() {
		ListAdapter listAdapter = super.getAdapter();
		// Adding a header or footer makes ListView wrap the adapter in a HeaderViewListAdapter, so
		// this returns the adapter the caller supplied.
		if (listAdapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
		}
		else {
			return listAdapter;
		}
	}

	/**
	 * 通知数据加载完毕
	 */
	public void finishRefreshSetMore(boolean resetTime, boolean hasMore) {
		finishRefresh(resetTime);
		// The hasMore value is applied only when resetTime is true.
		if (resetTime) {
			recordRefreshTime();
			setNoMoreData(!hasMore);
		}
	}

	/**
	 * 点击加载更多请求完毕，设置是否还有更多
	 */
	public void finishLoadMoreSetMore(boolean resetTime, boolean hasMore) {
		finishLoadMore(resetTime);
		// As above, hasMore is applied only when resetTime is true.
		if (resetTime) {
			setNoMoreData(!hasMore);
		}
	}

	@Override
	protected void layoutChildren() {
		// Any exception thrown during ListView's layout is caught here and dropped.
		try {
			super.layoutChildren();
		}
		catch (Exception ex) {
			// 忽略布局时的异常
		}
	}
}
