package com.quarelia.peafowl.ui.discover.view;

import com.quarelia.peafowl.data.model.discover.BeautyBean;
import com.quarelia.peafowl.data.model.discover.BeautyDetailBean;
import com.quarelia.peafowl.data.model.discover.InfoBean;
import com.quarelia.peafowl.data.model.discover.InfoDetailBean;

/**
 * Results of the discover loads: beauty show lists and details, trend article lists and details.
 */
public interface DiscoverView {
    void onBeautyLoaded(BeautyBean beautyBean);

    void onInfoLoaded(InfoBean infoBean);

    void onBeautyDetailLoaded(BeautyDetailBean beautyDetailBean);

    void onInfoDetailLoaded(InfoDetailBean infoDetailBean);

    void onFailed();
}
