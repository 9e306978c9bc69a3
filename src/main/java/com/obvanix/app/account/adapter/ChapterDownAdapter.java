/*
 * Lists chapters for offline download and shows each chapter's download state. For every row the
 * chapter's video_id is looked up in DataSet, and the stored DownloadInfo, or null, sets the
 * button label and decides what a tap does. Tapping a leaf that has a video and no record creates
 * a file, adds a waiting record to DataSet for each not-yet-recorded chapter in its subtree, and
 * broadcasts each video id. Finally it calls notifyDataSetChanged, so rows rebind and read the new
 * records.
 */
package com.obvanix.app.account.adapter;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.DownloadInfo;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.view.ToastBetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChapterDownAdapter extends BetterAdapter {
	private File file;
	private BaseFragmentActivity context;

	public ChapterDownAdapter(BaseFragmentActivity context) {
		super(context);
		this.context = context;
		// Ensures a "ObvaNix" folder exists at the external storage root. mkdir creates only
		// that one level, and its result is not checked.
		file = new File(Environment.getExternalStorageDirectory(), "ObvaNix");
		if (!file.exists()) {
			file.mkdir();
		}
	}

	// 每一条数的控制view
	public class MyViewHolder {
		@Bind(R.id.tv_caption)
		TextView mTvCaption;
		@Bind(R.id.tv_quantity)
		TextView mTvQuantity;
		@Bind(R.id.progress)
		ProgressBar mProgress;
		@Bind(R.id.fram_control)
		ColorRelativeLayout mView;
		@Bind(R.id.tv_click)
		ColorTextView mRightClick;

		public MyViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}
	}

	private void executeMyHolder(MyViewHolder holder,
			final Chapter chapter, final int index) {

		// The record is read once at bind time and captured by the click listener, so a tap acts
		// on the state the row showed when it was bound.
		final DownloadInfo downInfo =  DataSet.hasDownloadInfo(chapter.video_id) ? DataSet.getDownloadInfo(chapter.video_id) :null;
		
		setContent(holder,chapter,downInfo);
		setShowPlay(holder,chapter);
		listener(holder, chapter, index,downInfo);
	}

	private void setContent(MyViewHolder holder, Chapter chapter,
			DownloadInfo downInfo) {
		holder.mTvCaption
				.setText(chapter.name);
		// With an integer duration, 300 gives "5分钟", followed by the size formatted by
		// BaseUtil.parseSize.
		String strContent = chapter.video_duration_sum / 60
				+ "分钟" + "     " + BaseUtil.parseSize(chapter.video_size);
		holder.mTvQuantity.setText(strContent);

		
		showDownStatus(holder, downInfo,chapter);
	}

	/**
	 * Header and leaf rows get the same result: "download" in green when there is no record, and
	 * otherwise a gray button labeled by status (100 waiting, 200 downloading, 300 paused, 400
	 * completed). Any other status keeps the previous text.
	 */
	private void showDownStatus(MyViewHolder holder,DownloadInfo downInfo,Chapter chapter ) {
	
		if (chapter.children != null && chapter.children.size() != 0) {
			if (downInfo == null) {
				holder.mRightClick.setText("下载");
				holder.mRightClick.setAttrBg(R.attr.green_nofill_big);			
				holder.mRightClick.setAttrColor(R.attr.color1);
			} else {
				holder.mRightClick.setAttrBg(R.attr.gray_nofill_big);
				holder.mRightClick.setAttrColor(R.attr.color7);
				if (downInfo.status == 100) {
					holder.mRightClick.setText("等待中");
				} else if (downInfo.status == 300) {
					holder.mRightClick.setText("暂停中");
				} else if (downInfo.status == 200) {
					holder.mRightClick.setText("下载中");
					
				} else if (downInfo.status == 400) {
					holder.mRightClick.setText("已完成");
				}

			}
		} else {
			if (downInfo == null) {
				holder.mRightClick.setText("下载");
				holder.mRightClick.setAttrColor(R.attr.color1);
				holder.mRightClick.setAttrBg(R.attr.green_nofill_big);
			} else {
				holder.mRightClick.setAttrBg(R.attr.gray_nofill_big);
				holder.mRightClick.setAttrColor(R.attr.color7);
				if (downInfo.status == 100) {
					holder.mRightClick.setText("等待中");

				} else if (downInfo.status == 300) {
					holder.mRightClick.setText("暂停中");
				} else if (downInfo.status == 200) {
					holder.mRightClick.setText("下载中");
				} else if (downInfo.status == 400) {
					holder.mRightClick.setText("已完成");
				}
			}
		}

		// This check runs last, so an empty video_id overrides any label above with a gray "not
		// purchased" or "no video" state.
		if (TextUtils.isEmpty(chapter.video_id)) {
			if (chapter.video_need_buy == 1) {
				holder.mRightClick.setText("未购买");
			} else {
				holder.mRightClick.setText("无视频");
			}
			holder.mRightClick.setAttrBg(R.attr.gray_nofill_big);
			holder.mRightClick.setAttrColor(R.attr.color7);

		}
	}

	/**
	 * Collects, down to grandchildren, every chapter that has a video_id and no DataSet record;
	 * deeper levels are not visited. For example, a parent with two children, one of which is
	 * already recorded, yields the parent, the other child and that child's unrecorded children.
	 */
	private List<Chapter> getAllChapter(Chapter chapter) {
		List<Chapter> list = new ArrayList<Chapter>();
		if (!hasLoad(chapter) && ! TextUtils.isEmpty(chapter.video_id))
			list.add(chapter);
		if (chapter.children != null) {
			for (int i = 0; i < chapter.children.size(); i++) {
				Chapter child = chapter.children.get(i);
				if (!hasLoad(child) && !TextUtils.isEmpty(child.video_id))
					list.add(child);
				if (child.children != null && child.children.size() != 0) {
					for (int j = 0; j < child.children.size(); j++) {
						if (!hasLoad(child.children.get(j)) && !TextUtils.isEmpty(child.children.get(j).video_id))
							list.add(child.children.get(j));
					}
				}
			}
		}
		return list;
	}

	/**
	 * True for any existing record, whatever its status, so paused or finished downloads are never
	 * queued again.
	 */
	public boolean hasLoad(Chapter chapter) {
		if (DataSet.hasDownloadInfo(chapter.video_id))
			return true;
		return false;

	}

	/**
	 * Header rows hide both the size text and the download button, so only leaf rows offer a
	 * download.
	 */
	private void setShowPlay(MyViewHolder myHolder, Chapter chapter) {
		if (chapter.children != null && chapter.children.size() != 0) {
			myHolder.mView.setAttrBg(R.attr.content_bg);
			myHolder.mTvQuantity.setVisibility(View.GONE);
			myHolder.mRightClick.setVisibility(View.GONE);
		} else {
			myHolder.mView.setAttrBg(R.attr.selector_mine_button);
			myHolder.mTvQuantity.setVisibility(View.VISIBLE);
			myHolder.mRightClick.setVisibility(View.VISIBLE);
		}
	}

	private void listener(final MyViewHolder holder,final Chapter chapter, final int index,final DownloadInfo downInfo) {
		holder.mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only leaf rows react to taps.
				if( chapter.children == null || chapter.children.size() == 0){
					if (TextUtils.isEmpty(chapter.video_id)) {
						if(chapter.video_need_buy == 1){
							ToastBetter.show(context, "请先购买", Toast.LENGTH_SHORT);
						}else {
							ToastBetter.show(context, "无视频源", Toast.LENGTH_SHORT);
						}
					} else {
						if (downInfo == null && !TextUtils.isEmpty(chapter.video_id)) {
							downChapterVideo(holder,chapter);
						}
					}
				}
			}
		});
		
	}
	

	/**
	 * Creates the target file from the video id with a ".pcm" suffix. If MediaUtil returns null, a
	 * failure toast is shown and nothing is queued.
	 */
	private void downChapterVideo(MyViewHolder holder,Chapter parentChapter) {
		File file = MediaUtil.createFile(
				parentChapter.video_id,
				".pcm");

		if (file == null) {
			ToastBetter.show(context, "创建文件失败",
					Toast.LENGTH_LONG);
		} else {	
			// For a leaf this list holds at most the chapter itself, because it has no children.
			List<Chapter> list = getAllChapter(parentChapter);
			for (int i = 0; i < list.size(); i++) {
				Chapter chapter = list.get(i);
				// Each record starts with zero progress, a "0 /size" label and status 100, the
				// same code the row shows as waiting.
				DataSet.addDownloadInfo(new DownloadInfo(
						chapter.id, ""
								+ BaseApplication.currentChildSubjectid,
						BaseApplication.currentChildSubjectname,
						chapter.video_id,
						chapter.name, 0, "0 /"
								+ BaseUtil
										.parseSize(chapter.video_size),
						100, new Date(),
						chapter.video_size));		
				// One broadcast per queued chapter, carrying its video id under "videoId".
				Intent intent = new Intent(
						"com.obvanix.app.account.designerchapter.add");
				intent.putExtra("videoId", chapter.video_id);
				context.sendBroadcast(intent);
			}		
			// Rebinding makes each row find its new record and switch to the waiting label.
			notifyDataSetChanged();
		}

	}

	@Override
	public int getResId() {
		return R.layout.adapter_chapter_down_item;
	}

	@Override
	public Object getViewHolder(View view) {
		return new MyViewHolder(view);
	}

	@Override
	protected void executeHolder(Object viewHolder, Object object, int index) {
		executeMyHolder((MyViewHolder) viewHolder, (Chapter) object, index);
	}

}
