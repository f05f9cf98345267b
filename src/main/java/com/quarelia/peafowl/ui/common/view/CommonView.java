/*
 * Callback interface for reporting results to a view: a generic success that takes either a string
 * map or a page of comment entries, a generic failure, and paired success and failure callbacks
 * for save, delete-circle, share-circle, focus and verify outcomes.
 */
package com.quarelia.peafowl.ui.common.view;

import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;

import java.util.Map;

public interface CommonView {
    void success(Map<String, String> map);
    void success(Pager<CommentInfoListBean> map);
    void failed();
    void successSave(Map<String, String> map);
    @SuppressWarnings({"unused", "BooleanMethodIsAlwaysInverted"})
    void successdeleteCircle(Map<String, String> map);
    @SuppressWarnings("unused")
    void faileddeleteCircle();
    void successshareCircle(Map<String, String> map);
    @SuppressWarnings("unused")
    void failedshareCircle();
    void successFocus(Map<String, String> map);
    @SuppressWarnings("unused")
    void failedFocus();
    @SuppressWarnings("unused")
    void successVerify(Map<String,String> map);

}
