/*
 * A vertical letter index view: it draws a list of letters and turns a touch or drag into the
 * letter under the finger. The letters come from a resource array unless setLetters replaces them.
 * Drawing and touch handling compute the same row height and centring gap, so a y coordinate maps
 * back to the row drawn there. choose holds the selected index: a new index notifies the listener
 * and fills the optional TextView, and releasing the touch resets it to -1.
 */
package com.quarelia.peafowl.ui.position;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 侧边栏字母表View
 * 
 * @category 侧边栏字母表View
 */
public class SideBar extends View {
	/**
	 * Called with the letter under the finger each time the touched row changes to a valid index.
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private List<String> mLetters = new ArrayList<String>();

	public void setLetters(ArrayList<String> mLetters) {
		this.mLetters = mLetters;
		invalidate();
	}

	private int choose = -1; // 选中的字母下标
	private Paint paint = new Paint();
	/**
	 * Optional popup that shows the current letter during a touch and is hidden on release.
	 */
	private TextView mTextDialog;
	private int mTextColor;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * Subtracted twice, for the top and the bottom, before the row height is worked out.
	 */
	private int mPadding = 0;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResource(context);
	}
	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResource(context);
	}
	public SideBar(Context context) {
		super(context);
		initResource(context);
	}

	private void initResource(Context context){

		@SuppressWarnings("ResourceType")
		Resources resources = context.getResources();
		// Arrays.asList gives a fixed-size list backed by the resource array.
		mLetters = Arrays.asList(resources.getStringArray(R.array.letter_array));
		mPadding = (int)resources.getDimension(R.dimen.y60);
		mTextColor = resources.getColor(R.color.c1);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();// 获取对应高度
		int width = getWidth(); // 获取对应宽度
		int size = mLetters.size();
		if (size == 0){
			return;
		}
		// 每个字母占的高度，以及字母表上下居中的偏移
		int singleHeight = (height - mPadding*2) / 26;
		int gap = (height - singleHeight*size)/2;
		// 画字母表
		for (int i = 0; i < size; i++) {
			paint.setColor(mTextColor);// 设置字体颜色
			paint.setAntiAlias(true);// 抗锯齿
			paint.setTextSize(35);
			// 选中的状态
			if (i == choose) {
				paint.setColor(mTextColor);
			}

			// 水平居中
			float xPos = width / 2 - paint.measureText(mLetters.get(i)) / 2;
			// yPos is the text baseline at the bottom of row i, gap + singleHeight*(i+1); with the
			// numbers above, row 0 is at 104.
			float yPos = singleHeight * i + singleHeight+gap;
			canvas.drawText(mLetters.get(i), xPos, yPos, paint);

			// Reset clears the colour, size and anti-aliasing, which is why each pass of the loop
			// sets them again.
			paint.reset();// 重置画笔
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();// 触摸动作
		final float y = event.getY();// 点击y坐标
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Maps y onto the drawn rows, using the same row height and centring gap as onDraw.
		// Indexes outside 0..size-1 are ignored below.
		final int singleHeight = (getHeight() - mPadding*2) / 26;
		final int gap = (getHeight() - singleHeight*mLetters.size())/2;
		// Example: y 150 with gap 71 and row height 33 gives floor(79/33) = 2, the third letter; a
		// touch above the gap gives a negative index, and a view too short for any rows gives -1.
		final int c = singleHeight > 0 ? (int) Math.floor((y - gap) / singleHeight) : -1;// 点击y坐标减去偏移后除以每个字母的高度就等于点击的字母下标.

		switch (action){
			case MotionEvent.ACTION_UP:
				// Releasing the touch clears the background and the selection and hides the popup.
				setBackgroundDrawable(new ColorDrawable(0x00000000));
				choose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break ;
			default:
				setBackgroundResource(R.drawable.sidebar_background);
				// The listener fires only when the index changes, so dragging within one row does
				// not repeat the callback.
				if (oldChoose != c) {
					if (c >= 0 && c < mLetters.size()) {
						if (listener != null) {
							listener.onTouchingLetterChanged(mLetters.get(c));
						}
						if (mTextDialog != null) {
							mTextDialog.setText(mLetters.get(c));
							mTextDialog.setVisibility(View.VISIBLE);
						}

						choose = c;
						invalidate();
					}
				}
				break;
		}
		// Returning true consumes every event, so the move and up events of the gesture keep
		// arriving here.
		return true;
	}
	/**
	 * 向外公开的方法
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}
}
