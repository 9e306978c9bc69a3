/*
 * Lists chapter subjects and opens the chapter content screen from each row. The list is set only
 * through notifyDataSetChanged(List). getView recycles rows through a ViewHolder kept in the view
 * tag and fills the text, the cover image, a study-hours line and a start or continue button.
 * Every tap first writes the subject id, the name and a share string into BaseApplication statics,
 * then starts ChapterContentActivity with the intro, the chapter id and a bStart flag.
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

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterContentActivity;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.colorUi.widget.ColorButton;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;

import java.text.DecimalFormat;
import java.util.List;

public class MainChapterListAdapter extends BaseAdapter {

    private BaseFragmentActivity context;
    /**
     * Null until notifyDataSetChanged(List) is called. getCount treats null as empty, so getView
     * is not reached before then.
     */
    private List<ChapterSubject> list;

    public MainChapterListAdapter(BaseFragmentActivity context) {
        this.context = context;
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

    class ViewHolder {
        @Bind(R.id.iv_subject)
        ColorFilterImageView ivSubject;
        @Bind(R.id.tv_subjectname)
        ColorTextView tvSubjectname;
        @Bind(R.id.tv_clock)
        ColorTextView tvClock;
        @Bind(R.id.tv_name)
        ColorTextView tvName;
        @Bind(R.id.btn_continue)
        ColorButton btnContinue;
        @Bind(R.id.ll_items)
        LinearLayout llItems;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once; recycled rows reuse the holder stored in their
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chapter_listitem, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ChapterSubject mInfo = list.get(position);
        holder.tvSubjectname.setText(mInfo.intro);
        HttpBetter.applyShowImage(context, mInfo.cover_url, R.drawable.default_ad, holder.ivSubject);
        holder.tvName.setText("明天精英讲师");
        holder.tvClock.setText(Html.fromHtml(getSource(mInfo)));
        ViewGroup.LayoutParams params = holder.ivSubject.getLayoutParams();
        // The cover is three sevenths of the screen width less 16dp, with a 5:8 height ratio. For
        // example, a 1080px screen with dip2px(16)=48 gives 462-48=414 wide and 258 high after
        // integer division.
        params.width = BaseUtil.getScreenWidth() * 3 / 7 - BaseUtil.dip2px(16);
        params.height = params.width * 5 / 8;
        holder.ivSubject.setLayoutParams(params);
        holder.llItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These statics and the share string are set before starting the screen, with the
                // share parts joined by "#&&#".
                BaseApplication.currentChildSubjectid = mInfo.subject_id;
                BaseApplication.currentChildSubjectname = mInfo.intro;
                BaseApplication.setChapterShare(mInfo.share_content + "#&&#" + mInfo.share_title + "#&&#" + mInfo.share_url);
                Bundle bundle = new Bundle();
                bundle.putString("intro", mInfo.intro);
                bundle.putInt("id", mInfo.id);// 章节id
                // Row taps always pass false, unlike the button below, which passes true once a
                // last video exists.
                bundle.putBoolean("bStart", false);// 是否上次学习
                context.startActivity(ChapterContentActivity.class, bundle);
            }
        });

        // A last-video id of 0 gets the green outline "马上开始" button; any other id gets the filled
        // "继续学习" button.
        if (mInfo.learn_video_last.id == 0) {
            holder.btnContinue.setText("马上开始");
            holder.btnContinue.setAttrColor(R.attr.color1);
            holder.btnContinue.setAttrBg(R.attr.green_nofill_big);
        } else {
            holder.btnContinue.setText("继续学习");
            holder.btnContinue.setAttrColor(R.attr.head_text_color);
            holder.btnContinue.setAttrBg(R.attr.green_fill_big);
        }
        holder.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both branches set the same statics and bundle keys; only bStart differs, and it
                // is true when a last video exists.
                if (mInfo.learn_video_last.id == 0) {
                    BaseApplication.setChapterShare(mInfo.share_content + "#&&#" + mInfo.share_title + "#&&#" + mInfo.share_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("intro", mInfo.intro);
                    bundle.putInt("id", mInfo.id);// 章节id
                    bundle.putBoolean("bStart", false);// 是否上次学习
                    BaseApplication.currentChildSubjectid = mInfo.subject_id;
                    BaseApplication.currentChildSubjectname = mInfo.intro;
                    context.startActivity(ChapterContentActivity.class, bundle);
                } else {
                    BaseApplication.setChapterShare(mInfo.share_content + "#&&#" + mInfo.share_title + "#&&#" + mInfo.share_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("intro", mInfo.intro);
                    bundle.putInt("id", mInfo.id);// 章节id
                    bundle.putBoolean("bStart", true);// 是否上次学习
                    BaseApplication.currentChildSubjectid = mInfo.subject_id;
                    BaseApplication.currentChildSubjectname = mInfo.intro;
                    context.startActivity(ChapterContentActivity.class, bundle);
                }
            }
        });

        return convertView;
    }

    /**
     * Both values are seconds converted to hours with one decimal. For example, 5400 and 7200 give
     * "1.5" and "2.0", so the result is 1.5 in a font tag coloured with the color1 string, then
     * "/2.0h".
     */
    private String getSource(ChapterSubject mInfo) {
        String progress = new DecimalFormat("0.0").format(mInfo.learn_video_total_duration / 3600.0);
        String fullprogress = new DecimalFormat("0.0").format(mInfo.course_count / 3600.0);
        return "<font color='" + context.getString(R.string.color1) + "'>" + progress + "</font>/" + fullprogress + "h";

    }

    /**
     * Replaces the list reference and redraws. Passing null makes getCount return 0.
     */
    public void notifyDataSetChanged(List<ChapterSubject> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
