/*
 * City column of the same picker: notifyDataSetChanged(list) swaps in the cities of the chosen
 * province, and each row shows city_name with its text colour taken from bSelect. It starts empty,
 * since unlike AreaAdapter no list is passed to the constructor.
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
 * City column of the exam area screen: the cities of the selected province, the one with bSelect
 * set highlighted.
 */
public class CityAdapter extends BaseAdapter {
    /**
     * Null until the first notifyDataSetChanged(list).
     */
    private List<ProviceInfo.City> list;

    public CityAdapter() {
    }

    public void notifyDataSetChanged(List<ProviceInfo.City> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Empty until a province has supplied its cities.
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_item, parent, false);
        }
        ProviceInfo.City city = list.get(position);
        ColorTextView tvName = (ColorTextView) convertView.findViewById(R.id.tv_name);
        tvName.setText(city.city_name);
        // Only the text colour follows bSelect; the background stays as the layout sets it.
        tvName.setAttrColor(city.bSelect ? R.attr.color1 : R.attr.color7);
        return convertView;
    }
}
