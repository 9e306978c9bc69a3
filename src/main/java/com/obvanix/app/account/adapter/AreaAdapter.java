/*
 * Province column of a two-column picker: each row shows province_name, and text colour and
 * background follow bSelect. The adapter only reads bSelect; whoever changes the selection sets
 * the flags and calls notifyDataSetChanged(list) to redraw.
 */
package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

import java.util.List;

/**
 * Province column of the exam area screen; the province with bSelect set is highlighted.
 */
public class AreaAdapter extends BaseAdapter {
    /**
     * Held by reference; may be null until a list is passed.
     */
    private List<ProviceInfo> list;

    public AreaAdapter(List<ProviceInfo> list) {
        this.list = list;
    }

    public void notifyDataSetChanged(List<ProviceInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated from the parent's context, so the adapter keeps no context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_area_item, parent, false);
        }
        ProviceInfo info = list.get(position);
        ColorTextView tvName = (ColorTextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(info.province_name);
        // The selected province joins the white city column; the others stay on the page colour.
        tvName.setAttrColor(info.bSelect ? R.attr.color1 : R.attr.color7);
        // Both colour and background are set in either branch, so a recycled row that was
        // highlighted loses its highlight.
        tvName.setAttrBg(info.bSelect ? R.attr.content_bg : R.attr.main_bg);
        return convertView;
    }
}
