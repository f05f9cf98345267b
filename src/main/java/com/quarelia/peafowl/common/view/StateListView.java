/*
 * A ListView that can switch to a drawn network error screen. While the error flag is set, onDraw
 * paints an icon, a grey message and a black refresh prompt instead of the list, and dispatchDraw
 * skips the rows. onMeasure records the offered size used to centre these items. A finger lifted
 * anywhere on the view while the flag is set calls the registered OnRefreshClickListener.
 * setNetWorkError only changes the flag, so callers must start a redraw themselves.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;

public class StateListView extends ListView {
    /**
     * Message and prompt texts drawn on the error screen.
     */
    private String tipsText = "ops~ 网络异常请重刷";
    private String refreshText = "刷新";
    private float viewWidth;
    private float viewHeight;
    private Paint mainPaint;
    private boolean isNetWorkError = false;
    private OnRefreshClickListener refreshClickListener;

    public StateListView(Context context) {
        super(context);
    }

    public StateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Taken from the measure specs rather than the final measured size; used to centre the
        // icon and texts.
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (isNetWorkError) {
            drawNetWorkErrorView(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * While flagged as a network error, the rows are not drawn so the error view stays visible.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!isNetWorkError) {
            super.dispatchDraw(canvas);
        }
    }

    private void drawNetWorkErrorView(Canvas canvas) {
        // The paint is created on the first error draw; getTextRect uses it, so text measuring
        // only works from here on.
        if (null == mainPaint) {
            mainPaint = new Paint();
        }

        Matrix matrix = new Matrix();
        // A 1:1 scale leaves the copied bitmap the same size as the decoded one.
        matrix.postScale(1.0f,1.0f);

        Bitmap bm= BitmapFactory.decodeResource(this.getResources(), R.drawable.peaf_icon_network_error);
        Bitmap Noresult=Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);

        // Centred across the width and centred on a third of the height: in a 1080×1500 view with
        // a 300 px icon, left = 540 - 150 = 390 and top = 500 - 150 = 350.
        int left =(int) (viewWidth / 2.0f - Noresult.getWidth() / 2);
        int top =(int) (viewHeight / 3.0f - Noresult.getHeight() / 2);

        Rect rRect = new Rect(left, top, left + Noresult.getWidth(),
                top + Noresult.getHeight());
        // Source and destination are the same size, so the icon is drawn unscaled.
        Rect drect = new                             Rect(0, 0, Noresult.getWidth(), Noresult.getHeight());
        canvas.drawBitmap(Noresult, drect, rRect, mainPaint);

        mainPaint.setColor(Color.GRAY);

        mainPaint.setTextSize(48f);
        // The message baseline sits 100 px below the icon and the prompt 200 px below it; text
        // sizes of 48 and 52 are raw pixels.
        canvas.drawText(tipsText, getTextLeft(tipsText), top + Noresult.getHeight() + 100, mainPaint);
        mainPaint.setColor(Color.BLACK);
        mainPaint.setTextSize(52f);
        canvas.drawText(refreshText, getTextLeft(refreshText), top + Noresult.getHeight() + 200,
                mainPaint);
    }

    public boolean isNetWorkError() {
        return isNetWorkError;
    }

    public void setNetWorkError(boolean isNetWorkError) {
        this.isNetWorkError = isNetWorkError;
    }

    private float getTextLeft(String string) {
        float ret = 0.0f;
        Rect rRect = getTextRect(string);

        // With a 1080 px view and text bounds 400 px wide, the text starts at 540 - 200 = 340.
        ret = viewWidth / 2.0f - rRect.width() / 2;

        return ret;
    }

    private int getTextRight(String string) {

        return 0;
    }

    private int getTextTop(String string) {

        return 0;
    }

    private int getTextBottom(String string) {

        return 0;
    }

    private Rect getTextRect(String string) {
        Rect tRect = new Rect();
        // Bounds depend on the paint's current text size, which drawNetWorkErrorView sets before
        // each measurement.
        mainPaint.getTextBounds(string, 0, string.length(), tRect);

        return tRect;
    }

    /**
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int touchX = (int) ev.getX();
        final int touchY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;

            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:

                // Any lift on the view triggers refresh, not only a lift over the prompt; a
                // listener must be set while the flag is on.
                if (isNetWorkError) {
                    refreshClickListener.refresh();
                }

                break;

            default:
                break;
        }
        // The event still reaches ListView's normal touch handling.
        return super.onTouchEvent(ev);
    }

    public OnRefreshClickListener getRefreshClickListener() {
        return refreshClickListener;
    }

    public void setRefreshClickListener(OnRefreshClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }
}
