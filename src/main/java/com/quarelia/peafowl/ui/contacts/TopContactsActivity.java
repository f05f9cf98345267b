/*
 * Lists the user's saved contacts for picking one, with the account's own name and phone placed
 * first under id "-1". The list is loaded through ContactsPresenter into mContactsDatas, the same
 * list object the adapter reads, so each change is followed by notifyDataSetChanged. Row icons and
 * the add button open EditContactsDialog, whose callbacks add ownerId and call the presenter. The
 * presenter's results come back through the ContactsContract.View methods. Confirm returns the
 * chosen bean as a result extra, and back after a delete returns the own-account entry.
 */
package com.quarelia.peafowl.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AppConfig;
import com.quarelia.peafowl.common.AppConstant;
import com.quarelia.peafowl.common.ToastUtils;
import com.quarelia.peafowl.ui.common.activity.CommonNavActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @describe 常用联系人列表，可添加、编辑、删除并选择联系人
 */
public class TopContactsActivity extends CommonNavActivity implements View.OnClickListener,
        ContactsContract.View, EditContactsDialog.ContactsListener, TopContactsAdapter.ContactsActionClickListener {

    private ContactsPresenter mPresenter;
    /**
     * Shared by reference with the adapter; its contents are replaced, never the list object.
     */
    private ArrayList<ContactsBean> mContactsDatas = new ArrayList<>();
    /**
     * Id of the contact to preselect, where "-1" means the own-account row; set back to "-1" after
     * a delete.
     */
    private String selectedId;
    private TopContactsAdapter mAdapter;
    /**
     * Index of the checked row in mContactsDatas, kept in step with the beans' selected flags.
     */
    private int mSelectedIndex;
    /**
     * Set after a delete and handed back by onBackPressed.
     */
    private ContactsBean defaultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.top_contacts_lay);
        initView();
        getContactsListData();
    }

    private void initView() {
        selectedId = getIntent().getStringExtra("selected_id");
        showGoBackButton();
        setTitleContent(this.getResources().getString(R.string.contacts_title));
        TextView confirmText = (TextView) findViewById(R.id.common_text_right);
        confirmText.setVisibility(View.VISIBLE);
        String confirm = this.getResources().getString(R.string.confirm);
        confirmText.setText(confirm);
        confirmText.setOnClickListener(this);
        findViewById(R.id.add_contacts_lay).setOnClickListener(this);
        ListView contactsList = (ListView) findViewById(R.id.contacts_list);
        mAdapter = new TopContactsAdapter(this, mContactsDatas);
        mAdapter.setContactsActionClickListener(this);
        contactsList.setAdapter(mAdapter);
        contactsList.setOnItemClickListener(new ItemClick());
    }

    private void getContactsListData() {
        // A new presenter is created on every load, including the reload after a delete.
        mPresenter = new ContactsPresenter(this, this);
        HashMap<String, String> map = new HashMap<>();
        map.put("ownerId", AppConfig.getTicket());
        mPresenter.loadContacts(map);
    }

    private void addNewContacts() {
        new EditContactsDialog(this, this, AppConstant.CONTACTS_ADD.value, null).show();
    }

    class ItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Moves the single selection by clearing the old flag and setting the new one; tapping
            // the selected row changes nothing.
            if (mSelectedIndex != i) {
                mContactsDatas.get(mSelectedIndex).setSelected(false);
                mContactsDatas.get(i).setSelected(true);
                mSelectedIndex = i;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void contactsEditAction(ContactsBean bean) {
        new EditContactsDialog(this, this, AppConstant.CONTACTS_EDIT.value, bean).show();
    }

    @Override
    public void contactsDelAction(ContactsBean bean) {
        new EditContactsDialog(this, this, AppConstant.CONTACTS_DEL.value, bean).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_contacts_lay:
                addNewContacts();
                break;
            case R.id.common_text_right:
                // With no rows there is nothing to return, so the screen stays open.
                if (mContactsDatas.isEmpty()) {
                    break;
                }
                Intent data = getIntent();
                // The selected bean goes back through the launching intent under "ContactsBean".
                data.putExtra("ContactsBean", mContactsDatas.get(mSelectedIndex));
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.common_btn_go_back:
                onBackClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void getContactsListSuccess(ArrayList<ContactsBean> contactsBeans) {
        mContactsDatas.clear();
        // "-1" selects the own-account row at index 0.
        if (selectedId.equals("-1")) {
            mSelectedIndex = 0;
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.setName(AppConfig.getNickName());
            contactsBean.setPhone(AppConfig.getPhone());
            contactsBean.setId("-1");
            contactsBean.setSelected(true);
            mContactsDatas.add(contactsBean);
            mContactsDatas.addAll(contactsBeans);
        } else {
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.setName(AppConfig.getNickName());
            contactsBean.setPhone(AppConfig.getPhone());
            contactsBean.setId("-1");
            contactsBean.setSelected(false);
            mContactsDatas.add(contactsBean);
            // Saved contacts sit one place down because the own-account row is first, hence i + 1;
            // a match at server index 2 becomes row 3. Without a match, mSelectedIndex keeps its
            // earlier value.
            int len = contactsBeans.size();
            for (int i = 0; i < len; i++) {
                ContactsBean contacts = contactsBeans.get(i);
                if (contacts.getId().equals(selectedId)) {
                    mSelectedIndex = i + 1;
                    contacts.setSelected(true);
                } else {
                    contacts.setSelected(false);
                }
                mContactsDatas.add(contacts);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getContactsListFail() {
        ToastUtils.showToast(R.string.net_link_exception);
    }

    @Override
    public void addNewContactsSuccess(ContactsBean contactsBean) {
        // Clears the previous selection, then the new contact is selected as the last row.
        if (!mContactsDatas.isEmpty()) {
            mContactsDatas.get(mSelectedIndex).setSelected(false);
        }
        contactsBean.setSelected(true);
        mContactsDatas.add(contactsBean);
        mSelectedIndex = mContactsDatas.size() - 1;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // defaultBean is only set after a delete, so otherwise no result is set here.
        if (defaultBean != null) {
            Intent data = getIntent();
            data.putExtra("ContactsBean", defaultBean);
            setResult(RESULT_OK, data);
        }
        super.onBackPressed();
    }

    @Override
    public void addNewContactsFail(String msg) {
        ToastUtils.showToast(R.string.net_link_exception);
    }

    @Override
    public void delContactsSuccess(String ids) {
        // After a delete the selection falls back to the own-account row, which is kept for the
        // back result, and the list is reloaded.
        mSelectedIndex = 0;
        selectedId = "-1";
        defaultBean = mContactsDatas.get(mSelectedIndex);
        getContactsListData();
    }

    @Override
    public void delContactsFail(String msg) {
        ToastUtils.showToast(R.string.net_link_exception);
    }

    @Override
    public void updateContactsSuccess(ContactsBean contactsBean) {
        // Copies the server's fields into the row with the same id and selects it, deselecting
        // every other row.
        int len = mContactsDatas.size();
        for (int i = 0; i < len; i++) {
            ContactsBean contacts = mContactsDatas.get(i);
            if (contacts.getId().equals(contactsBean.getId())) {
                mSelectedIndex = i;
                contacts.setName(contactsBean.getName());
                contacts.setPhone(contactsBean.getPhone());
                contacts.setUpdateTime(contactsBean.getUpdateTime());
                contacts.setCreateTime(contactsBean.getCreateTime());
                contacts.setSelected(true);
            } else {
                contacts.setSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateContactsFail(String msg) {
        ToastUtils.showToast(R.string.net_link_exception);
    }

    @Override
    public void addContactsDone(HashMap<String, String> params) {
        // Each of the three dialog callbacks adds the ticket as ownerId before calling the
        // presenter.
        params.put("ownerId", AppConfig.getTicket());
        mPresenter.addNewContacts(params);
    }

    @Override
    public void editContactsDone(HashMap<String, String> params) {
        params.put("ownerId", AppConfig.getTicket());
        mPresenter.updateContacts(params);
    }

    @Override
    public void delContactsDone(HashMap<String, String> params) {
        params.put("ownerId", AppConfig.getTicket());
        mPresenter.deleteContacts(params);
    }

}
