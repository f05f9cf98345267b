/*
 * Extends RecyclerView with a network-error state. While the flag set through setNetWorkError is
 * true, onDraw paints an error icon and two centered lines of text instead of the normal drawing,
 * and each finger lift calls the refresh listener. onMeasure records the available width and
 * height that the drawing code centers within. setNetWorkError invalidates the view so the change
 * shows on the next draw.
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
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quarelia.peafowl.android.R;

public class StateRecyclerView extends RecyclerView{

    private Paint mainPaint;
    private String tipsText = "ops~ 网络异常请重刷";
    private String refreshText = "刷新";

    private float viewWidth;
    private float viewHeight;
    public StateRecyclerView(Context context) {
        super(context);
    }

    public StateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isNetWorkError = false;


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Records the sizes from the specs rather than the measured dimensions, so for AT_MOST or
        // EXACTLY specs this is the space the parent offers.
        viewWidth = MeasureSpec.getSize(widthSpec);
        viewHeight = MeasureSpec.getSize(heightSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(isNetWorkError) {
            drawNetWorkErrorView(canvas);
        }else{
            super.onDraw(canvas);
        }

    }



    private void drawNetWorkErrorView(Canvas canvas) {
        if(mainPaint == null) {
            mainPaint = new Paint();
        }
        Matrix matrix = new Matrix();
        matrix.postScale(1,1);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.peaf_icon_network_error);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Integer halves of the bitmap are subtracted from float halves of the view. For example,
        // width 1080 with an icon 200 wide gives left 440, and height 1500 with an icon 200 high
        // gives top 400, which puts the icon's center one third of the way down.
        int left = (int) (viewWidth/2-resizeBmp.getWidth()/2);
        int top = (int) (viewHeight/3-resizeBmp.getHeight()/2);
        Rect rect = new Rect(left, top, left+resizeBmp.getWidth(), top + resizeBmp.getHeight());


        canvas.drawBitmap(resizeBmp,new Rect(0,0,resizeBmp.getWidth(), resizeBmp.getHeight()), rect, mainPaint);

        // The text size is set before drawText and before getTextLeft measures, because
        // getTextBounds uses the paint's current size. The tip text's baseline is 100 px below the
        // icon and the refresh text's is 200 px below.
        mainPaint.setColor(Color.GRAY);
        mainPaint.setTextSize(48);
        canvas.drawText(tipsText, getTextLeft(tipsText), top + resizeBmp.getHeight() + 100, mainPaint);

        mainPaint.setColor(Color.BLACK);
        mainPaint.setTextSize(52);
        canvas.drawText(refreshText, getTextLeft(refreshText), top + resizeBmp.getHeight() + 200, mainPaint);

    }

    public boolean isNetWorkError() {
        return isNetWorkError;
    }

    public void setNetWorkError(boolean isNetWorkError) {
        this.isNetWorkError = isNetWorkError;
        invalidate();
    }

    /**
     * Centers text horizontally from its measured bound width, using whatever size mainPaint holds
     * at call time. mainPaint must already exist, which the draw path ensures by creating it
     * first.
     */
    private float getTextLeft (String text){
        Rect rect = getTextRect(text);
        return viewWidth/2 - rect.width()/2;
    }

    private int getTextRight (String text){
        return 0;
    }

    private int getTextTop (String text){
        return 0;
    }

    private int getTextBottom (String text){
        return 0;
    }


    private Rect getTextRect (String text){
        Rect rect = new Rect();
        mainPaint.getTextBounds(text, 0, text.length(),rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()){
            // Each ACTION_UP in the error state fires refresh wherever the touch landed, and the
            // event is still passed to RecyclerView afterwards.
            case MotionEvent.ACTION_UP:
                if(isNetWorkError && refreshClickListener != null){
                    refreshClickListener.refresh();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private OnRefreshClickListener refreshClickListener;

    public OnRefreshClickListener getRefreshClickListener() {
        return refreshClickListener;
    }

    public void setRefreshClickListener(OnRefreshClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }
}
