// Stand-in for Alibaba OpenIM's YWConversation (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.conversation;

/**
 * An IM conversation as the conversation list shows it.
 */
public abstract class YWConversation {

    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract String getLatestContent();

    public abstract String getLatestAuthorId();
}
