package com.quarelia.peafowl.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.mobileim.YWIMKit;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;
import com.quarelia.peafowl.ui.common.BaseFragment;
import com.quarelia.peafowl.ui.customer.LoginAndRegisterActivity;
import com.quarelia.peafowl.ui.message.adapter.CompanyMessageAdapter;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageBean;
import com.quarelia.peafowl.ui.message.bean.CompanyMessageItemBean;
import com.quarelia.peafowl.ui.message.contract.CompanyMessageContract;
import com.quarelia.peafowl.ui.message.presenter.CompanyMessagePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageFragment extends BaseFragment implements CompanyMessageContract.View {
    private Unbinder unbinder;
    /**
     * AppConfig.officialMessageReadTag holds the official-message state. "0" means there is an unread
     * message and "-1" means it has been read.
     */
    public static String Message_OFFICIALMESSAGE_UNREADTAG = "0";
    public static String Message_OFFICIALMESSAGE_HAVEREADTAG = "-1";
    private ArrayList<CompanyMessageBean> mCompanyMessageData = new ArrayList<>();
    private CompanyMessageAdapter mAdapter;
    private CompanyMessagePresenter mPresenter;

    @BindView(R.id.conversation_list)
    FrameLayout conversationList;
    @BindView(R.id.txt_officialmessage_count)
    TextView txtOfficialmessageCount;
    @BindView(R.id.txt_officialmessage_content)
    TextView txtOfficialmessageContent;
    @BindView(R.id.company_message_list)
    ListView mList;

    private BroadcastReceiver mMessageReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void init() {

        // officialMessageReadTag must be non-null here. Any value other than "0" counts as nothing unread.
        if (AppConfig.officialMessageReadTag.equals(Message_OFFICIALMESSAGE_UNREADTAG)) {
            txtOfficialmessageCount.setVisibility(View.VISIBLE);
            // The unread message text is taken from AppConfig.officialMessageContent and Uri-decoded before
            // display.
            txtOfficialmessageContent.setText(Uri.decode(AppConfig.officialMessageContent));
        } else {
            txtOfficialmessageCount.setVisibility(View.GONE);
            txtOfficialmessageContent.setText("暂无");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //动态注册广播接收器
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstant.GET_NEW_MESSAGE.value);
        getActivity().registerReceiver(mMessageReceiver, filter);

        mAdapter = new CompanyMessageAdapter(getActivity(), mCompanyMessageData);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new OnItemClick());
        mPresenter = new CompanyMessagePresenter(getActivity(), this);

        // Runs after onCreateView has bound the views, because init writes to the bound TextViews.
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null. Code that runs after this must not
        // touch them.
        unbinder.unbind();
    }

    @OnClick({R.id.system_message_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.system_message_lay:
                // Users who are not logged in are sent to login, and the message stays unread.
                if (!AccountManager.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    // Marks the message read and hides the badge before opening the list, so the
                    // badge is already gone when the user returns.
                    AppConfig.officialMessageReadTag = Message_OFFICIALMESSAGE_HAVEREADTAG;
                    txtOfficialmessageCount.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), OfficialMessageActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The conversation panel is shown only for a logged-in user. The fragment is added only when
     * the IM kit is not null.
     */
    private void initAliIm() {
        if (AccountManager.isLoggedIn()) {
            //会话列表面板
            conversationList.setVisibility(View.VISIBLE);
            YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
            if (imKit != null) {
                Fragment fragment = imKit.getConversationFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.conversation_list, fragment);
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // activity has saved its state.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void successCompanyMessage(ArrayList<CompanyMessageBean> result) {
        // A null or empty result keeps the previous list. A non-empty one replaces it completely.
        if (result != null && !result.isEmpty()) {
            mCompanyMessageData.clear();
            mCompanyMessageData.addAll(result);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failed() {

    }

    @Override
    public void successCompanyMessageDetail(ArrayList<CompanyMessageItemBean> result) {

    }

    @Override
    public void netWorkError() {

    }

    /**
     * Passes companyId and companyName, which CompanyMessageDetailActivity.initData reads under
     * the same keys.
     */
    class OnItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String companyId = mCompanyMessageData.get(position).getCompanyId();
            String companyName = mCompanyMessageData.get(position).getCompanyName();
            Intent intent = new Intent(getActivity(), CompanyMessageDetailActivity.class);

            intent.putExtra("companyId", companyId);
            intent.putExtra("companyName", companyName);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so login state is checked again each time the fragment comes back.
        initAliIm();
        loadCompanyMessage();
    }

    /**
     * Company messages belong to the logged-in user; a non-empty reply replaces the list.
     */
    private void loadCompanyMessage() {
        if (AccountManager.isLoggedIn()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("appUserId", AppConfig.getTicket());
            mPresenter.loadCompanyMessage(map);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().unregisterReceiver(mMessageReceiver);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter accepts only this action, but the action is checked again before init
            // runs.
            if (AppConstant.GET_NEW_MESSAGE.value.equals(intent.getAction())) {
                init();
            }
        }
    }
}
