/*
 * BaseAdapter calls it with false each time its footer row is bound.
 */
package com.quarelia.peafowl.common.baseadapter;

/**
 * 加载更多回调，isReload为true时表示重新加载当前页
 */
public interface OnLoadMoreListener {
    void onLoadMore(boolean isReload);
}
