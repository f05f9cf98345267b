// Stand-in for Alibaba OpenIM's P2PConversation (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationBody;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

/**
 * A conversation with one person.
 */
public class P2PConversation extends YWConversation {

    private String conversationId;
    private String conversationName;
    private String latestContent;
    private String latestAuthorId;
    private YWP2PConversationBody body;

    public String getConversationName() {
        return conversationName;
    }

    @Override
    public String getConversationId() {
        return conversationId;
    }

    @Override
    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    @Override
    public YWConversationBody getConversationBody() {
        return body;
    }

    @Override
    public String getLatestContent() {
        return latestContent;
    }

    @Override
    public String getLatestAuthorId() {
        return latestAuthorId;
    }
}
