package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one list: a subclass gives the row layout (getResId), makes the holder for a
 * new row (getViewHolder) and fills it for an item (executeHolder). Rows are reused through the
 * holder kept in the view's tag.
 */
public abstract class BetterAdapter extends BaseAdapter {
    private final Activity mActivity;
    private List mList;

    public BetterAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public abstract int getResId();

    public abstract Object getViewHolder(View view);

    protected abstract void executeHolder(Object holder, Object item, int position);

    /**
     * Keeps the list (not a copy) and refreshes the rows.
     */
    public void notifyDataSetChanged(List list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(getResId(), parent, false);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        executeHolder(holder, getItem(position), position);
        return convertView;
    }
}
