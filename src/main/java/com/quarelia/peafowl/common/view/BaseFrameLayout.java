/*
 * A FrameLayout that can lay an empty-state page or a network-error page over its own children.
 * Both overlays are inflated once in initView and then added or removed as children on demand. The
 * error page's reload button forwards clicks through onClick to an optional
 * OnNetWorkViewClickListener, whose retry the host implements.
 */
package com.quarelia.peafowl.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;

/**
 * frameLayout基类
 * 封装了一些方法
 * 例如显示空页面显示网络失败等方法
 */
public class BaseFrameLayout extends FrameLayout implements View.OnClickListener {
    private View emptyLayout;
    private ImageView emptyImageView;
    private TextView emptyTipsView;
    private View netWorkErrorLayout;
    private ImageView netWorkImageView;
    private TextView reloadView;
    private View loadingLayout;
    private OnNetWorkViewClickListener onNetWorkViewClickListener;

    public BaseFrameLayout(Context context) {
        this(context, null);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The overlays are inflated without a parent, so their roots' own layout params are dropped.
     * addView later gives them FrameLayout defaults, which fill the frame in both directions.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //空页面
        emptyLayout = inflater.inflate(R.layout.peaf_default_page_layout, null);
        //网络失败
        netWorkErrorLayout = inflater.inflate(R.layout.peaf_network_error_layout, null);
        //空页面的控件
        emptyImageView = emptyLayout.findViewById(R.id.peaf_default_page_icon);
        emptyTipsView = emptyLayout.findViewById(R.id.peaf_default_page_tips_text);
        //网络失败页面的
        netWorkImageView = netWorkErrorLayout.findViewById(R.id.img_network_icon);
        reloadView = netWorkErrorLayout.findViewById(R.id.tv_network_reload);
    }

    //显示空页面的
    public void showEmptyView(int resImgId, int resTipsId) {
        // Removing before adding moves an already shown empty page to the end of the child list,
        // so it is drawn above every other child. Adding a view that already has a parent would
        // throw instead.
        if (indexOfChild(emptyLayout) >= 0) {
            removeView(emptyLayout);
        }
        addView(emptyLayout);
        emptyImageView.setImageResource(resImgId);
        // A tips id of 0 keeps whatever text the layout or an earlier call set, while the image is
        // always replaced.
        if (resTipsId != 0) {
            emptyTipsView.setText(resTipsId);
        }
    }

    //隐藏空界面
    public void hideEmptyView() {
        if (indexOfChild(emptyLayout) >= 0) {
            removeView(emptyLayout);
        }
    }

    //显示网络出错界面
    public void showNetWorksView() {
        if (indexOfChild(netWorkErrorLayout) >= 0) {
            removeView(netWorkErrorLayout);
        }
        addView(netWorkErrorLayout);
        // The click listener is attached only when the error page is shown, so the reload button
        // does nothing before the first showNetWorksView call.
        reloadView.setOnClickListener(this);
    }

    //隐藏网络出错页面
    public void hideNetWorkErrView() {
        if (indexOfChild(netWorkErrorLayout) >= 0) {
            removeView(netWorkErrorLayout);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, tapping reload has no effect.
        if (onNetWorkViewClickListener != null) {
            onNetWorkViewClickListener.retry();
        }
    }

    public OnNetWorkViewClickListener getOnNetWorkViewClickListener() {
        return onNetWorkViewClickListener;
    }

    public void setOnNetWorkViewClickListener(OnNetWorkViewClickListener onNetWorkViewClickListener) {
        this.onNetWorkViewClickListener = onNetWorkViewClickListener;
    }

    public interface OnNetWorkViewClickListener {
        void retry();
    }
}
