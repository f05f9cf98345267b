/*
 * A two-line vertical label that turns a yyyy-MM-dd string into a weekday title above an MM.dd
 * subtitle; it serves as the cells of LableHorizontalView. initView builds both TextViews and
 * caches three colours. setText parses and formats the date, and setSelected recolours both lines:
 * the selected colour when selected; otherwise a highlight colour if the title shows the today
 * marker, or the normal colour for other days. The size, typeface and colour setters apply to one
 * or both lines.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LableView extends LinearLayout {
    private Context mContext;
    private TextView mLabelTextView;
    private TextView mSubTextView;
    private int mSelectedColor;
    private int mNormalColor;
    private int mHightColor;
    /**
     * Pixel size of the x1 dimension, used as the unit for the title padding and the subtitle gap.
     */
    private float mOneDip;
    
    public LableView(Context context) {
        super(context);
        mContext = context;
        
        initView();
    }
    
    private void initView() {
        mHightColor = mContext.getResources().getColor(R.color.c10);
        mSelectedColor = mContext.getResources().getColor(R.color.c8);
        mNormalColor = mContext.getResources().getColor(R.color.c3);
        
        setOrientation(LinearLayout.VERTICAL);
        mOneDip = getResources().getDimension(R.dimen.x1);
        
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mLabelTextView = new TextView(mContext);
        mLabelTextView.setId(R.id.label_text);
        mLabelTextView.setSingleLine();
        mLabelTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Two units of horizontal padding on each side of the title.
        int padding = (int)(mOneDip * 2);
        //修正Label显示
        mLabelTextView.setPadding(padding, 0, padding, 0);
        addView(mLabelTextView, labelParams);
        
        mSubTextView = new TextView(mContext);
        mSubTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams subParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Eight units of space between the title and the subtitle.
        subParams.topMargin = (int)(mOneDip * 8);
        addView(mSubTextView, subParams);
    }
    
    public void setTypeface(Typeface typeface) {
        mLabelTextView.setTypeface(typeface);
    }
    
    public void setTextColor(ColorStateList colorStateList) {
        mLabelTextView.setTextColor(colorStateList);
        mSubTextView.setTextColor(colorStateList);
    }
    
    public void setTitleTextSize(float size) {
        mLabelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
    }
    
    public void setDescTextSize(float size) {
        mSubTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setText(String label) {
        Date d = null;
        try {
            // A string that does not start with a parsable yyyy-MM-dd date throws ParseException
            // and leaves both lines unchanged; text after a leading date is ignored by parse.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            d = sdf.parse(label);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // The subtitle shows month and day, each padded with zeros to two digits.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        String date = sdf.format(d);
        String dayOfWeek = getDayOfWeek(d);
        mLabelTextView.setText(dayOfWeek);
        mSubTextView.setText(date);
    }
    
    public String getDayOfWeek(Date date) {
        String dayOfWeek = "";
        // Today and the given date are both formatted as yyyy-MM-dd in the default time zone, so
        // they are compared by calendar day and the time of day is ignored.
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dd = sdf.format(today.getTime());
        if(dd.equals(sdf.format(date))){
            dayOfWeek = "今日";
        }else {
            // The same Calendar is reused, now set to the given date, to read its weekday.
            today.setTime(date);
            // DAY_OF_WEEK is always one of SUNDAY through SATURDAY, so one branch below always
            // assigns a name.
            int day = today.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SUNDAY) {
                dayOfWeek = "周日";
            } else if (day == Calendar.MONDAY) {
                dayOfWeek = "周一";
            } else if (day == Calendar.TUESDAY) {
                dayOfWeek = "周二";
            } else if (day == Calendar.WEDNESDAY) {
                dayOfWeek = "周三";
            } else if (day == Calendar.THURSDAY) {
                dayOfWeek = "周四";
            } else if (day == Calendar.FRIDAY) {
                dayOfWeek = "周五";
            } else if (day == Calendar.SATURDAY) {
                dayOfWeek = "周六";
            }
        }
        
        return dayOfWeek;
    }

    /**此函数被调用时，会遍历调用该类下的所有独立View的setSelected函数 ***/
    @Override
    public void setSelected(boolean isSelected) {
        super.setSelected(isSelected);
        // Whether this is the today label is judged from the title text, so it depends on setText
        // having run; an empty title falls to the normal colour.
        String label = mLabelTextView.getText().toString();
        // These fixed colours replace any ColorStateList applied earlier through setTextColor.
        if (isSelected) {
            mLabelTextView.setTextColor(mSelectedColor);
            mSubTextView.setTextColor(mSelectedColor);
        } else {
            if("今日".equals(label)){
                mLabelTextView.setTextColor(mHightColor);
                mSubTextView.setTextColor(mHightColor);
            }else {
                mLabelTextView.setTextColor(mNormalColor);
                mSubTextView.setTextColor(mNormalColor);
            }
        }
    }
    
    public void initStyle(ColorStateList colorStateList) {
        // Colours only the title line, unlike setTextColor, which colours both lines.
        mLabelTextView.setTextColor(colorStateList);
    }

    public void initStyle(ColorStateList colorStateList, Typeface typeFace) {
        mLabelTextView.setTextColor(colorStateList);
        mLabelTextView.setTypeface(typeFace);
    }

}
