/*
 * Shows a horizontally scrolling row of hot categories, created from the hot_works_view_lay
 * layout. Calling getData asks the presenter to load; on success the presenter calls successHot,
 * which builds a new HotWorksItemView from the list. The presenter is created before the layout is
 * inflated, both inside the constructor.
 */
package com.quarelia.peafowl.ui.homepage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.data.model.homepage.HotModellingTypeBean;
import com.quarelia.peafowl.ui.homepage.presenter.HotWorksPresenter;
import com.quarelia.peafowl.ui.homepage.contract.HotWorksContract;

import java.util.ArrayList;

public class HotWorksView extends LinearLayout implements HotWorksContract.View {
    private Context mContext;
    private HorizontalScrollView mMainLay;
    private HotWorksPresenter mPresenter;

    public HotWorksView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        mPresenter = new HotWorksPresenter(this);
        LayoutInflater.from(mContext).inflate(R.layout.hot_works_view_lay, this, true);
        mMainLay = (HorizontalScrollView) findViewById(R.id.main_lay);
    }

    /**
     * Nothing appears until the presenter answers through successHot or failed.
     */
    public void getData() {
        mPresenter.loadHotWorks();
    }

    /**
     * Wraps the whole list in one new row and puts it in the scroll view in place of the previous
     * one, since HorizontalScrollView accepts only one direct child.
     */
    @Override
    public void successHot(BackResult<ArrayList<HotModellingTypeBean>> backResult) {
        HotWorksItemView itemView = new HotWorksItemView(mContext);
        itemView.initView(backResult.getData());
        mMainLay.removeAllViews();
        mMainLay.addView(itemView);
    }

    /**
     * Keeps whatever row is already shown, or an empty scroll view if nothing has loaded yet.
     */
    @Override
    public void failed() {
    }
}
