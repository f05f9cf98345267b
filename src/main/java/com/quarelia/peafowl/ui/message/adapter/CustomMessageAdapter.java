/*
 * Shows IM conversations as list rows, reusing the same row layout and holder pattern as the
 * company message list. Each call rebinds name and content from the conversation at that position.
 * Point-to-point conversations also read the contact's avatar path and request the latest author's
 * profile from the IM kit's contact service. The list is the caller's own, read live on each call.
 */
package com.quarelia.peafowl.ui.message.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.ali_im.LoginSampleHelper;

import java.util.List;

/**
 * Adapter over IM conversations. getView casts P2P entries to P2PConversation and its body to
 * YWP2PConversationBody; any other conversation type shows only its id and latest content.
 */
public class CustomMessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller; getCount and getView see whatever the list holds at that moment.
     */
    private List<YWConversation> mList;

    public CustomMessageAdapter(Context context,
                                List<YWConversation> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomMessageHolder holder = null;
        if (null == convertView) {
            // Uses the app's custom_message_item_lay but looks up child ids from the IM library's
            // R class, so that layout must declare those ids.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_message_item_lay, null);
            holder = new CustomMessageHolder();
            holder.headImage = (ImageView) convertView.findViewById(com.alibaba.mobileim.R.id.head);
            holder.nameView = (TextView) convertView.findViewById(com.alibaba.mobileim.R.id.name);
            holder.contentView = (TextView) convertView.findViewById(com.alibaba.mobileim.R.id.content);
            holder.timeView = (TextView) convertView.findViewById(com.alibaba.mobileim.R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (CustomMessageHolder) convertView.getTag();
        }

        YWConversation item = mList.get(position);
        // Conversations of any other type return early and skip the contact and avatar lookups
        // below.
        if (!(item instanceof P2PConversation)) {
            holder.nameView.setText(item.getConversationId());
            holder.contentView.setText(item.getLatestContent());
            return convertView;
        }
        P2PConversation conversation = (P2PConversation) item;
        // A P2P row shows the conversation's name, where a non-P2P row shows the raw conversation
        // id.
        holder.nameView.setText(conversation.getConversationName());
        holder.contentView.setText(conversation.getLatestContent());

        //这里在IMKit中可以去获取
        String url = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getAvatarPath();
        // The avatar path is only written to the error log under the tag DDD.
        Log.e("DDD", "Url is " + url);


        //通过指定应用key来获取联系人信息:
        String appKey = "YOUR_APP_KEY";
        // Requests the profile of the conversation's latest author through the IM kit held by the
        // LoginSampleHelper singleton, keyed by the app key above. The row's text is already set
        // before this call.
        LoginSampleHelper.getInstance().getIMKit().getContactService()
                .getContactProfileInfo(conversation.getLatestAuthorId(), appKey);

        return convertView;
    }

    class CustomMessageHolder {
        ImageView headImage;
        TextView nameView;
        TextView contentView;
        TextView timeView;
    }


}
