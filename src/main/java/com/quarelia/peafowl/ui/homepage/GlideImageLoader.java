/*
 * Supplies the banner's images and tap handling. Each banner item is a VideoBannerBean.DataBean
 * whose videoImage name is turned into a drawable id and shown. Tapping an item opens
 * HomeVideoActivity with the full video list, reread from the bundled video.json asset and
 * reordered so that the tapped item comes first. displayImage stores the context that getLocalJson
 * later reads, so getLocalJson works only after at least one displayImage call.
 */
package com.quarelia.peafowl.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.util.DrawableUtils;
import com.quarelia.peafowl.common.util.JsonFileLoader;
import com.quarelia.peafowl.data.model.homepage.VideoBannerBean;
import com.quarelia.peafowl.ui.main.HomeVideoActivity;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

public class GlideImageLoader extends ImageLoader {
    private Context context;
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        this.context = context;
        VideoBannerBean.DataBean bean = (VideoBannerBean.DataBean) path;
        final String imageUrl = bean.getVideoImage();
        ImageLoader2.loadResource(context, DrawableUtils.getDrawableId(imageUrl), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HomeVideoActivity.class);
                VideoBannerBean videoBean = getLocalJson();
                ArrayList<VideoBannerBean.DataBean> list = videoBean.getData();
                ArrayList<VideoBannerBean.DataBean> newList = new ArrayList<>();
                // 被点击的视频排在第一位，其余视频按原顺序排在后面
                for (int i = 0; i < list.size(); i++){
                    VideoBannerBean.DataBean data = list.get(i);
                    // Every entry that shares the tapped image is dropped before the tapped bean
                    // is put back at the front. For [A, B, C] with B tapped, the list becomes [A,
                    // C] and then [B, A, C]. Any other entries with B's image are lost, and only
                    // the tapped bean is re-added.
                    if (!data.getVideoImage().equals(imageUrl)){
                        newList.add(data);
                    }
                }
                newList.add(0, bean);
                intent.putExtra("list", newList);
                context.startActivity(intent);
            }
        });

    }

    /**
     * Rereads and parses the asset on every call, using the context that displayImage saved.
     */
    public VideoBannerBean getLocalJson(){
        String fileString = JsonFileLoader.loadAsset(context, "video.json");
        VideoBannerBean bean = JsonFileLoader.fromJson(fileString,VideoBannerBean.class);
        return bean;
    }

}
