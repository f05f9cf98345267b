/*
 * Shows the IM conversation list: once the host activity is created, it reads the current
 * conversations from the shared LoginSampleHelper IM core and binds them to the list view through
 * CustomMessageAdapter.
 */
package com.quarelia.peafowl.ui.message.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.message.adapter.CustomMessageAdapter;

import java.util.List;

/**
 * 会话消息Fragment
 */
public class CustomMessageFragment extends BaseFragment {

    private View mRootView;

    private ListView mListView;

    private CustomMessageAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not resolved against the
        // container and the view is not attached here.
        mRootView = inflater.inflate(R.layout.custom_message_lay, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView(){
        mListView = (ListView)mRootView.findViewById(R.id.conversation_list);
        // The list is read once, when the view is set up; this fragment holds no listener that
        // refreshes it later.
        List<YWConversation> list = LoginSampleHelper.getInstance().getYWIMCore().getConversationService().getConversationList();
        mAdapter = new CustomMessageAdapter(getActivity(),list);
        mListView.setAdapter(mAdapter);
    }

}
