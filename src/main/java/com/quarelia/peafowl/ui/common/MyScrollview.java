/*
 * Nested scroll view that reports reaching the bottom of its content once per arrival, and takes
 * over vertical drags from its children. onScrollChanged compares the visible bottom edge with the
 * first child's height and calls the registered listener. onInterceptTouchEvent claims a gesture
 * once the finger has moved vertically past the touch slop.
 */
package com.quarelia.peafowl.ui.common;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class MyScrollview extends NestedScrollView {
	public interface OnScrollBottomListener{
		void srollToBottom();
	}
	/**
	 * Holds at most one listener; registering a new one replaces the previous one.
	 */
	private OnScrollBottomListener _listener;
	
	/*
	 * 计数变量
	 * 用来标识ScrollView是否到达底部
	 */
	private int _calCount;
	
	public MyScrollview(Context context) {
		super(context);
		// The touch slop is read in every constructor because onInterceptTouchEvent compares moves
		// against it.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 注册scrollView滚动到底部的监听
	 */
	public void registerOnScrollViewScrollToBottom(OnScrollBottomListener listener){
		_listener = listener;
	}


	/**
	 * 解除listener
	 */
	public void unRegisterOnScrollViewScrollToBottom(){
		_listener = null;
	}

	/**
	 * 监听滚动事件
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View view = (View) getChildAt(0);
		// True when the bottom of the viewport reaches the bottom of the child. For example,
		// height 800, scrollY 1200 and child height 2000 give 2000 >= 2000.
		if (getHeight() + getScrollY() >= view.getHeight()) {
			_calCount++;
			// Fires only on the first of a run of at-bottom callbacks. With three scroll events at
			// the bottom the count goes 1, 2, 3 and the listener runs once. Scrolling up resets
			// the count to zero, so the next arrival fires again.
			if ((_calCount == 1) && (_listener != null)) {
				_listener.srollToBottom();
			}
		} else {
			_calCount = 0;
		}
	}

	private int downX;
	private int downY;
	private int mTouchSlop;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int action = e.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are stored so that later moves are measured from the
				// press point.
				downX = (int) e.getRawX();
				downY = (int) e.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 获得当前的y
				int moveY = (int) e.getRawY();
				// 纵向移动超过阈值时拦截该事件
				if (Math.abs(moveY - downY) > mTouchSlop) {
					return true;
				}
				break;
		}
		// In every other case NestedScrollView decides, so taps and moves within the slop still
		// reach the children.
		return super.onInterceptTouchEvent(e);
	}
}
