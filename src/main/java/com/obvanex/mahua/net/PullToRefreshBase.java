/*
 * Places a subclass-supplied content view between a header and a footer LoadingLayout and hides
 * both with negative padding. It reveals one of them by scrolling the whole layout while the user
 * drags. onInterceptTouchEvent decides when a vertical drag starts, asking isReadyForPullDown and
 * isReadyForPullUp whether the content sits at its top or bottom. onTouchEvent then follows the
 * finger through handlePullMove, which moves the layout by half the travel and switches labels at
 * layoutHeight. Releasing past that point scrolls to the loading view and calls OnRefreshListener,
 * and the layout stays refreshing until onRefreshComplete. SmoothScroller animates every
 * programmatic scroll through a Handler made with the view.
 */
package com.obvanex.mahua.net;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.obvanex.mahua.R;
import com.obvanex.mahua.R2;
import com.obvanex.mahua.layout.LoadingLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener {
		public void onRefresh();
	}

	public static interface OnPullEventListener {
		public void onPullEvent();
	}

	/**
	 * Animates scrollY from startY to targetY over ANIMATION_DURATION_MS, posting itself again
	 * every FRAME_DELAY_MS until it lands on targetY or stop is called.
	 */
	final class SmoothScroller implements Runnable {
		static final int ANIMATION_DURATION_MS = 190;
		static final int FRAME_DELAY_MS = 16;
		private boolean isRunning = true;
		private long startTime = -1L;
		private int currentY = -1;
		private final Handler handler;
		private final int startY;
		private final int targetY;
		private final Interpolator interpolator;

		public SmoothScroller(Handler handler, int start, int target) {
			this.handler = handler;
			startY = start;
			targetY = target;
			interpolator = new AccelerateDecelerateInterpolator();
		}

		public void run() {
			// The first run only records the start time and moves nothing; currentY is still -1,
			// so the next frame is posted.
			if (startTime == -1L) {
				startTime = System.currentTimeMillis();
			} else {
				// Elapsed time is scaled to 0..1000 and clamped. For example, 95 ms of 190 gives
				// 500, and interpolation(0.5) is 0.5. Going from 0 to -120, deltaY is 120, y is 60
				// and currentY becomes -60.
				long currentTime = Math.max(
						Math.min((System.currentTimeMillis() - startTime) * 1000L / ANIMATION_DURATION_MS, 1000L), 0L);
				int deltaY = startY - targetY;
				float yf = interpolator.getInterpolation((float) currentTime / 1000f);
				int y = Math.round(deltaY * yf);
				currentY = startY - y;
				scrollToOffset(currentY);
			}
			// At 1000 the interpolation is 1, so y equals deltaY, currentY equals targetY exactly,
			// and the loop ends.
			if (isRunning && targetY != currentY) {
				handler.postDelayed(this, FRAME_DELAY_MS);
			}
		}

		/**
		 * Clearing isRunning stops a run already in progress from posting again, and
		 * removeCallbacks drops a frame that is already queued.
		 */
		public void stop() {
			isRunning = false;
			handler.removeCallbacks(this);
		}
	}

	/**
	 * Finger travel is divided by this, so the layout moves half as far as the finger.
	 */
	static final float DRAG_FACTOR = 2;

	/**
	 * RESET becomes PULL_TO_REFRESH once a drag passes layoutHeight. Release or startRefreshing
	 * moves it to REFRESHING or MANUAL_REFRESHING, and reset returns it to RESET.
	 */
	static final int STATE_RESET = 0;
	static final int STATE_PULL_TO_REFRESH = 1;
	static final int STATE_REFRESHING = 2;
	static final int STATE_MANUAL_REFRESHING = 3;

	/**
	 * mode is the configured direction. With MODE_BOTH, currentMode holds the direction of the
	 * latest drag; otherwise it equals mode.
	 */
	public static final int MODE_PULL_DOWN = 1;
	public static final int MODE_PULL_UP = 2;
	public static final int MODE_BOTH = 3;

	T contentView;

	private int touchSlop;
	private float initialMotionX;
	private float initialMotionY;
	private float lastMotionY;
	private boolean isBeingDragged = false;
	private int state = STATE_RESET;
	private int mode = MODE_PULL_DOWN;
	/**
	 * Stays 0 until the first drag when mode is MODE_BOTH.
	 */
	private int currentMode;
	private boolean pullEnabled = true;
	private boolean touchEnabled = true;

	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	/**
	 * Ends up as the footer's measured height. It serves as the hidden padding at both ends, the
	 * drag threshold and the scroll distance while refreshing.
	 */
	private int layoutHeight;

	private PullToRefreshBase<T>.SmoothScroller smoothScroller;
	private OnRefreshListener onRefreshListener;
	private final Handler handler = new Handler();

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public final T getRefreshableView() {
		return contentView;
	}

	public final T getContentView() {
		return contentView;
	}

	public final boolean isTouchEnabled() {
		return touchEnabled;
	}

	public final boolean isPullEnabled() {
		return pullEnabled;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING || state == STATE_MANUAL_REFRESHING;
	}

	public final void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	/**
	 * The only way back from a refresh: it resets the state and scrolls back to 0, and does
	 * nothing when already RESET.
	 */
	public final void onRefreshComplete() {
		if (state != STATE_RESET) {
			reset();
		}
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public final void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public void setLastUpdatedLabel(String label) {
		if (headerLayout != null) {
			headerLayout.setLastUpdatedLabel(label);
		}
		if (footerLayout != null) {
			footerLayout.setLastUpdatedLabel(label);
		}
	}

	public void setPullLabel(String label) {
		if (headerLayout != null) {
			headerLayout.setPullLabel(label);
		}
		if (footerLayout != null) {
			footerLayout.setPullLabel(label);
		}
	}

	public void setReleaseLabel(String label) {
		if (headerLayout != null) {
			headerLayout.setReleaseLabel(label);
		}
		if (footerLayout != null) {
			footerLayout.setReleaseLabel(label);
		}
	}

	public final void setRefreshing() {
		startRefreshing(true);
	}

	/**
	 * Enters the refreshing state without calling the listener, then marks it MANUAL_REFRESHING;
	 * calls while already refreshing are ignored.
	 */
	public final void startRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			startRefreshingState(doScroll);
			state = STATE_MANUAL_REFRESHING;
		}
	}

	public final boolean canPullDown() {
		// Also true before any drag in MODE_BOTH, because currentMode is still 0 then.
		return currentMode != PullToRefreshBase.MODE_PULL_UP;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (touchEnabled) {
			// While refreshing with pulls enabled, every touch is consumed, so the content can be
			// neither scrolled nor pulled again.
			if (isRefreshing() && pullEnabled) {
				handled = true;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
				handled = false;
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isReadyForPull()) {
						lastMotionY = event.getY();
						initialMotionY = lastMotionY;
						handled = true;
					}
					break;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					if (isBeingDragged) {
						isBeingDragged = false;
						// PULL_TO_REFRESH here means the drag ended beyond layoutHeight. Short of
						// it, or with no listener, the layout springs back to 0.
						if (state == STATE_PULL_TO_REFRESH && onRefreshListener != null) {
							startRefreshingState(true);
							onRefreshListener.onRefresh();
						} else {
							smoothScrollTo(0);
						}
						handled = true;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if (isBeingDragged) {
						lastMotionY = event.getY();
						handlePullMove();
						handled = true;
					}
					break;
				}
			}
		}
		return handled;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		if (touchEnabled) {
			if (isRefreshing() && pullEnabled) {
				intercepted = true;
			} else {
				int action = event.getAction();
				// Up or cancel ends any drag and is never intercepted.
				if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
					isBeingDragged = false;
				} else if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
					intercepted = true;
				} else {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						if (isReadyForPull()) {
							lastMotionY = event.getY();
							initialMotionY = lastMotionY;
							initialMotionX = event.getX();
							isBeingDragged = false;
						}
						break;

					case MotionEvent.ACTION_MOVE:
						if (isReadyForPull()) {
							float y = event.getY();
							float yDiff = y - lastMotionY;
							float absDiff = Math.abs(yDiff);
							float xDiff = event.getX() - initialMotionX;
							float absxDiff = Math.abs(xDiff);
							// A drag starts only past touchSlop and when the movement is more
							// vertical than horizontal. yDiff is measured from the down position,
							// because lastMotionY changes only when a drag starts. For example,
							// with a slop of 8, down at y=100 and a move to y=112 starts a
							// pull-down if the content is at its top.
							if (absDiff > touchSlop && absDiff > absxDiff) {
								if ((mode == MODE_PULL_DOWN || mode == MODE_BOTH) && yDiff >= 1e-4f
										&& isReadyForPullDown()) {
									lastMotionY = y;
									isBeingDragged = true;
									if (mode == MODE_BOTH) {
										currentMode = PullToRefreshBase.MODE_PULL_DOWN;
									}
								} else if ((mode == MODE_PULL_UP || mode == MODE_BOTH) && yDiff <= 1e-4f
										&& isReadyForPullUp()) {
									// A finger moving up pulls the footer, provided the content is
									// at its bottom.
									lastMotionY = y;
									isBeingDragged = true;
									if (mode == MODE_BOTH) {
										currentMode = PullToRefreshBase.MODE_PULL_UP;
									}
								}
							}
						}
						break;

					default:
						break;
					}
					intercepted = isBeingDragged;
				}
			}
		}
		return intercepted;
	}

	protected abstract T createContentView(Context context, AttributeSet attrs);

	/**
	 * Height 0 with weight 1 makes the content fill whatever space the header and footer leave.
	 */
	protected void addContentView(Context context, T contentView) {
		addView(contentView, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	public final int getCurrentMode() {
		return currentMode;
	}

	protected final LoadingLayout getFooterLayout() {
		return footerLayout;
	}

	protected final LoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final int getLayoutHeight() {
		return layoutHeight;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
		// For MODE_BOTH, currentMode keeps the direction of the last drag.
		if (mode != MODE_BOTH) {
			currentMode = mode;
		}
	}

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected void reset() {
		state = STATE_RESET;
		isBeingDragged = false;
		if (headerLayout != null) {
			headerLayout.reset();
		}
		if (footerLayout != null) {
			footerLayout.reset();
		}
		smoothScrollTo(0);
	}

	/**
	 * Tells both layouts to show refreshing. With doScroll it scrolls to minus layoutHeight for
	 * pull-down and plus layoutHeight otherwise, which brings the matching loading view into
	 * sight.
	 */
	protected void startRefreshingState(boolean doScroll) {
		state = STATE_REFRESHING;
		if (headerLayout != null) {
			headerLayout.refreshing();
		}
		if (footerLayout != null) {
			footerLayout.refreshing();
		}
		if (doScroll) {
			int newScrollValue;
			if (currentMode == PullToRefreshBase.MODE_PULL_DOWN) {
				newScrollValue = -layoutHeight;
			} else {
				newScrollValue = layoutHeight;
			}
			smoothScrollTo(newScrollValue);
		}
	}

	protected final void scrollToOffset(int scrollValue) {
		scrollTo(0, scrollValue);
	}

	/**
	 * Any running animation is stopped first so that two never fight over scrollY. The new one
	 * starts from the current scrollY and is skipped when the layout is already there.
	 */
	protected final void smoothScrollTo(int y) {
		if (smoothScroller != null) {
			smoothScroller.stop();
		}
		if (getScrollY() != y) {
			smoothScroller = new SmoothScroller(handler, getScrollY(), y);
			handler.post(smoothScroller);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.getTouchSlop();

		TypedArray arr = context.obtainStyledAttributes(attrs, R2.Styleable.modeAttrs);

		// Attributes override the constructor's mode only when present; with null attrs nothing is
		// present.
		if (arr.hasValue(R2.Styleable.modeAttrs_mode4)) {
			mode = arr.getInteger(R2.Styleable.modeAttrs_mode4, MODE_PULL_DOWN);
		}

		// Called during this constructor, before a subclass's own field initializers have run.
		contentView = createContentView(context, attrs);
		addContentView(context, contentView);

		String pullLabel = context.getString(R.string.pull_to_refresh_down_label_text);
		String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label_text);
		String releaseLabel = context.getString(R.string.pull_to_refresh_release_label_text);
		headerLayout = new LoadingLayout(context, PullToRefreshBase.MODE_PULL_DOWN, releaseLabel, pullLabel,
				refreshingLabel);
		// The header goes to index 0 above the content, and the footer is appended below it.
		addView(headerLayout, 0, new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured by hand because no layout pass has run yet.
		measureView(headerLayout);
		layoutHeight = headerLayout.getMeasuredHeight();

		pullLabel = context.getString(R.string.pull_to_refresh_up_label_text);
		footerLayout = new LoadingLayout(context, PullToRefreshBase.MODE_PULL_UP, releaseLabel, pullLabel,
				refreshingLabel);
		addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		measureView(footerLayout);
		// Overwrites the header's height, so the footer's measured height is the one kept.
		layoutHeight = footerLayout.getMeasuredHeight();

		if (arr.hasValue(R2.Styleable.modeAttrs_mode3)) {
			int textColor = arr.getColor(R2.Styleable.modeAttrs_mode3, Color.BLACK);
			if (headerLayout != null) {
				headerLayout.setTextColor(textColor);
			}
			if (footerLayout != null) {
				footerLayout.setTextColor(textColor);
			}
		}

		if (arr.hasValue(R2.Styleable.modeAttrs_mode2)) {
			int background = arr.getResourceId(R2.Styleable.modeAttrs_mode2, -1);
			setBackgroundResource(background);
		}

		if (arr.hasValue(R2.Styleable.modeAttrs_mode1)) {
			int background = arr.getResourceId(R2.Styleable.modeAttrs_mode1, -1);
			contentView.setBackgroundResource(background);
		}
		// The TypedArray is handed back after the last read.
		arr.recycle();

		// Negative padding of layoutHeight pushes the header above and the footer below the
		// visible area. Scrolling by layoutHeight in either direction brings one of them into
		// view.
		setPadding(0, -layoutHeight, 0, -layoutHeight);
		if (mode != MODE_BOTH) {
			currentMode = mode;
		}
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Width follows the child's params against an unconstrained parent. Height is exact only
		// for a positive fixed value. Otherwise it is unspecified, so the child reports its
		// natural height, because MATCH_PARENT and WRAP_CONTENT are negative.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	private boolean handlePullMove() {
		int newScrollValue;
		int oldScrollValue = getScrollY();

		if (currentMode == PullToRefreshBase.MODE_PULL_UP) {
			// Pull-up keeps only upward travel and pull-down only downward travel, so moving back
			// past the start leaves the scroll at 0. For example, with layoutHeight 120, 300 px
			// down gives -150, so the state becomes PULL_TO_REFRESH with the release label. Moving
			// back to 200 px gives -100, and the state returns to RESET.
			newScrollValue = Math.round((Math.max(initialMotionY - lastMotionY, 0) / DRAG_FACTOR));
		} else {
			newScrollValue = Math.round((Math.min(initialMotionY - lastMotionY, 0) / DRAG_FACTOR));
		}

		scrollToOffset(newScrollValue);
		if (newScrollValue != 0) {
			if (state == STATE_RESET && layoutHeight < Math.abs(newScrollValue)) {
				state = STATE_PULL_TO_REFRESH;
				switch (currentMode) {
				case MODE_PULL_UP:
					footerLayout.releaseToRefresh();
					break;
				case MODE_PULL_DOWN:
					headerLayout.releaseToRefresh();
					break;
				}
				return true;
			} else if (state == STATE_PULL_TO_REFRESH && layoutHeight >= Math.abs(newScrollValue)) {
				state = STATE_RESET;
				switch (currentMode) {
				case MODE_PULL_DOWN:
					headerLayout.pullToRefresh();
					break;
				case MODE_PULL_UP:
					footerLayout.pullToRefresh();
					break;
				}
				return true;
			}
		}
		// Returns true when the state changed or the layout moved.
		return (oldScrollValue != newScrollValue);
	}

	private boolean isReadyForPull() {
		boolean result = false;
		switch (mode) {
		case MODE_PULL_DOWN:
			result = isReadyForPullDown();
			break;
		case MODE_PULL_UP:
			result = isReadyForPullUp();
			break;
		case MODE_BOTH:
			// With MODE_BOTH, either end being reachable lets a down event start tracking.
			result = isReadyForPullUp() || isReadyForPullDown();
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void setLongClickable(boolean b) {
		// Long-click settings go to the content view, not to this layout.
		getContentView().setLongClickable(b);
	}

}
