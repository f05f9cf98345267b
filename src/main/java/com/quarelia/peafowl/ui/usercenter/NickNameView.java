package com.quarelia.peafowl.ui.usercenter;

import com.google.gson.JsonPrimitive;

/**
 * Callbacks of NickNamePresenter to the nickname screen. Result codes are passed as the server
 * sent them; the screen decides what counts as success.
 */
public interface NickNameView {

	void onSaveResult(String code);

	void onRequestError(String error);

	void onRandomNickName(String code, JsonPrimitive nickName);

	void onNetError(String netError);
}
