/*
 * Lists selectable subjects as rows with a name and a radio-style marker. Tapping a row flips that
 * subject's isSelect flag and redraws the list. Rows are recycled through the ViewHolder kept in
 * each view's tag.
 */
package com.obvanix.app.account.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.colorUi.widget.ColorImageView;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {
	private int resXml=R.layout.adapter_subjectselect_item;
	private List<Subject> list = null;
	private boolean mHasTag = false;

	public SubjectAdapter(List<Subject> list) {
		this.list = list;
	}

	/**
	 * Applied to every row container on each bind. False makes rows ignore taps, because the click
	 * listener sits on that container.
	 */
	private boolean bEnable = true;

	/**
	 * Neither argument is kept. list stays null, so getCount returns 0 until
	 * notifyDataSetChanged(List) supplies a list, and every row is built disabled.
	 */
	public SubjectAdapter(List<Subject> listCommon, boolean enable) {
		bEnable = false;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(resXml, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.mLinearSubject.setEnabled(bEnable);
		final Subject subject = list.get(position);
		viewHolder.mTvText.setText(subject.name);
		// The marker is set from a theme attribute, radio_select or radio_normal, chosen by the
		// subject's current isSelect flag.
		viewHolder.mIvTag.setAttrImageResource(subject.isSelect ? R.attr.radio_select : R.attr.radio_normal);
		viewHolder.mLinearSubject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle changes the Subject object inside the list passed in, so whoever
				// holds that list sees the change. The refresh then redraws every row.
				subject.isSelect = !subject.isSelect;
				notifyDataSetChanged(list);
			}
		});
		return view;
	}

	public void notifyDataSetChanged(List<Subject> list) { // 刷新
		this.list = list;
		notifyDataSetChanged();
	}

	class ViewHolder {
		@Bind(R.id.tv_text)
		TextView mTvText;
		@Bind(R.id.iv_tag)
		ColorImageView mIvTag;
		@Bind(R.id.ll_subject)
		LinearLayout mLinearSubject;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
