package com.quarelia.peafowl.data.api;

import com.quarelia.peafowl.common.base.BackResult;
import com.quarelia.peafowl.common.base.Pager;
import com.quarelia.peafowl.data.model.CommentInfoListBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * @ClassName: CommonApi
 * @Desc: 通用接口api
 */
public interface CommonApi {
    /**
     * 评论信息
     * @param params
     * @return
     */
    @POST("common/comment/findlistwithpager")
    Observable<BackResult<Pager<CommentInfoListBean>> > commentInfoDiscoverData(@QueryMap Map<String, String> params);

    /**
     * 发送短信验证码
     * @param params
     * @return
     */
    @POST("sms/sendverify")
    Observable<Map<String,String>> sendVerify(@QueryMap Map<String, String> params);

    /**
     * 分享圈子内容
     * @param params
     * @return
     */
    @POST("blog/forward")
    Observable<Map<String,String>> shareCircle(@QueryMap Map<String, String> params);

    /**
     * 删除圈子信息
     * @param params
     * @return
     */
    @POST("blog/delete")
    Observable<Map<String,String>> deleteCircle(@QueryMap Map<String, String> params);

    /**
     * 点赞
     * @param params
     * @return
     */
    @POST("like/do")
    Observable<Map<String,String>> like(@QueryMap Map<String, String> params);

    /**
     * 关注/取消关注
     * @param params
     * @return
     */
    @POST("follow/opt")
    Observable<Map<String,String>> focus(@QueryMap Map<String, String> params);


    /**
     * 保存评论内容
     * @param params
     * @return
     */
    @POST("comment/save")
    Observable<Map<String,String>> saveComment(@QueryMap Map<String, String> params);

}
