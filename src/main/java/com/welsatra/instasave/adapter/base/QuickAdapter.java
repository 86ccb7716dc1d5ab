/*
 * Adapts a List to a list view. getView inflates the item layout only when no recycled row is
 * given, tags the new row with an AdapterViewHolder, reuses that holder for recycled rows, then
 * passes the item and position to the subclass's bindViews. The adapter reads the list it was
 * given directly, so changes to that list appear once the adapter is notified.
 */
package com.welsatra.instasave.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list that inflates one item layout per row and keeps its views in an
 * AdapterViewHolder; subclasses only bind the item to the row.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    private int mItemLayoutId;

    public QuickAdapter(Context context, List<T> dataList, int itemLayoutId) {
        mContext = context;
        mDataList = dataList;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            viewHolder = new AdapterViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AdapterViewHolder) convertView.getTag();
        }
        bindViews(viewHolder, getItem(position), position);
        return convertView;
    }

    public abstract void bindViews(AdapterViewHolder viewHolder, T item, int position);
}
