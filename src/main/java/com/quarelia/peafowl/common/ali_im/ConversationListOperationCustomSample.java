/*
 * Customizes the IM conversation list by choosing a head image URL from each conversation's type
 * and logging item clicks. The pointcut given to the constructor is passed straight to the base
 * class.
 */
package com.quarelia.peafowl.common.ali_im;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;

public class ConversationListOperationCustomSample extends IMConversationListOperation {

	public ConversationListOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public String getConversationHeadPath(Fragment fragment,YWConversation conversation) {
		YWConversationType type = conversation.getConversationType();
		// Only tribe conversations get the group image; every other type falls through to the
		// contact head URL.
		if (type == YWConversationType.Tribe) {
			return "http://images.example/res/ugc/tribe_head.png";//指定群默认头像
		}
		return "http://images.example/head/contact_head";
	}

	@Override
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		YWConversationType type = conversation.getConversationType();
		// print adds no newline, so consecutive clicks run together on standard output.
		System.out.print("CLick type is " + type);
		// The result is false for every conversation type.
		return false;
	}

}
