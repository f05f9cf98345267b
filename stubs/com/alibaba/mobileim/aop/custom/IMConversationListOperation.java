// Stand-in for Alibaba OpenIM's IMConversationListOperation (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Customises the conversation list; each method left alone keeps the list's own behaviour.
 */
public abstract class IMConversationListOperation {

    public IMConversationListOperation(Pointcut pointcut) {
    }

    /**
     * Head image url of a conversation; null keeps the default one.
     */
    public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
        return null;
    }

    /**
     * Returns true when the click was handled here, false to let the list open the chat.
     */
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
