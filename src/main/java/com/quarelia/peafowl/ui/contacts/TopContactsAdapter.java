/*
 * Binds contacts to list rows showing a checkbox for the selected flag, the URI-decoded name, the
 * phone and edit and delete icons. It reads the list passed in by reference, so callers change
 * that list and then notify. Icon clicks go with the row's bean to the one registered
 * ContactsActionClickListener. The own-account row, id "-1", hides both icons.
 */
package com.quarelia.peafowl.ui.contacts;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

import java.util.ArrayList;

public class TopContactsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The empty list is replaced in the constructor by the caller's list.
     */
    private ArrayList<ContactsBean> mContactsData = new ArrayList<>();
    private ContactsActionClickListener mContactsActionListener;

    interface ContactsActionClickListener {
        void contactsEditAction(ContactsBean bean);
        void contactsDelAction(ContactsBean bean);
    }

    public TopContactsAdapter(Context context, ArrayList<ContactsBean> datas) {
        mContactsData = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mContactsData.size();
    }

    @Override
    public Object getItem(int i) {
        return mContactsData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder2 holder2;
        // Rows are inflated only when no recycled view is offered; the holder kept in the tag
        // saves repeated lookups.
        if (convertView == null) {
            holder2 = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.top_contacts_item_lay, null);
            holder2.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            holder2.nameView = (TextView) convertView.findViewById(R.id.contacts_name);
            holder2.phoneView = (TextView) convertView.findViewById(R.id.contacts_phone);
            holder2.editIcon = (ImageView) convertView.findViewById(R.id.edit_iocn);
            holder2.delIcon = (ImageView) convertView.findViewById(R.id.del_icon);
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }
        ContactsBean bean = mContactsData.get(i);
        String decodeName = Uri.decode(bean.getName());
        holder2.nameView.setText(decodeName);
        holder2.phoneView.setText(bean.getPhone());
        // The own-account row cannot be edited or deleted; INVISIBLE keeps the icons' space so
        // rows stay aligned.
        if ("-1".equals(bean.getId())) {
            holder2.editIcon.setVisibility(View.INVISIBLE);
            holder2.delIcon.setVisibility(View.INVISIBLE);
        } else {
            holder2.editIcon.setVisibility(View.VISIBLE);
            holder2.delIcon.setVisibility(View.VISIBLE);
            // New listeners on each bind make a recycled row act on its current bean.
            holder2.editIcon.setOnClickListener(new ContactsClickListener(bean));
            holder2.delIcon.setOnClickListener(new ContactsClickListener(bean));
        }
        // The checkbox is set on every bind because a recycled row still shows its old state.
        if (!bean.getSelected()) {
            holder2.checkBox.setChecked(false);
        } else {
            holder2.checkBox.setChecked(true);
        }
        return convertView;
    }

    class ViewHolder2 {
        CheckBox checkBox;
        TextView nameView;
        TextView phoneView;
        ImageView editIcon;
        ImageView delIcon;
    }

    private class ContactsClickListener implements View.OnClickListener {

        private ContactsBean bean;

        public ContactsClickListener(ContactsBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            // One listener class serves both icons and picks the action by the clicked view's id.
            switch (view.getId()) {
                case R.id.del_icon:
                    mContactsActionListener.contactsDelAction(bean);
                    break;
                case R.id.edit_iocn:
                    mContactsActionListener.contactsEditAction(bean);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Must be called before any icon is clicked; a later call replaces the earlier listener.
     */
    void setContactsActionClickListener(ContactsActionClickListener listenerClickListener) {
        mContactsActionListener = listenerClickListener;
    }

}
