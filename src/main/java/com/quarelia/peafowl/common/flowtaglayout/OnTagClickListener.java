/*
 * Reports a click on one tag view with its position.
 */
package com.quarelia.peafowl.common.flowtaglayout;

import android.view.View;

/********
 * 点击回调接口
 */
public interface OnTagClickListener {
    public abstract void onItemClick(FlowTagLayout parent, View view, int position);
}
