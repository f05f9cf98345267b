/*
 * Shows tag beans as selectable text chips that wrap onto rows, either expanded to all rows or
 * collapsed to the first. setTags stores the list, and init rebuilds one TextView per bean, with
 * the bean kept as the view's tag. setSelectedStatus writes each selection to both the chip's look
 * and the bean's flag. onMeasure calls measureMore or measureOneLine depending on isOpened, and
 * both store child sizes in TagLayoutParams for onLayout to place chips left to right.
 * TagClickListener applies the setMaxSelectedCount limit, swaps chips in single-choice mode and
 * reports every change to the OnTagClickListener.
 */
package com.quarelia.peafowl.ui.discover.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.ui.discover.contract.BeautyTagBean;

import java.util.ArrayList;

/**
 * @describe: 随意贴标签
 */

public class TagGroupView extends ViewGroup {


    /**
     * Set by measureOneLine or setMoreTags. The expanded measurement leaves it unchanged.
     */
    private boolean hasMore = false;
    private int mSelectedRes = 0;
    private int mNormalRes = 0;
    private ArrayList<BeautyTagBean> mTagsArray;
    private boolean isAllSelected = false;
    private OnTagClickListener mListener = null;
    private int mWidth;
    private TextView mLastSelectedView;
    private boolean isOpened = true;//是否展开显示全部标签
    /**
     * With 0 the limit check in TagClickListener is skipped and any number of chips can be
     * selected. With 1, clicks swap the single selected chip.
     */
    private int maxSelectedCount=0;
    private int selectedCount=0;
    private int mNormalColor ;//未选中的字体颜色
    private int mSelectedColor ;//选中的字体颜色
    private int mHorizontalSpacing ;//标签之间的水平间距
    private int mVerticalSpacing ;//行之间的垂直间距
    private int mTagTextSize ;
    private int mTagPadding ;


    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index into the tagGroupView styleable array, so each index
        // must match its attribute's position there. Fallback values are in pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.tagGroupView);
        mNormalColor = array.getColor(0, context.getResources().getColor(R.color.c1));
        mSelectedColor = array.getColor(1, context.getResources().getColor(R.color.c20));
        mHorizontalSpacing = array.getDimensionPixelSize(5, 65);
        mVerticalSpacing = array.getDimensionPixelSize(6, 50);
        mTagTextSize = array.getDimensionPixelSize(2, 48);
        mTagPadding = array.getDimensionPixelSize(4, 10);
        array.recycle();

    }

    public TagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroupView(Context context) {
        this(context, null);
    }

    public void setIsAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    public void setBackgroundResource(int mNormalRes, int mSelectedRes) {
        this.mNormalRes = mNormalRes;
        this.mSelectedRes = mSelectedRes;
    }

    /**
     * Rebuilding discards the old chips, resets selectedCount and overwrites every bean's selected
     * flag with isAllSelected.
     */
    public void setTags(ArrayList<BeautyTagBean> tagsArray) {
        mTagsArray = tagsArray;
        init();
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(mNormalColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagTextSize);
        textView.setBackgroundColor(Color.WHITE);
        textView.setPadding(mTagPadding * 2, mTagPadding, mTagPadding * 2, mTagPadding);
        return textView;
    }

    //设置最大可选择数量
    public void setMaxSelectedCount(int maximumSelectedCount){
        this.maxSelectedCount=maximumSelectedCount;
    }

    private void init() {
        if (mTagsArray != null) {
            removeAllViews();
            selectedCount = 0;
            mLastSelectedView = null;
            Context context = getContext();
            int size = mTagsArray.size();
            for (int i = 0; i < size; i++) {
                TextView textView = createTextView(context);
                BeautyTagBean bean = mTagsArray.get(i);
                textView.setTag(bean);
                // A null bean still gets a chip, but with empty text and no click listener, so it
                // cannot be toggled.
                if (bean != null) {
                    String tagName = bean.getName();
                    String id = String.valueOf(bean.getId());
                    textView.setText(tagName);
                    textView.setOnClickListener(new TagClickListener(tagName,id));
                } else {
                    textView.setText("");
                }
                setSelectedStatus(textView, isAllSelected);
                TagLayoutParams params = new TagLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.topMargin = 69;
                addView(textView, params);
            }
            requestLayout();
        }
    }

    //选中指定的bean
    public void setSelected(int index) {
        // The count rises once per call with no limit check, even for a chip that is already
        // selected. An index with no child makes getChildAt return null, and setSelectedStatus
        // then throws.
        selectedCount++;
        TextView view = (TextView) getChildAt(index);
        setSelectedStatus(view, true);
    }

    private void setSelectedStatus(TextView view, boolean isSelected) {
        int selectedRes = mSelectedRes == 0 ? R.drawable.c1_solid_rounder_rectangle_bg : mSelectedRes;
        int normalRes = mNormalRes == 0 ? R.drawable.c4_rounder_rectagle_bg : mNormalRes;
        BeautyTagBean bean = (BeautyTagBean) view.getTag();
        if (bean != null) {
            bean.setIsSelcted(isSelected);
        }
        if (isSelected) {
            // Any chip drawn as selected becomes mLastSelectedView. When isAllSelected is true,
            // init leaves the last chip there.
            mLastSelectedView = view;
            view.setBackgroundResource(selectedRes);
            view.setTextColor(mSelectedColor);
        } else {
            view.setBackgroundResource(normalRes);
            view.setTextColor(mNormalColor);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //1.统计childView的数量
        int count = getChildCount();
        //2.统计viewgroup的宽度
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        //3.计算所有孩子摆放以后ViewGoup的实际高度
        if (count == 0) {
            int height = getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(mWidth, height);
        } else {
            int height = isOpened ? measureMore(mWidth) : measureOneLine(mWidth);
            setMeasuredDimension(mWidth, height);
        }
    }

    private int measureOneLine(int parentWidth) {
        int lineWidth = 0;
        int lineHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            TagLayoutParams params = (TagLayoutParams) v.getLayoutParams();
            // measure(0, 0) passes an UNSPECIFIED spec, so the chip reports its natural size. The
            // second pass fixes it at exactly that size, and params keeps it for onLayout.
            v.measure(0, 0);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            params.setSize(w, h);
            w = MeasureSpec.makeMeasureSpec(params.measuredWidth, MeasureSpec.EXACTLY);
            h = MeasureSpec.makeMeasureSpec(params.measuredHeight, MeasureSpec.EXACTLY);
            v.measure(w, h);
            //累计宽度
            lineWidth += v.getMeasuredWidth() + mHorizontalSpacing;
            //行高取第一个孩子的高度
            if (lineHeight == 0) {
                lineHeight = params.measuredHeight;
            }
            if (lineWidth > parentWidth) {
                hasMore = true;
                // Chips after the break are not measured in this pass, and onLayout in collapsed
                // mode stops before reaching them.
                break;
            } else {
                hasMore = false;
            }
        }
        return lineHeight;
    }

    /**
     * Height grows by one tag height plus the vertical spacing each time a tag would not fit on
     * the current line, as onLayout decides. Example: width 1000, tags 300x100,
     * spacing 65/50. The first tag sets the height to 100. The third tag would end at 1030,
     * so the height becomes 100 + 100 + 50 = 250.
     */
    private int measureMore(int parentWidth) {
        int lineWidth = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            TagLayoutParams params = (TagLayoutParams) v.getLayoutParams();
            v.measure(0, 0);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            params.setSize(w, h);
            //根据已经测量的宽和高，设置十层才有大小
            w = MeasureSpec.makeMeasureSpec(params.measuredWidth, MeasureSpec.EXACTLY);
            h = MeasureSpec.makeMeasureSpec(params.measuredHeight, MeasureSpec.EXACTLY);
            v.measure(w, h);
            //获取累加高度==此处高度
            if (lineWidth + params.measuredWidth > parentWidth) {
                // A row's height comes from the chip that wraps onto it, not the tallest chip in
                // that row, and onLayout advances rows the same way.
                lineWidth = 0;
                height = height + params.measuredHeight + mVerticalSpacing;
            }
            lineWidth += params.measuredWidth + mHorizontalSpacing;
            if (height == 0) {
                height = params.measuredHeight;
            }
        }
        return height;
    }

    //摆放
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int currWidth = 0;
        int currHeight = 0;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            TagLayoutParams params = (TagLayoutParams) v.getLayoutParams();
            // Uses the same wrap test as measureMore, so rows match the measured height. With
            // width 1000, 300x100 chips and spacings 65/50, the third chip lands at x 0, y 150.
            if (currWidth + params.measuredWidth > mWidth) {
                //换行
                currWidth = 0;
                currHeight = currHeight + params.measuredHeight + mVerticalSpacing;
                // Collapsed mode places only the first row and leaves every later chip unplaced.
                if (!isOpened)
                    return;
            }
            v.layout(currWidth, currHeight, currWidth + params.measuredWidth, currHeight + params.measuredHeight);
            currWidth += params.measuredWidth + mHorizontalSpacing;
        }
    }

    public boolean isMoreTags() {
        return hasMore;
    }

    public void setMoreTags(boolean isMore) {
        hasMore = isMore;
    }

    /**
     * Rebuilding through init replaces clicked selections with isAllSelected in both chips and
     * beans.
     */
    public void tagSwitcher() {
        isOpened = !isOpened;
        init();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /**
     * Called both when a chip is selected and when it is deselected, so the receiver must toggle
     * its own state on each call.
     */
    public interface OnTagClickListener {
        void onTagClick(String id,String tag);
    }

    class TagLayoutParams extends MarginLayoutParams {
        int measuredWidth;
        int measuredHeight;

        TagLayoutParams(int width, int height) {
            super(width, height);
        }

        void setSize(int width, int height) {
            measuredWidth = width;
            measuredHeight = height;
        }
    }

    class TagClickListener implements OnClickListener {

        private String tagName;
        private String tagId;

        public TagClickListener( String tagName,String tagId) {
            this.tagName = tagName;
            this.tagId = tagId;
        }

        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            boolean isSelected = ((BeautyTagBean) tv.getTag()).getIsSelcted();
            // Single-choice swap: the old chip is deselected and reported first, then the clicked
            // chip is selected and reported. selectedCount is unchanged because one chip replaces
            // another.
            if (maxSelectedCount == 1 &&mLastSelectedView!=null && !isSelected) {
                setSelectedStatus(mLastSelectedView, false);
                //当单选情况下取消选中上一个，执行点击事件去掉上一个当前的id
                if (mListener != null) {
                    BeautyTagBean lastBean = (BeautyTagBean) mLastSelectedView.getTag();
                   mListener.onTagClick(String.valueOf(lastBean.getId()), lastBean.getName());
                }
                setSelectedStatus(tv, true);
                if (mListener != null) {
                    mListener.onTagClick(tagId, tagName);
                }

            } else {
                // The count moves first so the check below can undo it. With a limit of 2 and two
                // chips selected, clicking a third raises the count to 3, which is undone, a toast
                // is shown and the chip stays unselected.
                if (!isSelected&&selectedCount<=maxSelectedCount)
                    selectedCount++;
                else if (selectedCount >0 )
                    selectedCount--;

                if (maxSelectedCount != 0 &&selectedCount>maxSelectedCount){
                    selectedCount--;
                    ToastUtils.showTextToast("最多只能选择"+maxSelectedCount+"标签");
                }else {
                    setSelectedStatus(tv, !isSelected);
                    if (mListener != null) {
                        mListener.onTagClick(tagId, tagName);
                    }
                    // Clearing it makes the next click with a limit of 1 take the plain path
                    // instead of swapping.
                    if (isSelected) {
                        mLastSelectedView = null;
                    }
                }
            }
        }
    }
}
