/*
 * Turns EditText into a search box with a clear icon at the end that shows while the box holds
 * text. initView loads and sizes the icon and installs a text watcher that shows or hides it as
 * the text changes. onTouchEvent clears the text when a press lands in the icon's zone at the
 * right edge. Both use the same rightPicture, whose bounds set in initView fix its drawn size and
 * the width of the hit zone.
 */
package com.quarelia.peafowl.common.cusview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quarelia.peafowl.android.R;

/**
 * 搜索View
 */
public class SearchEditView extends EditText {
    // 右侧图片
    private Drawable rightPicture;

    /**
     * Delegates through the two-argument constructor, so every path reaches initView.
     */
    public SearchEditView(Context context) {
        this(context, null);
    }

    /**
     * Passes editTextStyle so the platform's default EditText style applies when no style is
     * given.
     */
    public SearchEditView(Context context, AttributeSet attrs) {
        // 设置编辑框的样式为editTextStyle
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        rightPicture = getResources().getDrawable(R.drawable.error);
        // getDimension returns pixels as a float, and the cast truncates, for example 50.7 becomes
        // 50.
        int px = (int) getResources().getDimension(R.dimen.y50);
        // Relative compound drawables are drawn with the bounds as set, so without this the icon
        // would have zero size.
        rightPicture.setBounds(0, 0, px, px);
        isVisibleRightPic();
    }

    // 是否显示右侧图片
    public void isVisibleRightPic() {
        // Each call adds another watcher; initView calls it once.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    setCompoundDrawablesRelative(null, null, null, null);
                } else {
                    setCompoundDrawablesRelative(null, null, rightPicture, null);
                    // Values are pixels, not dp, and this also sets top and bottom padding to 0.
                    setPadding(20,0,20,0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rightPicture != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            int eventX = (int) event.getX();
            int rightX = getWidth();
            int paddingRight = getPaddingRight();
            // The hit zone uses the width of the px bounds set in initView.
            // Both ends of the zone are exclusive.
            int start = rightX - paddingRight - rightPicture.getBounds().width();
            // With width 600, right padding 20 and an icon 50 wide, start is 530, and a press at x
            // from 531 to 579 clears the text.
            if (eventX > start && eventX < (rightX - paddingRight)) {
                // Emptying the text also triggers the watcher, which removes the icon; the next
                // line removes it directly as well.
                setText("");
                setCompoundDrawablesRelative(null, null, null, null);
            }
        }
        // The event still goes to EditText, so its normal focus and cursor handling runs.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        rightPicture = null;
        super.finalize();
    }
}
