/*
 * A LinearLayout that guesses whether the on-screen keyboard is open from changes in its own
 * height and reports that to one listener. Each size change posts a check: a shrink of more than
 * MIN_HEIGHT_DIFF pixels reports STATE_SHOWN, and any other change, growth included, reports
 * STATE_HIDDEN.
 */
package com.quarelia.peafowl.ui.view.CustomView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutView extends LinearLayout {
	private OnKeyBoardStateListener keyBoardStateListener;
	private Handler handler = new Handler();
	private static final int MIN_HEIGHT_DIFF = 50;
	public static final int STATE_SHOWN = 1, STATE_HIDDEN = 0;
	
	public LinearLayoutView(Context context) {
		super(context);
	}
	
	public LinearLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LinearLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void setKeyBordStateListener(OnKeyBoardStateListener listener) {
		this.keyBoardStateListener = listener;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The listener is read only when the posted Runnable runs, after this layout pass.
		// Example: oldh 1920 and h 1100 give 820 > 50, so shown; the first layout with oldh 0
		// gives a negative difference, so hidden.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (oldh - h > MIN_HEIGHT_DIFF)// 说明键盘是弹出状态
				{
					if (keyBoardStateListener != null) {
						keyBoardStateListener.onKeyBoardStateChanged(STATE_SHOWN);
					}

				} else {
					if (keyBoardStateListener != null) {
						keyBoardStateListener.onKeyBoardStateChanged(STATE_HIDDEN);
					}
				}
			}
		});

	}


	public interface OnKeyBoardStateListener //键盘状态监听
	{
		public void onKeyBoardStateChanged(int state);
	}

}
