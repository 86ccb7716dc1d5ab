/*
 * Caches one row's child views by id: the first lookup for an id searches the row view and stores
 * the result, and later lookups read it from the SparseArray. All the set helpers go through that
 * lookup.
 */
package com.welsatra.instasave.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds a row's views by id, so each is looked up once per inflated row.
 */
public class AdapterViewHolder {
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public AdapterViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View findViewById(int viewId) {
        View view = mViews.get(viewId);
        // A stored null also fails this test, so an id that is absent from the row is searched
        // again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    public void setVisible(int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
