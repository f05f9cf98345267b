/*
 * Fills a payment-details row holder: bind looks up the content and price views in the given
 * source by id, failing if either is absent, and casts each into the holder's field; unbind clears
 * both fields so the holder no longer refers to the row views.
 */
package com.quarelia.peafowl.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quarelia.peafowl.android.R;

public class PayDetailsServiceItemListAdapter$ViewHolder$$ViewBinder<T extends PayDetailsServiceItemListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_list_paydetails_content, "field 'content'");
    target.content = finder.castView(view, R.id.item_list_paydetails_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.item_list_paydetails_price, "field 'price'");
    target.price = finder.castView(view, R.id.item_list_paydetails_price, "field 'price'");
  }

  @Override public void unbind(T target) {
    target.content = null;
    target.price = null;
  }
}
