// Stand-in for Alibaba OpenIM's YWIMKit (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;

/**
 * The IM kit of one user: its core, the conversation list, the chat screen and contacts. The IM
 * server can't be reached here: nothing is ever received, and the chat screen only says so.
 */
public class YWIMKit {

    private final YWIMCore imCore;
    private final IYWContactService contactService = new IYWContactService();

    YWIMKit(String userId, String appKey) {
        this.imCore = new YWIMCore(userId, appKey);
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWLoginService getLoginService() {
        return imCore.getLoginService();
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    /**
     * A new fragment listing this user's conversations.
     */
    public Fragment getConversationFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setConversations(imCore.getConversationService().getConversationList());
        return fragment;
    }

    /**
     * The intent that opens the chat with userId. Its target is known once YWAPI.init has run;
     * before that the intent names no screen.
     */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = new Intent();
        if (YWAPI.getApplication() != null) {
            intent.setClass(YWAPI.getApplication(), ChattingActivity.class);
        }
        intent.putExtra(ChattingActivity.EXTRA_USER_ID, userId);
        intent.putExtra(ChattingActivity.EXTRA_APP_KEY, appKey);
        return intent;
    }

    /**
     * The unread count shown on the launcher icon. No launcher badge exists here; the count is
     * dropped.
     */
    public void setShortcutBadger(int count) {
    }
}
