/*
 * Callback contract through which a presenter reports results to a screen: map data for several
 * request kinds, a comment page, or failure.
 */
package com.quarelia.peafowl.ui.common;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;

import java.util.Map;

public interface CommonView {
    void success(Map<String, String> data);

    void successVerify(Map<String, String> data);

    void successSave(Map<String, String> data);

    void failed();

    void success(Pager<CommentInfoListBean> data);

    void successFocus(Map<String,String> data);
}
