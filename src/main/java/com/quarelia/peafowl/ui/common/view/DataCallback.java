/*
 * Reports either a loaded beauty list or a failed load.
 */
package com.quarelia.peafowl.ui.common.view;

import com.quarelia.peafowl.data.model.discover.BeautyBean;

/**
 * 美秀列表数据加载回调
 */
public interface DataCallback {

    void onDataLoaded(BeautyBean dataBean);

    void onLoadFailed();
}
