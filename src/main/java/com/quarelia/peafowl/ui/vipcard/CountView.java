/*
 * A custom counter control that draws a framed box with a minus icon on the left, a plus icon on
 * the right and the current count between them. All sizes come from dimension resources and are
 * used as fixed coordinates, whatever size the view is given. On ACTION_DOWN it records whether
 * the press fell in the widened plus or minus area. On ACTION_UP it changes the count within
 * 1..99, notifies the listener and redraws. The hit rectangles are created in onDraw, so touch
 * testing relies on a draw having happened first.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarelia.peafowl.android.R;

/** 计次卡次数UI
 */
public class CountView extends View {
	private Context mContext;
	private int frameColor;
	private Bitmap addBitmap;
	private Bitmap subBitmap;
	
	private int px5 ,px10 ,px42 ,px58;
	private int px68 ,px81 ,px130 ,px200,px210,px283,px268,px15,px120;
	
	/**
	 * Reassigned on every draw and read by the touch tests below.
	 */
	private Rect addRect;
	private Rect subRect;
	
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL; because the checks use
	 * else-if, at most one is true at a time.
	 */
	private boolean mInAddRect = false;
	private boolean mInSubRect = false;
	/**
	 * Starts at 1, and the checks on ACTION_UP keep it in the range 1..99.
	 */
	private int mCount = 1;
	/**
	 * Receives the new count after each change made by a touch.
	 */
	interface CountChangeListener
	{
		public void countChange(int countTime);
	}
	
	private CountChangeListener countListener;
	public CountView(Context context)
	{
		super(context);
		this.mContext = context;
		initResource();
	}
	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initResource();
	}

	private void initResource() {
		Resources res = mContext.getResources();
		frameColor = res.getColor(R.color.c3);
		addBitmap = BitmapFactory.decodeResource(res, R.drawable.times_count_add);//加号图
		subBitmap = BitmapFactory.decodeResource(res, R.drawable.times_count_sub);//减号图
		px5 = (int) res.getDimension(R.dimen.x5);
		px10 = (int) res.getDimension(R.dimen.x10);
		px42 = (int) res.getDimension(R.dimen.x42);
		px58 = (int) res.getDimension(R.dimen.x58);
		px68 = (int) res.getDimension(R.dimen.x68);
		px81 = (int) res.getDimension(R.dimen.x81);
		px200 = (int) res.getDimension(R.dimen.x200);
		px210 = (int) res.getDimension(R.dimen.x210);
		px268 = (int) res.getDimension(R.dimen.x268);
		px283 = (int) res.getDimension(R.dimen.x283);
		px15 = (int) res.getDimension(R.dimen.x15);
		px120 = (int) res.getDimension(R.dimen.x120);
		px130 = (int) res.getDimension(R.dimen.x130);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(frameColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		
		RectF rectf = new RectF(0, 0, px283, px81);
		canvas.drawRoundRect(rectf, px5, px5, paint);
		canvas.drawLine(px81, 0, px81, px81, paint);
		canvas.drawLine(px200, 0, px200, px81, paint);
		
		// The top-left px58 square of each bitmap is scaled into the destination icon rect.
		Rect rect = new Rect(0, 0, px58, px58);
		addRect = new Rect(px210, px10, px268, px68);
		canvas.drawBitmap(addBitmap, rect, addRect, paint);
		
		subRect = new Rect(px10, px10, px68, px68);
		canvas.drawBitmap(subBitmap, rect, subRect, paint);
		
		paint.setTextSize(px42);
		// Two-digit counts start further left (px120 rather than px130), so the wider text stays
		// between the dividers at px81 and px200.
		if(mCount >= 10)
		{
			canvas.drawText(String.valueOf(mCount), px120, px15 + px42, paint);
		}
		else
		{
			canvas.drawText(String.valueOf(mCount), px130, px15 + px42, paint);
		}
	}
	private boolean isInAddRect(float x,float y)
	{
		// Widens the plus area by 5 px on three sides and by 15 px on the right. These are raw
		// pixel offsets, not dimension resources.
		RectF rectf = new RectF(addRect.left - 5, addRect.top - 5, addRect.right + 15, addRect.bottom + 5);
		return rectf.contains(x, y);
	}
	
	private boolean isInSubRect(float x,float y)
	{
		// Mirrors the plus area: 15 px extra on the left and 5 px on the other sides.
		RectF rectf = new RectF(subRect.left - 15, subRect.top - 5, subRect.right + 5, subRect.bottom + 5);
		return rectf.contains(x, y);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float y = event.getY();
		float x = event.getX();
		switch(action)
		{
		case MotionEvent.ACTION_DOWN:
			
			// The plus area is tested first, so where the two areas overlap the press counts as
			// plus.
			if(isInAddRect(x, y))
			{
				mInAddRect = true;
			}
			else if(isInSubRect(x, y))
			{
				mInSubRect = true;
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			break;
		case MotionEvent.ACTION_CANCEL:
			mInAddRect = false;
			mInSubRect = false;
			break;
		case MotionEvent.ACTION_UP:
			// The change is applied only on release. ACTION_MOVE clears nothing, so releasing
			// outside the icon still counts. At 99, plus does nothing; at 1, minus does nothing.
			if(mInAddRect)
			{
				if(mCount < 99)
				{
					mCount++;
					countListener.countChange(mCount);
					invalidate();
				}
			}
			else if(mInSubRect)
			{
				if(mCount >= 2)
				{
					mCount--;
					countListener.countChange(mCount);
					invalidate();
				}
			}
			mInAddRect = false;
			mInSubRect = false;
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view after
		// ACTION_DOWN.
		return true;
	}
	
	public void setCountChangeListener(CountChangeListener listener)
	{
		this.countListener = listener;
	}
	
}
