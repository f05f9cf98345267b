/*
 * Callbacks run after a follow is added or cancelled.
 */
package com.quarelia.peafowl.common;

public interface FollowOptCallBack {
	public void addFollowCallBack();
	public void canelFollowCallBack();
}
