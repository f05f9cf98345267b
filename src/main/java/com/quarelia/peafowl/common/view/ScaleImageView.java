/*
 * An ImageView whose measured height follows a stored image ratio. Once setInitSize receives two
 * positive values, onMeasure keeps the offered width and sets the height to width × initHeight /
 * initWidth; otherwise normal measurement applies.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 按照比例缩放的ImageView
 *
 * 在你的代码中通过setInitSize方法来设置原始图片的宽高
 * 这样在这张图片显示的时候，ImageView的高度会根据图片原始比例进行自适应
 * */
public class ScaleImageView extends ImageView {

    private int initWidth;
    private int initHeight;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does not request a layout, so the ratio takes effect on the next measure pass.
     */
    public void setInitSize(int width, int height){
        this.initWidth = width;
        this.initHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(initWidth > 0 && initHeight > 0){
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // For an 800×600 source shown 1080 px wide, the ratio is 0.75 and the height becomes
            // 810.
            float whRatio = (float)initHeight / (float)initWidth;
            // When the offered width is 0, the offered height is kept unchanged.
            if (width > 0) {
                //如果宽度不为0，根据原图宽高比来计算显示高度
                height = (int) (whRatio * (float)width);
            }
            // The spec modes are ignored and the sizes are used as given.
            setMeasuredDimension(width, height);
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
