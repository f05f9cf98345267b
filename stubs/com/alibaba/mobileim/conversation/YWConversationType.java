// Stand-in for Alibaba OpenIM's YWConversationType (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.conversation;

/**
 * Kind of an IM conversation: with one person, or with a group (tribe).
 */
public enum YWConversationType {
    P2P,
    Tribe
}
