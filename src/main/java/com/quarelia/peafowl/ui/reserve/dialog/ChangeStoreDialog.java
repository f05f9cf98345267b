/*
 * Shows a bottom-anchored, screen-wide dialog that lists stores and highlights the one whose id
 * matches the id given at construction. It reports the tapped row's index to a listener. The
 * constructor sets the layout and then calls initView, which finds the views and calls initData.
 * initData builds a ServiceStoresAdapter over the same list and sets the first highlight. A tap
 * moves the highlight, notifies the listener and closes the dialog, while the cancel text only
 * closes it.
 */
package com.quarelia.peafowl.ui.reserve.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.DeviceInfo;
import com.quarelia.peafowl.data.model.stylist.StaffInfoBean;
import com.quarelia.peafowl.ui.reserve.adapter.ServiceStoresAdapter;

import java.util.ArrayList;

public class ChangeStoreDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ArrayList<StaffInfoBean.StoreCardListBean> mStoreList = new ArrayList<>();
    private ListView mStoreListView;
    private ServiceStoresAdapter mAdapter;
    private String mInitStoreId;

    public StoreChoiceListener onStoreClickListener;

    public ChangeStoreDialog(Context context, ArrayList<StaffInfoBean.StoreCardListBean> list, String storeId) {
        super(context, R.style.Dialog);

        // Must run before initView, because findViewById there can only find views once this
        // layout is set.
        setContentView(R.layout.change_store_lay);

        mContext = context;
        mStoreList = list;
        mInitStoreId = storeId;

        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the dialog to the full screen width instead of the theme's default width.
        lp.width = DeviceInfo.getScreenWidth();
        window.setAttributes(lp);

        mStoreListView = (ListView) findViewById(R.id.store_list);

        findViewById(R.id.cancel_tv).setOnClickListener(this);

        initData();
    }

    private void initData() {
        mAdapter = new ServiceStoresAdapter(mContext, mStoreList);
        mStoreListView.setAdapter(mAdapter);
        mStoreListView.setOnItemClickListener(new OnItemClick());
        mAdapter.setSelectedItemPosition(getSelectedPos(mStoreList));
    }

    /**
     * Returns the index of the first store whose id equals mInitStoreId, or 0 when none matches.
     * For ids a, b, c and initial id b it returns 1; for initial id z it returns 0.
     */
    private int getSelectedPos(ArrayList<StaffInfoBean.StoreCardListBean> list) {
        int pos = 0;
        for (int i = 0; i < list.size(); i++) {
            StaffInfoBean.StoreCardListBean bean = list.get(i);
            if (bean.getStoreId().equals(mInitStoreId)) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            mAdapter.setSelectedItemPosition(i);
            // Without a listener, a tap only moves the highlight and the dialog stays open.
            if (onStoreClickListener != null) {
                onStoreClickListener.onStoreSelected(i);
                dismiss();
            }
        }
    }

    public void setStoreSelectListener(StoreChoiceListener listener) {
        onStoreClickListener = listener;
    }

    public interface StoreChoiceListener {
        void onStoreSelected(int position);
    }
}
