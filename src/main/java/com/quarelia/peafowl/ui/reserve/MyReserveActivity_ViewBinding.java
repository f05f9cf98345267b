/*
 * Looks up the tab strip and pager of MyReserveActivity by id, assigns them to its fields, and
 * clears them again on unbind.
 */
package com.quarelia.peafowl.ui.reserve;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.viewpagerindicator.PagerSlidingTab;

public class MyReserveActivity_ViewBinding implements Unbinder {
  private MyReserveActivity target;

  @UiThread
  public MyReserveActivity_ViewBinding(MyReserveActivity target) {
    // With no root view given, the lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyReserveActivity_ViewBinding(MyReserveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.viewPageTab = Utils.findRequiredViewAsType(source, R.id.view_page_tab, "field 'viewPageTab'", PagerSlidingTab.class);
    target.fragmentPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'fragmentPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReserveActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPageTab = null;
    target.fragmentPager = null;
  }
}
