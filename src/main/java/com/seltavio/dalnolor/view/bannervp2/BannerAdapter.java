package com.seltavio.dalnolor.view.bannervp2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import viewholder.BannerViewHolder;

/**
 * Pages of a BannerViewPager: each page inflates getLayoutId(viewType) and is filled by
 * bindItem with the data item of its real position.
 */
public abstract class BannerAdapter<T> extends RecyclerView.Adapter<BannerViewHolder<T>> {
    private final List<T> data = new ArrayList<>();

    public void setData(List<? extends T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(BannerViewHolder<T> holder, T data, int position, int pageSize);

    /** Data index of an adapter position. */
    public int getRealPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    public int getViewType(int realPosition) {
        return 0;
    }

    public BannerViewHolder<T> onCreateViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new BannerViewHolder<>(convertView);
    }

    @Override
    public final BannerViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return onCreateViewHolder(parent, view, viewType);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder<T> holder, int position) {
        int real = getRealPosition(position);
        bindItem(holder, data.get(real), real, data.size());
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(getRealPosition(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
