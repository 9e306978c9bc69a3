/*
 * Fills a ListView of collected chapter subjects, one row per ChapterSubject in the list passed to
 * notifyDataSetChanged(List). getView reuses recycled rows through the ViewHolder kept in the view
 * tag. Each row shows the subject's intro, its cover image, a fixed lecturer name and a
 * learned/total hours line from getSource, with the cover sized from the screen width. Tapping a
 * row stores the subject in BaseApplication's static fields and opens MyCollectInfoListActivity.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MyCollectInfoListActivity;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;

import java.text.DecimalFormat;
import java.util.List;

public class CollectChapterListAdapter extends BaseAdapter{

	private List<ChapterSubject> list;
	private BaseActivity context;

	public CollectChapterListAdapter(BaseActivity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Until a list is supplied the adapter reports zero rows, so no row is drawn while list is
		// null.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ChapterSubject, so callers that need the item read
		// it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_chapter_listitem,parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        final ChapterSubject mInfo = list.get(position);
		viewHolder.tvSubjectname.setText(mInfo.intro);
		HttpBetter.applyShowImage(context, mInfo.cover_url, R.drawable.default_ad, viewHolder.ivSubject);
		viewHolder.tvName.setText("明天精英讲师");
		viewHolder.tvClock.setText(Html.fromHtml(getSource(mInfo)));
		ViewGroup.LayoutParams params = viewHolder.ivSubject.getLayoutParams();
		// The cover is three sevenths of the screen wide minus 16dp, with an 8:5 ratio. On a
		// 1080px screen, 3240/7 gives 462; if dip2px(16) is 48, the width is 414 and the height is
		// 2070/8 = 258 after integer division.
		int longWidth = BaseUtil.getScreenWidth() * 3 / 7;
		params.width = longWidth - BaseUtil.dip2px(16.0F);
		params.height = params.width*5/8;
		viewHolder.ivSubject.setLayoutParams(params);
		viewHolder.llItems.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mInfo is final, so the listener captures this row's subject; a new listener is
				// set on every bind, so a recycled row opens its current subject.
				BaseApplication.currentChildSubjectid=mInfo.subject_id;
				BaseApplication.currentChildSubjectname=mInfo.intro;
				// The three share fields are joined into one string with the #&&# separator
				// between them.
				BaseApplication.setChapterShare(mInfo.share_content+"#&&#"+mInfo.share_title+"#&&#"+mInfo.share_url);
				Bundle bundle=new Bundle();
				bundle.putString("intro", mInfo.intro);
				bundle.putInt("id", mInfo.id);
				bundle.putBoolean("bStart", false);
				context.startActivity(MyCollectInfoListActivity.class, bundle, 273);
			}
		});
		// Hidden on every bind, so a recycled row never shows the continue button.
		viewHolder.btnContinue.setVisibility(View.GONE);
		return convertView;
	}
	
	private String getSource(ChapterSubject mInfo) {
		DecimalFormat df = new DecimalFormat("0.0");
		// Both values are divided by 3600 and formatted to one decimal. For example, 5400 and
		// 36000 give "1.5" and "10.0", shown as 1.5/10.0h with only the learned part colored.
		String learnedHours = df.format(mInfo.learn_video_total_duration/3600d);
		String totalHours = df.format(mInfo.course_count/3600d);
		return "<font color='"+context.getString(R.string.color1)+"'>"+learnedHours+ "</font>/"+totalHours+"h";
	}

	class ViewHolder {
		@Bind(R.id.iv_subject) ColorFilterImageView ivSubject;
		@Bind(R.id.tv_subjectname) ColorTextView tvSubjectname;
		@Bind(R.id.tv_clock) ColorTextView tvClock;
		@Bind(R.id.tv_name) ColorTextView tvName;
		@Bind(R.id.btn_continue) ColorButton btnContinue;
		@Bind(R.id.ll_items) LinearLayout llItems;
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Keeps the given list reference and redraws; passing null makes the adapter report zero rows.
	 */
	public void notifyDataSetChanged(List<ChapterSubject> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
