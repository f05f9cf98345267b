/*
 * Binds posts in a topic grid into cards. Each card has an image whose height comes from the
 * screen width, the post text, the like count, the author name and avatar chosen by role type, and
 * a like marker. When the user is logged in, the liked state comes from the post's isLiked field;
 * otherwise it comes from a local cache keyed by post id. The constructor casts its context to
 * TopicDetailActivity, reads the screen width once, and every bind reuses that width.
 */
package com.quarelia.peafowl.ui.discover.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.common.AccountManager;
import com.quarelia.peafowl.common.ImageLoader2;
import com.quarelia.peafowl.common.baseadapter.BaseAdapter;
import com.quarelia.peafowl.common.baseadapter.ViewHolder;
import com.quarelia.peafowl.common.util.CacheUtil;
import com.quarelia.peafowl.common.view.ScaleImageView;
import com.quarelia.peafowl.data.model.discover.BrautyHotCircleBean;
import com.quarelia.peafowl.ui.discover.activity.TopicDetailActivity;

import java.util.List;

public class TopicListAdapter extends BaseAdapter<BrautyHotCircleBean>  {

    Activity activity;
    private final int screenWidth;

    public TopicListAdapter(Context context,List<BrautyHotCircleBean> mData,boolean isOpenLoadMore){
        super(context,mData,isOpenLoadMore);
        // A context that is not a TopicDetailActivity makes this cast throw ClassCastException.
        activity = (TopicDetailActivity)context;
        WindowManager wm = activity.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.beauty_topic_list_item;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final BrautyHotCircleBean bean) {
        ScaleImageView showImage = (ScaleImageView)viewHolder.getView(R.id.topic_item_image);

        // The image gets full width and a height of (screenWidth - 90)/2. On a 1080-pixel-wide
        // screen that is 495 pixels.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,(screenWidth - 90)/2);
        showImage.setLayoutParams(params);
        // imgUrl may hold several addresses separated by commas, and only the first is shown.
        // Null, the literal text "null" and the empty string all fall back to the video cover.
        if(bean.getImgUrl()!=null && !"null".equals(bean.getImgUrl()) && !"".equals(bean.getImgUrl())){
            ImageLoader2.loadMiddle(bean.getImgUrl().split(",")[0],activity,showImage, R.drawable.life_default_bg);
        }else{
            ImageLoader2.loadMiddle(bean.getVideoCoverImg(),activity,showImage, R.drawable.life_default_bg);
        }
        viewHolder.setText(R.id.topic_item_title,bean.getContent());
        viewHolder.setText(R.id.point_number,bean.getLikeCount()+"");
        //分享昵称
        String title = bean.getCustomerName();
        String decodeTitle = "";
        // Every "null" substring is removed before the blank check, so "null null" also counts as
        // anonymous. Other names are percent-decoded with Uri.decode.
        if(title==null || title.replaceAll("null","").trim().length()==0){
            decodeTitle = mContext.getString(R.string.beauty_show_customer_anonymous);
        }else{
            decodeTitle = Uri.decode(title);
        }
        ImageView image = (ImageView)viewHolder.getView(R.id.topic_user_image);
        viewHolder.setText(R.id.topic_user_name,decodeTitle);
        String viewTypeString = bean.getAppUserRoleType();
        // Role "2" falls back to the staff icon when there is no face image, and role "3" always
        // uses the official icon as placeholder. All other roles fall back to the "not set"
        // customer icon.
        if("2".equals(viewTypeString)){

            if(bean.getFaceImage()!=null && !"".equals(bean.getFaceImage())){
                ImageLoader2.loadSmallBordered(bean.getFaceImage(),activity,image, R.drawable.common_img_customer_logo_default
                        , R.color.c6, R.dimen.x8);

            }else{

                ImageLoader2.loadSmallBordered("",activity,image, R.drawable.staff_default_icon
                        , R.color.c6, R.dimen.x8);
            }


        }else if("3".equals(viewTypeString)){
            ImageLoader2.loadSmallBordered(bean.getFaceImage(),activity,image, R.drawable.official_icon
                    , R.color.c6, R.dimen.x8);


        }else{

            if(bean.getFaceImage()!=null && !"".equals(bean.getFaceImage())){
                ImageLoader2.loadSmallBordered(bean.getFaceImage(),activity,image, R.drawable.common_img_customer_logo_default
                        , R.color.c6, R.dimen.x8);
            }else{
                ImageLoader2.loadSmallBordered("",activity,image, R.drawable.common_img_customer_logo_notset
                        , R.color.c6, R.dimen.x8);
            }
        }

            ImageView pointImage = (ImageView)viewHolder.getView(R.id.point_image);
            TextView pointText = (TextView)viewHolder.getView(R.id.point_number);

            // When logged in, only "0" and "1" change the selected state. Any other value leaves
            // whatever state the recycled view last had.
            if(AccountManager.isLoggedIn()){

                if("0".equals(bean.getIsLiked())){
                    pointImage.setSelected(false);
                    pointText.setSelected(false);


                }else if("1".equals(bean.getIsLiked())){

                    pointImage.setSelected(true);
                    pointText.setSelected(true);

                }


            }else{

                // The cache defaults to "1" for an unseen id, which shows as not liked, and "-1"
                // shows as liked. Both the heart icon and the count text follow the same state.
                String flag = (String)CacheUtil.get(bean.getId(),"1");
                if("1".equals(flag)){
                    pointImage.setSelected(false);
                    pointText.setSelected(false);
                }else if("-1".equals(flag)){
                    pointImage.setSelected(true);
                    pointText.setSelected(true);

                }
            }


    }


}
