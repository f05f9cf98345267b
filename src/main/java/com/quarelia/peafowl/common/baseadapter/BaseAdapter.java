/*
 * Generic RecyclerView adapter: subclasses supply one item layout and a convert method, and the
 * base class inflates rows, binds them and wires clicks. With load-more enabled, one footer row
 * follows the data. Binding it calls OnLoadMoreListener unless setLoadEndView has marked the end,
 * and setLoadingView and setLoadEndView swap the footer's content in place. setNewData replaces
 * the data and setLoadMoreData appends to it; both refresh the whole list.
 */
package com.quarelia.peafowl.common.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView通用适配器：子类给出条目布局并绑定数据；
 * 开启加载更多时列表末尾显示一个底部视图（加载中/已到底），底部视图出现时回调OnLoadMoreListener
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * A value distinct from TYPE_ITEM, so the footer holder is never recycled as an item row.
     */
    private static final int TYPE_FOOTER = 100002;

    protected Context mContext;
    /**
     * The caller's list is kept without copying, so setNewData and setLoadMoreData change that
     * same list object.
     */
    public List<T> mDatas;
    private boolean mOpenLoadMore;
    private boolean mLoadEnd;

    /**
     * A single FrameLayout serves every footer holder; its only child is the current loading view
     * or end view.
     */
    private FrameLayout mFooterLayout;
    private OnItemClickListeners<T> mItemClickListener;
    private OnLoadMoreListener mLoadMoreListener;

    public BaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        mContext = context;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mOpenLoadMore = isOpenLoadMore;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T data);

    @Override
    public int getItemCount() {
        // An empty list shows nothing, not even the footer, so load-more cannot fire until the
        // first page has data.
        if (mDatas.isEmpty()) {
            return 0;
        }
        // Example: 10 items with load-more enabled give 11 rows, and position 10 is the footer.
        return mDatas.size() + (mOpenLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mOpenLoadMore && position == mDatas.size()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (mFooterLayout == null) {
                mFooterLayout = new FrameLayout(mContext);
            }
            // The shared footer may still be attached from an earlier holder; detaching it first
            // avoids the IllegalStateException thrown when a view that already has a parent is
            // added again.
            if (mFooterLayout.getParent() != null) {
                ((ViewGroup) mFooterLayout.getParent()).removeView(mFooterLayout);
            }
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(mFooterLayout);
        }
        View itemView = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // This fires on every bind of the footer, for example each time it scrolls back into
            // view, so the listener may see repeated calls while a page is still loading.
            if (!mLoadEnd && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(false);
            }
            return;
        }
        final T data = mDatas.get(position);
        convert(holder, data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time, not captured at bind time, so it
                    // reflects later inserts and moves; it is NO_POSITION (-1) if the holder has
                    // been removed.
                    int pos = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(holder, data, pos);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 瀑布流中底部视图占满一行
        if (holder.getItemViewType() == TYPE_FOOTER) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public void setOnItemClickListener(OnItemClickListeners<T> listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 底部显示加载中视图
     */
    public void setLoadingView(int layoutId) {
        mLoadEnd = false;
        setFooterView(layoutId);
    }

    /**
     * 底部显示已到底视图，之后不再回调加载更多
     */
    public void setLoadEndView(int layoutId) {
        mLoadEnd = true;
        setFooterView(layoutId);
    }

    private void setFooterView(int layoutId) {
        if (mFooterLayout == null) {
            mFooterLayout = new FrameLayout(mContext);
        }
        mFooterLayout.removeAllViews();
        View footer = LayoutInflater.from(mContext).inflate(layoutId, mFooterLayout, false);
        mFooterLayout.addView(footer);
    }

    /**
     * 刷新：替换全部数据
     */
    public void setNewData(List<T> datas) {
        // Copied first because datas may be the same object as mDatas; without the copy, clearing
        // mDatas would empty the source before addAll.
        List<T> newDatas = datas == null ? new ArrayList<T>() : new ArrayList<T>(datas);
        mDatas.clear();
        mDatas.addAll(newDatas);
        notifyDataSetChanged();
    }

    /**
     * 加载更多：追加数据
     */
    public void setLoadMoreData(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // The whole list is refreshed, including the footer row.
        notifyDataSetChanged();
    }
}
