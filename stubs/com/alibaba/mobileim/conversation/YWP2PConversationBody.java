// Stand-in for Alibaba OpenIM's YWP2PConversationBody (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Body of a conversation with one person: that person.
 */
public class YWP2PConversationBody implements YWConversationBody {

    private IYWContact contact;

    public IYWContact getContact() {
        return contact;
    }
}
