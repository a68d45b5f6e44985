package com.zhy.adapter.abslistview;

import android.util.SparseArray;
import android.view.View;

/**
 * Replacement for hongyang's base-adapter AbsListView ViewHolder, written from this app's calls:
 * holds one cell's view and caches the child views looked up by id.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }
}
