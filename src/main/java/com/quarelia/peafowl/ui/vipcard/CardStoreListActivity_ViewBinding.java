/*
 * Connects CardStoreListActivity's five annotated view fields to views in its layout, and clears
 * them again. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form looks up each id under the view it is given. findRequiredViewAsType fails when
 * a view is missing or has another type, so the layout has to contain all five ids. unbind works
 * only once, because it clears target before nulling the fields, and a second call throws
 * IllegalStateException.
 */
package com.quarelia.peafowl.ui.vipcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.cusview.menu.CommonNavigationView;
import com.quarelia.peafowl.common.view.FilterTypeWithRepeatView;
import com.quarelia.peafowl.common.view.StateRecyclerView;

public class CardStoreListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null marks that the bindings have already been cleared.
     */
    private CardStoreListActivity target;

    @UiThread
    public CardStoreListActivity_ViewBinding(CardStoreListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardStoreListActivity_ViewBinding(CardStoreListActivity target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.peaf_common_nav_menu, "field 'navigationView'", CommonNavigationView.class);
        target.mySwiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.my_swiperefreshlayout, "field 'mySwiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.lv_card_store_list, "field 'recyclerView'", StateRecyclerView.class);
        target.defaultView = Utils.findRequiredViewAsType(source, R.id.default_view, "field 'defaultView'", RelativeLayout.class);
        target.filterTypeView = Utils.findRequiredViewAsType(source, R.id.filter_type_view, "field 'filterTypeView'", FilterTypeWithRepeatView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardStoreListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.mySwiperefreshlayout = null;
        target.recyclerView = null;
        target.defaultView = null;
        target.filterTypeView = null;
    }
}
