/*
 * Wraps one list, its first child, and turns vertical drags into refresh calls.
 * onInterceptTouchEvent takes over a move once it passes the touch slop, downward at the list's
 * top or upward at its bottom. onTouchEvent then decides when the finger is released. A listener
 * is called only when it is set and its own refreshing flag is clear. That flag stays set until
 * the matching ...RefreshComplete call, so pulls in the meantime do nothing.
 */
package com.pelmedor.business.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list: a pull down while the list is at its top calls the header listener, a pull up
 * while it is at its bottom calls the footer listener. Each stays refreshing until its
 * ...RefreshComplete call.
 */
public class PullToRefreshViewBtp extends LinearLayout {
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	private float downY;
	private final int touchSlop;

	public PullToRefreshViewBtp(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewBtp view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewBtp view);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The down is never taken, so the list still gets taps and ordinary scrolls; its Y is
			// where every later move is measured from.
			downY = event.getY();
			return false;
		}
		float dy = event.getY() - downY;
		// Example: with a slop of 8 px, a move 20 px down at the top is intercepted, while one 5
		// px down is left to the list.
		return event.getAction() == MotionEvent.ACTION_MOVE
				&& (dy > touchSlop && atTop() || -dy > touchSlop && atBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dy = event.getY() - downY;
			// The pull is judged from the down point to the release, not from each move.
			if (dy > touchSlop && atTop() && !headerRefreshing && headerListener != null) {
				headerRefreshing = true;
				headerListener.onHeaderRefresh(this);
			} else if (-dy > touchSlop && atBottom() && !footerRefreshing && footerListener != null) {
				footerRefreshing = true;
				footerListener.onFooterRefresh(this);
			}
		}
		// Returning true keeps the rest of the gesture here, so the release reaches this method.
		return true;
	}

	private AbsListView list() {
		// The cast needs the first child to be an AbsListView.
		return (AbsListView) getChildAt(0);
	}

	private boolean atTop() {
		AbsListView list = list();
		// An empty list counts as being both at its top and at its bottom.
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	private boolean atBottom() {
		AbsListView list = list();
		int last = list.getChildCount() - 1;
		return last < 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
