// Stand-in for Alibaba OpenIM's IYWConversationService (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of the logged-in IM user. The IM server can't be reached here, so none
 * are ever loaded and the list stays empty.
 */
public class IYWConversationService {

    private final List<YWConversation> conversations = new ArrayList<>();

    public List<YWConversation> getConversationList() {
        return conversations;
    }
}
