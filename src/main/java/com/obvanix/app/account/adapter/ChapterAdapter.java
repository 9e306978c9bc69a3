/*
 * Fills chapter list rows from Chapter items and decides what a tap on each row does.
 * executeHolder runs setContent, setIcons, setShowPlay and setListener in that order, so
 * setShowPlay has the final say on whether the play icon shows. A mode taken from the
 * constructor's type string picks either the lecture fields (isPpt) or the video fields
 * throughout. The optional result string from loadResult rides along when a player screen is
 * launched.
 */
package com.obvanix.app.account.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterBuyInfoActivity;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.view.ToastBetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChapterAdapter extends BetterAdapter {
	private Activity context;

	/**
	 * True only when the adapter is built with type "1"; it switches every check from video_id and
	 * video_buy_btn to lecture_url and lecture_buy_btn.
	 */
	private boolean isPpt;
	/**
	 * True only for type "2"; a tap on a playable leaf then calls playChapter on the host, which
	 * requires the context to be a ChapterPlayActivity.
	 */
	private boolean isSelect;
	/**
	 * Set by loadResult and read when a row is tapped, so a later call also affects rows that are
	 * already shown.
	 */
	private String result;

	/**
	 * Leaves both flags false, which gives video mode without selection.
	 */
	public ChapterAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	public ChapterAdapter(BaseFragmentActivity context,String type) {
		super(context);
		this.context = context;
		// TextUtils.equals also accepts a null type, which makes both flags false.
		this.isPpt = TextUtils.equals("1", type);
		this.isSelect = TextUtils.equals("2", type);
	}

	@Override
	public int getResId() {
		return R.layout.adapter_chapter_item;
	}

	static class ViewHolder {
		@Bind(R.id.tv_chapter_name)
		ColorTextView tvChapterName;
		@Bind(R.id.tv_quantity)
		ColorTextView tvQuantity;
		@Bind(R.id.iv_play)
		ColorImageView ivPlay;
		@Bind(R.id.rl_content)
		ColorRelativeLayout mContent;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	@Override
	public Object getViewHolder(View view) {
		return new ViewHolder(view);
	}

	@Override
	protected void executeHolder(Object object, Object object2, int postion) {
		ViewHolder myHolder = (ViewHolder) object;
		final Chapter chapter = (Chapter) object2;
		setContent(myHolder, chapter);
		setIcons(myHolder, chapter);
		setShowPlay(myHolder, chapter);
		setListener(myHolder, chapter);
	}

	/**
	 * Rows with children act as section headers: they get the content background and hide the
	 * quantity, and they show the icon only when the buy condition for the current mode holds.
	 * Leaf rows always show both views.
	 */
	private void setShowPlay(ViewHolder myHolder, Chapter chapter) {
		if (chapter.children != null && chapter.children.size() != 0) {
			myHolder.mContent.setAttrBg(R.attr.content_bg);
			myHolder.tvQuantity.setVisibility(View.GONE);
			if((isPpt && TextUtils.isEmpty(chapter.lecture_url) && chapter.lecture_buy_btn == 1) || (!isPpt && TextUtils.isEmpty(chapter.video_id) && chapter.video_buy_btn == 1)){
				myHolder.ivPlay.setVisibility(View.VISIBLE);
			}else{
				myHolder.ivPlay.setVisibility(View.GONE);
			}
		} else {
			myHolder.mContent.setAttrBg(R.attr.selector_mine_button);
			myHolder.tvQuantity.setVisibility(View.VISIBLE);
			myHolder.ivPlay.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Picks the icon from two inputs: whether the url or video id is empty, and whether the buy
	 * flag is 0 or 1. A buy flag of any other value leaves whatever icon the view already held.
	 */
	private void setIcons(ViewHolder myHolder, Chapter chapter) {
		// The icon is made visible here, and setShowPlay, which runs next, may hide it again.
		myHolder.ivPlay.setVisibility(View.VISIBLE);
		
		if (!isPpt) {
			if (TextUtils.isEmpty(chapter.video_id)&& chapter.video_buy_btn == 0) {
				myHolder.ivPlay.setAttrImageResource(R.attr.btn_chapter_playdisable);
			} else if (TextUtils.isEmpty(chapter.video_id)&& chapter.video_buy_btn == 1) {
				myHolder.ivPlay.setAttrImageResource(R.attr.chapter_buy);
			} else if (!TextUtils.isEmpty(chapter.video_id)&& chapter.video_buy_btn == 0) {
				myHolder.ivPlay.setAttrImageResource(R.attr.btn_chapter_play);
			} else if (!TextUtils.isEmpty(chapter.video_id)&& chapter.video_buy_btn == 1) {
				myHolder.ivPlay.setAttrImageResource(R.attr.btn_chapter_playdisable);
			} 
		}else {
			if (TextUtils.isEmpty(chapter.lecture_url) && chapter.lecture_buy_btn == 0) {
				myHolder.ivPlay.setAttrImageResource(R.attr.btn_chapter_lookdisable);
			} else if (TextUtils.isEmpty(chapter.lecture_url)&& chapter.lecture_buy_btn == 1) {
				myHolder.ivPlay.setAttrImageResource(R.attr.chapter_buy);
			} else if (!TextUtils.isEmpty(chapter.lecture_url)&& chapter.lecture_buy_btn == 0) {
				myHolder.ivPlay.setAttrImageResource(R.attr.btn_chapter_look);
			}else if (!TextUtils.isEmpty(chapter.lecture_url)&& chapter.lecture_buy_btn == 1) {
				myHolder.ivPlay.setAttrImageResource(R.attr.btn_chapter_lookdisable);
			}
		}
	}

	private void setListener(ViewHolder myHolder, final Chapter chapter) {
		myHolder.mContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On a header row a tap acts only when the mode's source is empty and its buy flag
				// is 1; it then opens the buy screen, and otherwise it does nothing.
				if (chapter.children != null && chapter.children.size() != 0) {
					if((isPpt && TextUtils.isEmpty(chapter.lecture_url) && chapter.lecture_buy_btn == 1)){
						Bundle bundle = new Bundle();
						bundle.putString("id", "" + chapter.id);
						// The type sent is "2" in lecture mode and "1" in video mode. For example,
						// an adapter built with "1" sets isPpt and so sends "2".
						bundle.putString("type",isPpt?"2":"1");
						// The buy screen opens only through a BaseActivity or BaseFragmentActivity
						// host; any other context makes the tap do nothing.
						if (context instanceof BaseActivity)
							((BaseActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
						else if (context instanceof BaseFragmentActivity)
							((BaseFragmentActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
					}else	if((!isPpt && TextUtils.isEmpty(chapter.video_id) && chapter.video_buy_btn == 1)){
						Bundle bundle = new Bundle();
						bundle.putString("id", "" + chapter.id);
						bundle.putString("type",isPpt?"2":"1");
						if (context instanceof BaseActivity)
							((BaseActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
						else if (context instanceof BaseFragmentActivity)
							((BaseFragmentActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
					}
				} else {
					// The leaf checks run in order: buy screen, missing-source toast, selection
					// mode, then launching a player. The first match wins.
					if(isPpt && TextUtils.isEmpty(chapter.lecture_url) && chapter.lecture_buy_btn == 1){
						Bundle bundle = new Bundle();
						bundle.putString("id", "" + chapter.id);
						bundle.putString("type",isPpt?"2":"1");
						if (context instanceof BaseActivity)
							((BaseActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
						else if (context instanceof BaseFragmentActivity)
							((BaseFragmentActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
					} else if(!isPpt && TextUtils.isEmpty(chapter.video_id) && chapter.video_buy_btn == 1){
						Bundle bundle = new Bundle();
						bundle.putString("id", "" + chapter.id);
						bundle.putString("type",isPpt?"2":"1");
						if (context instanceof BaseActivity)
							((BaseActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
						else if (context instanceof BaseFragmentActivity)
							((BaseFragmentActivity) context).startActivity(ChapterBuyInfoActivity.class, bundle);
					}else if (!isPpt && TextUtils.isEmpty(chapter.video_id)) {
						// A buy-required flag of 1 shows a "buy first" message; otherwise the
						// toast says there is no video source.
						if(chapter.video_need_buy == 1){
							ToastBetter.show(context, "请先购买", Toast.LENGTH_SHORT);
						}else {
							ToastBetter.show(context, "无视频源", Toast.LENGTH_SHORT);
						}
					} else if (isPpt && TextUtils.isEmpty(chapter.lecture_url)) {
						// Same choice for lectures: "buy first" when purchase is required,
						// otherwise a "not yet online" message.
						if(chapter.lecture_need_buy == 1){
							ToastBetter.show(context, "请先购买", Toast.LENGTH_SHORT);
						}else {
							ToastBetter.show(context, "讲义尚未上线", Toast.LENGTH_SHORT);
						}
					} else if(isSelect){
						((ChapterPlayActivity)context).playChapter(chapter);
					}
					else{
						// The tapped chapter travels serialized under "chapter", and result is
						// added only when loadResult has set it.
						Bundle bundle = new Bundle();
						bundle.putSerializable("chapter", chapter);
						if (result != null) {
							bundle.putString("result", result);
						}
						if (!isPpt) {
							Intent intent = new Intent(context,
									ChapterPlayActivity.class);
							intent.putExtras(bundle);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context,
									ChapterPPTActivity.class);
							if (chapter.lecture_url == null
									|| TextUtils.isEmpty(chapter.lecture_url)) {
								ToastBetter.show(context, "讲义即将上线，敬请期待!",
										Toast.LENGTH_SHORT);

							} else {	
								// In this branch lecture_url is non-empty, so the list holds
								// exactly the tapped chapter.
								bundle.putSerializable("chapterList",(Serializable)getChapterList(chapter));						
								intent.putExtras(bundle);
								context.startActivity(intent);							
							}
						}
					}
				}
			}

		});
	}

	/**
	 * Returns a one-element list with the chapter when it has a lecture url, and an empty list
	 * otherwise; children are not collected.
	 */
	private List<Chapter> getChapterList(Chapter chapter) {
		List<Chapter> list = new ArrayList<Chapter>();
		if(! TextUtils.isEmpty(chapter.lecture_url)) list.add(chapter);
		return list;
		
	}

	private void setContent(ViewHolder myHolder, Chapter chapter) {
		myHolder.tvChapterName.setText(chapter.name);
		if (isPpt) {
			// In lecture mode the text shows learned/total lectures and then the user plus watch
			// counts. For example, 3, 10, 5 and 7 give "3/10个      12人在学".
			myHolder.tvQuantity.setText(chapter.learn_lecture_total_count + "/"
					+ chapter.lecture_num_count + "个" + "      " + (chapter.video_user_count+chapter.video_watch_count)
					+ "人在学");
		} else {
			// Both duration totals are divided by 60 before display. With integer fields, 150 and
			// 600 render as "2/10分".
			myHolder.tvQuantity
					.setText(chapter.learn_video_total_duration / 60 + "/"
							+ chapter.video_duration_sum / 60 + "分" +"      "+ (chapter.video_user_count+chapter.video_watch_count) + "人在学");
		}
	}

	/**
	 * Must run before a tap for result to be added to the launch bundle.
	 */
	public void loadResult(String result) {
		this.result = result;

	}
}
