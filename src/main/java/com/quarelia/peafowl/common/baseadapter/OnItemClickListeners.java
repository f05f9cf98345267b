/*
 * Callback for a tapped row, given its holder, the bound item and the adapter position at the time
 * of the click.
 */
package com.quarelia.peafowl.common.baseadapter;

/**
 * 条目点击回调
 */
public interface OnItemClickListeners<T> {
    void onItemClick(ViewHolder viewHolder, T data, int position);
}
