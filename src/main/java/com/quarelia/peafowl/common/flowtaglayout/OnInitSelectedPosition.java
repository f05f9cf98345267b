/*
 * Asks whether the tag at a position should start out selected.
 */
package com.quarelia.peafowl.common.flowtaglayout;

/**
 * 初始化控件 是否是选中状态的回调
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
