/*
 * Bottom dialog that lists media folders from a map of folder name to resources and lets the user
 * pick one. The constructor inflates the layout and runs initView. initView sizes the window,
 * finds the ListView and then calls initData. initData turns the map into FolderBean rows and
 * marks the first row selected. A row tap moves the selection highlight and, if a listener is set,
 * reports that row's folder name.
 */
package com.quarelia.peafowl.ui.discover.dialog;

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
import com.quarelia.peafowl.ui.discover.adapter.FolderListAdapter;
import com.quarelia.peafowl.ui.discover.contract.FolderBean;
import com.quarelia.peafowl.ui.discover.contract.ResourceBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FolderSelectDialog extends Dialog {


    //数据源
    private Context mContext;
    private ListView mFolderListView;
    private FolderListAdapter mAdapter;
    private LinkedHashMap<String, ArrayList<ResourceBean>> mFolderMap = new LinkedHashMap<>();
    private List<FolderBean> mFolderList = new ArrayList<>();
    public FolderItemClickListener onFolderClickListener;


    public FolderSelectDialog(Context context, LinkedHashMap<String, ArrayList<ResourceBean>> folderMap) {
        super(context, R.style.Dialog_FullScreen);
        setContentView(R.layout.image_floder_layout);
        mContext =context;
        // Keeps the caller's map instance in place of the empty one created at the field; rows are
        // built from it only once, here in the constructor.
        mFolderMap = folderMap;
        initView();
    }



    private void initView() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DeviceInfo.getScreenWidth();
        // Height is 1.3 times the screen width, for example 1404 px on a 1080 px wide screen. With
        // BOTTOM gravity, lp.y raises the window that far above the bottom edge.
        lp.height = (int) (DeviceInfo.getScreenWidth()*1.3);
        lp.y = (int) mContext.getResources().getDimension(R.dimen.y144);
        window.setAttributes(lp);

        mFolderListView = (ListView) findViewById(R.id.folder_list);
        mFolderListView.setOnItemClickListener(new OnItemClick());
        initData();
    }

    private void initData() {

        // Rows come from the same mFolderList that the click handler indexes, so a tapped position
        // maps straight to its folder.
        mFolderList = subGroupOfImage(mFolderMap);
        mAdapter = new FolderListAdapter(mContext, mFolderList);
        mFolderListView.setAdapter(mAdapter);
        mAdapter.setSelectedItemPosition(0);
    }

    private List<FolderBean> subGroupOfImage(LinkedHashMap<String, ArrayList<ResourceBean>> hashMap) {
        // An empty map yields null rather than an empty list, and that null is what mFolderList
        // and the adapter then receive.
        if (hashMap.size() == 0) {
            return null;
        }
        List<FolderBean> list = new ArrayList<FolderBean>();
        Iterator<Map.Entry<String, ArrayList<ResourceBean>>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ResourceBean>> entry = iterator.next();
            String key = entry.getKey();
            List<ResourceBean> value = entry.getValue();

            FolderBean mImageFloder = new FolderBean();
            // Folders with no resources are skipped, so the row count can be smaller than the map
            // size; LinkedHashMap iteration keeps the rows in the map's insertion order.
            if (value.size() > 0) {
                mImageFloder.setFolderName(key);
                mImageFloder.setItemCounts(value.size());
                ResourceBean picInfo = value.get(0);
                // The first resource supplies the folder's preview: type 0 sets an image path, and
                // any other type sets a video path.
                if(picInfo.getType() == 0){
                    mImageFloder.setTopImagePath(picInfo.getImageUrl());
                }else{
                    mImageFloder.setTopVideoPath(picInfo.getVideoUrl());
                }
                list.add(mImageFloder);
            }
        }

        return list;
    }

    public void setFolderSelectListener(FolderItemClickListener onFolderClickListener){
        this.onFolderClickListener = onFolderClickListener;
    }

    public interface FolderItemClickListener {
        void onFolderSelected(String folderName);
    }

    class OnItemClick implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            mAdapter.setSelectedItemPosition(position);
            if (onFolderClickListener != null){
                onFolderClickListener.onFolderSelected(mFolderList.get(position).getFolderName());
            }
        }
    }
}
