package com.quarelia.peafowl.ui.discover.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.view.MySwipeRefreshLayout;
import com.quarelia.peafowl.ui.common.AdsPageView;

/**
 * This class fills and clears the bound view fields of TrendFragment. It is attached by
 * ButterKnife.bind in onCreateView.
 */
public class TrendFragment_ViewBinding implements Unbinder {
  private TrendFragment target;

  @UiThread
  public TrendFragment_ViewBinding(TrendFragment target, View source) {
    this.target = target;

    target.trendSlide = Utils.findRequiredViewAsType(source, R.id.trend_slide, "field 'trendSlide'", AdsPageView.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.show_more, "field 'showMore'", TextView.class);
    target.showRecycler = Utils.findRequiredViewAsType(source, R.id.show_recycler, "field 'showRecycler'", RecyclerView.class);
    target.leisureLifeMore = Utils.findRequiredViewAsType(source, R.id.leisure_life_more, "field 'leisureLifeMore'", TextView.class);
    target.leisureLifeRecycler = Utils.findRequiredViewAsType(source, R.id.leisure_life_recycler, "field 'leisureLifeRecycler'", RecyclerView.class);
    target.personFocusMore = Utils.findRequiredViewAsType(source, R.id.person_focus_more, "field 'personFocusMore'", TextView.class);
    target.personFocusRecycler = Utils.findRequiredViewAsType(source, R.id.person_focus_recycler, "field 'personFocusRecycler'", RecyclerView.class);
    target.brandNewMore = Utils.findRequiredViewAsType(source, R.id.brand_new_more, "field 'brandNewMore'", TextView.class);
    target.brandNewRl = Utils.findRequiredViewAsType(source, R.id.brand_new_rl, "field 'brandNewRl'", LinearLayout.class);
    target.specialReportMore = Utils.findRequiredViewAsType(source, R.id.special_report_more, "field 'specialReportMore'", TextView.class);
    target.specialReportRl = Utils.findRequiredViewAsType(source, R.id.special_report_rl, "field 'specialReportRl'", LinearLayout.class);
    target.trendSwipe = Utils.findRequiredViewAsType(source, R.id.trend_swipe, "field 'trendSwipe'", MySwipeRefreshLayout.class);
    target.showReadTag = Utils.findRequiredViewAsType(source, R.id.show_read_tag, "field 'showReadTag'", ImageView.class);
    target.lifeReadTag = Utils.findRequiredViewAsType(source, R.id.life_read_tag, "field 'lifeReadTag'", ImageView.class);
    target.personReadTag = Utils.findRequiredViewAsType(source, R.id.person_read_tag, "field 'personReadTag'", ImageView.class);
    target.brandReadTag = Utils.findRequiredViewAsType(source, R.id.brand_read_tag, "field 'brandReadTag'", ImageView.class);
    target.specialReadTag = Utils.findRequiredViewAsType(source, R.id.special_read_tag, "field 'specialReadTag'", ImageView.class);
  }

  /**
   * This is one-shot: target is cleared before the fields, so a repeat call finds null and throws.
   * Code that runs after this and touches a bound field gets a NullPointerException.
   */
  @Override
  @CallSuper
  public void unbind() {
    TrendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trendSlide = null;
    target.showMore = null;
    target.showRecycler = null;
    target.leisureLifeMore = null;
    target.leisureLifeRecycler = null;
    target.personFocusMore = null;
    target.personFocusRecycler = null;
    target.brandNewMore = null;
    target.brandNewRl = null;
    target.specialReportMore = null;
    target.specialReportRl = null;
    target.trendSwipe = null;
    target.showReadTag = null;
    target.lifeReadTag = null;
    target.personReadTag = null;
    target.brandReadTag = null;
    target.specialReadTag = null;
  }
}
