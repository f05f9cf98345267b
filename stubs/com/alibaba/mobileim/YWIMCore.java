// Stand-in for Alibaba OpenIM's YWIMCore (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;

/**
 * The IM core of one user: login and conversations.
 */
public class YWIMCore {

    private final IYWLoginService loginService = new IYWLoginService();
    private final IYWConversationService conversationService = new IYWConversationService();

    YWIMCore(String userId, String appKey) {
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }
}
