/*
 * Delivers the positions currently selected in a FlowTagLayout.
 */
package com.quarelia.peafowl.common.flowtaglayout;

import java.util.List;

/*****************
 * 回调
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
