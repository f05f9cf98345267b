/*
 * Wires BestSellersDialog's annotated fields and click handler directly. It looks up each view
 * under the given root and assigns the four fields. Both taps are routed to dialog.onClick through
 * debouncing listeners. unbind reverses this by nulling the fields and detaching the listeners,
 * and it can succeed only once.
 */
package com.quarelia.peafowl.ui.discover.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarelia.peafowl.android.R;

public class BestSellersDialog_ViewBinding implements Unbinder {
    private BestSellersDialog dialog;
    private View cancleView;
    private View confirmView;
    @UiThread
    public BestSellersDialog_ViewBinding(BestSellersDialog dialog){
        // Uses the window's decor view as the search root, so the dialog's content must already be
        // set before this constructor runs.
        this(dialog,dialog.getWindow().getDecorView());
    }

    @UiThread
    public BestSellersDialog_ViewBinding(final BestSellersDialog dialog, View view) {
        this.dialog = dialog;
        dialog.contactPeople = Utils.findRequiredViewAsType(view,R.id.contact_people,"field 'contactPeople'",EditText.class);
        dialog.contactNumber = Utils.findRequiredViewAsType(view,R.id.contact_number,"field 'contactNumber'",EditText.class);
        View view1 = Utils.findRequiredView(view, R.id.cancle, "field 'cancle' and method 'onClick'");
        dialog.cancle = Utils.castView(view1, R.id.cancle, "field 'cancle'", TextView.class);
        cancleView = view1;
        // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, so a fast
        // double tap does not call onClick twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onClick(view);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.confirm, "field 'confirm' and method 'onClick'");
        dialog.confirm = Utils.castView(view2, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                dialog.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BestSellersDialog target = this.dialog;
        // A second unbind finds dialog already null and throws, so each binding is single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.dialog = null;
        target.contactPeople = null;
        target.contactNumber = null;
        target.cancle = null;
        target.confirm = null;

        cancleView.setOnClickListener(null);
        cancleView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
