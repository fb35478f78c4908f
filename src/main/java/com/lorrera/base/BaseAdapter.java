/*
 * RecyclerView adapter base that creates item views and holders and forwards clicks, leaving
 * per-row content to convert. A row's view is either inflated from itemLayoutId or taken from the
 * single itemLayoutView passed to the constructor. The holder is a plain BaseHolder, or is built
 * by reflection from kClass. The item count is either a fixed totalSize or the current list's
 * size.
 */
package com.lorrera.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.util.List;

public abstract class BaseAdapter<T,K extends BaseHolder> extends RecyclerView.Adapter<K> {
    protected int itemLayoutId;
    protected List<T> mList;
    private Class<K> kClass;
    protected OnItemClickListener mOnItemClickListener, mOnItemLongClickListener;
    /**
     * -1 means unset; any positive value replaces the list size in getItemCount.
     */
    private int totalSize = -1;
    private View itemLayoutView;

    public BaseAdapter(@LayoutRes int itemLayoutId, @Nullable List<T> data) {
        this.itemLayoutId = itemLayoutId;
        this.mList = data;
    }

    public BaseAdapter(@LayoutRes int itemLayoutId, @Nullable List<T> data, int totalSize) {
        this.totalSize = totalSize;
        this.itemLayoutId = itemLayoutId;
        this.mList = data;
    }

    public BaseAdapter(@LayoutRes int itemLayoutId, @Nullable List<T> data, @Nullable Class<K> kClass) {
        this.itemLayoutId = itemLayoutId;
        this.mList = data;
        this.kClass = kClass;
    }

    public BaseAdapter(View itemLayoutView, @Nullable List<T> data) {
        this.itemLayoutView = itemLayoutView;
        this.mList = data;
    }

    public BaseAdapter(View itemLayoutView, @Nullable List<T> data, int totalSize) {
        this.totalSize = totalSize;
        this.itemLayoutView = itemLayoutView;
        this.mList = data;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The View constructors leave itemLayoutId at 0, so every holder then receives the same
        // itemLayoutView instance.
        if (itemLayoutId > 0)
            view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        else
            view = itemLayoutView;
        K holder = null;

        //未指定Holder类型时用普通Holder
        if (kClass == null)
            holder = (K) new BaseHolder(view);
        else {
            try {
                // getConstructor finds only public constructors, so K needs a public constructor
                // that takes a single View.
                Constructor<K> constructor = kClass.getConstructor(View.class);
                holder = constructor.newInstance(view);
            } catch (Exception e) {
                // Ignored
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, final int position) {
        // New listeners are attached on every bind and capture this position; the listener fields
        // are read at click time, so listeners set after binding still receive events.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemClick(view, position);
                }
                // Reports the long press as not handled, so the view's normal click handling is
                // not suppressed.
                return false;
            }
        });
        convert(holder,position);
    }

    protected abstract void convert(K holder, int position);

    @Override
    public int getItemCount() {
        // For example, totalSize 10 with a 3-item list yields 10 rows, so convert must handle
        // positions past the end of mList.
        if (totalSize > 0) {
            return totalSize;
        }
        return mList == null ? 0 : mList.size();
    }

    public void notifyDataListChanged(@Nullable List<T> data){
        // Replaces the list reference and refreshes every row.
        this.mList = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public OnItemClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
