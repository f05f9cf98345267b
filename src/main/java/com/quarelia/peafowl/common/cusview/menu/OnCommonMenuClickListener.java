/*
 * Callbacks for the header bar's two clickable areas, left and right.
 */
package com.quarelia.peafowl.common.cusview.menu;

public interface OnCommonMenuClickListener {
    /**
     * @Desc 点击返回按钮
     */
    public void onBackClick();

    /**
     * @Desc 点击右边按钮
     */
    public void onRightClick();

}
