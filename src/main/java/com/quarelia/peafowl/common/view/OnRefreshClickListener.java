/*
 * Callback that StateListView invokes to reload content when its network error view is tapped.
 */
package com.quarelia.peafowl.common.view;

/**
 * 网路出错界面刷新监听
 *
 */
public interface OnRefreshClickListener {
   void refresh();
}
