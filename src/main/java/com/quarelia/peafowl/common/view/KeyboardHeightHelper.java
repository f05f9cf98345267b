/*
 * Resizes a root view so its layout height matches the window's visible display frame, which
 * shrinks the content when part of the window is covered. attach registers a global-layout
 * listener that measures again after each layout pass.
 */
package com.quarelia.peafowl.common.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardHeightHelper {

	public static void attach(View activityRootView) {
		new KeyboardHeightHelper(activityRootView);
	}

	private View targetView;
	private ViewGroup.LayoutParams layoutParams;
	private int lastHeight;

	private KeyboardHeightHelper(View activityRootView) {
		this.targetView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						adjustHeight();
					}
				});

		layoutParams = activityRootView.getLayoutParams();
	}

	private void adjustHeight() {
		int height = getVisibleHeight();
		// Unchanged heights are skipped because requestLayout starts another layout pass, which
		// calls this method again. lastHeight starts at 0, so the first nonzero measurement is
		// always applied.
		if (height != lastHeight) {
			layoutParams.height = height;
			targetView.requestLayout();

			lastHeight = height;
		}
	}

	private int getVisibleHeight() {
		Rect r = new Rect();
		targetView.getWindowVisibleDisplayFrame(r);
		// For example, a frame top of 72 and a bottom of 1100 gives a height of 1028.
		return r.bottom - r.top;
	}

}
