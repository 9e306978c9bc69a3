/*
 * Lists questions, one row per AnswerItemBean, with a checkbox per option. Ticking writes straight
 * into the option's isCheck, so the bean list passed to notifyDataSetChanged itself holds the
 * chosen answers. Rows whose item has isCommint set get disabled boxes, so a submitted question
 * can no longer change.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.bean.AnswerItemBean;
import com.obvanix.app.account.WebSocket.bean.AnswerItemContent;

import java.util.List;

/**
 * 答题列表：每道题一行，选项可多选；提交过的题不能再改
 */
public class AnswerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and null until the first notifyDataSetChanged(list).
     */
    private List<AnswerItemBean> list;

    public AnswerAdapter(Context context) {
        this.context = context;
    }

    public void notifyDataSetChanged(List<AnswerItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No list yet means no rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_answer_item, parent, false);
        }
        AnswerItemBean item = list.get(position);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        // Position 0 with title "税法" shows "1、税法"; a null title leaves just "1、".
        tvTitle.setText((position + 1) + "、" + (item.title == null ? "" : item.title));
        LinearLayout llOptions = (LinearLayout) convertView.findViewById(R.id.ll_content);
        // A recycled row still holds the previous item's boxes, so they are removed before this
        // item's are added.
        llOptions.removeAllViews();
        if (item.options != null) {
            for (final AnswerItemContent option : item.options) {
                // A fresh CheckBox per option on every bind, so no listener from another option
                // carries over.
                CheckBox checkBox = new CheckBox(context);
                // Option k "A" with a null v shows "A  ".
                checkBox.setText(option.k + "  " + (option.v == null ? "" : option.v));
                // The title's current colour is copied so the boxes match the row's theme.
                checkBox.setTextColor(tvTitle.getCurrentTextColor());
                // State is set before the listener exists, so restoring it does not write back.
                checkBox.setChecked(option.isCheck);
                // A submitted item keeps its ticks visible but locked.
                checkBox.setEnabled(!item.isCommint);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The captured option is the bean of this box, so the tick is stored on
                        // the list the caller passed in.
                        option.isCheck = isChecked;
                    }
                });
                llOptions.addView(checkBox);
            }
        }
        return convertView;
    }
}
