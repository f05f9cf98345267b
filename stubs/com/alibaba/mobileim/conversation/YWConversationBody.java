// Stand-in for Alibaba OpenIM's YWConversationBody (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.conversation;

/**
 * What a conversation is with; its kind tells which body it has.
 */
public interface YWConversationBody {
}
