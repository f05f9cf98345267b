package com.quarelia.peafowl.ui.setting.view;

import java.util.Map;

/**
 * Callbacks of UserInfoPresenter to the profile screen. A null map means the request failed.
 */
public interface UserInfoCallback {

	void onInfoLoaded(Map<String, String> data);

	void onLoadFailed();

	void onSubmitResult(Map<String, String> data);

	void onRequestStart(Map<String, String> data);

	void onRequestFinish(Map<String, String> data);
}
