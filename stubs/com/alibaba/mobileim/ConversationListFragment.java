// Stand-in for Alibaba OpenIM's conversation list fragment (the SDK is not served here): only the members this app calls.
package com.alibaba.mobileim;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM user's conversations, one row each (latest author and latest content). With no IM
 * server here the list is empty, and a line says so.
 */
public class ConversationListFragment extends Fragment {

    private List<YWConversation> conversations = new ArrayList<>();

    void setConversations(List<YWConversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        List<String> rows = new ArrayList<>();
        for (YWConversation conversation : conversations) {
            rows.add(conversation.getLatestAuthorId() + ": " + conversation.getLatestContent());
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        TextView emptyView = new TextView(getActivity());
        emptyView.setText("No conversations");
        emptyView.setTextColor(Color.GRAY);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, 40, 0, 40);
        root.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(emptyView);
        return root;
    }
}
