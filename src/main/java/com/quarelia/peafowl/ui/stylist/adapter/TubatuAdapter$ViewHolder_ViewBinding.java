/*
 * Wires each view field of a TubatuAdapter.ViewHolder to the child view with the matching id under
 * a source view, and later clears those fields. The constructor fills all eight fields with
 * Utils.findRequiredViewAsType, which fails if a view is missing or has another type; the quoted
 * field name is used in that error. unbind drops the target and nulls every field so the holder no
 * longer keeps the views.
 */
package com.quarelia.peafowl.ui.stylist.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class TubatuAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TubatuAdapter.ViewHolder target;

    @UiThread
    public TubatuAdapter$ViewHolder_ViewBinding(TubatuAdapter.ViewHolder target, View source) {
        this.target = target;

        target.staffPhoto = Utils.findRequiredViewAsType(source, R.id.staff_photo, "field 'staffPhoto'", ImageView.class);
        target.staffTitle = Utils.findRequiredViewAsType(source, R.id.staff_title, "field 'staffTitle'", TextView.class);
        target.staffPrice = Utils.findRequiredViewAsType(source, R.id.staff_price, "field 'staffPrice'", TextView.class);
        target.llStartPrice = Utils.findRequiredViewAsType(source, R.id.ll_start_price, "field 'llStartPrice'", LinearLayout.class);
        target.mapText = Utils.findRequiredViewAsType(source, R.id.map_text, "field 'mapText'", TextView.class);
        target.mapIcon = Utils.findRequiredViewAsType(source, R.id.map_icon, "field 'mapIcon'", ImageView.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TubatuAdapter.ViewHolder target = this.target;
        // unbind may run only once per binding: a second call finds target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so a later call takes the throw path
        // above.
        this.target = null;

        target.staffPhoto = null;
        target.staffTitle = null;
        target.staffPrice = null;
        target.llStartPrice = null;
        target.mapText = null;
        target.mapIcon = null;
        target.distance = null;
        target.root = null;
    }
}
