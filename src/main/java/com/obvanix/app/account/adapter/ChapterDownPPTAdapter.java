/*
 * Shows chapters as list rows and lets the user save a chapter's lecture page for offline reading.
 * getView recycles row views through MyViewHolder, and executeMyHolder fills each row from the
 * chapter and its DataSetPPT download record. Clicking a childless row fetches its lecture_url
 * page. A page with no image links is written straight to the chapter folder, while a page with
 * images has each image fetched in turn, with its link rewritten to the local file, and is saved
 * after the last one. Each stage updates or removes the record, sends a broadcast and redraws, so
 * row labels follow the record's status.
 */
package com.obvanix.app.account.adapter;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.DownloadPptInfo;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.db.DataSetPPT;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.ToastBetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ChapterDownPPTAdapter extends BaseAdapter {
    /**
     * Rows to show. This stays null until notifyDataSetChanged(List) is called, and getCount
     * treats null as zero rows.
     */
    private List<Chapter> list;
    /**
     * Used to send broadcasts and show toasts, including from the download callbacks.
     */
    private FragmentActivity context;

    public ChapterDownPPTAdapter(BaseFragmentActivity c) {
        context = c;
    }

    public void notifyDataSetChanged(List<Chapter> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the position itself rather than a Chapter, since row data is read from list inside
     * executeMyHolder.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyViewHolder myHolder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is kept in the tag. Otherwise the saved holder is reused, and the row is refilled either
        // way because a recycled view still shows its previous chapter.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.adapter_chapter_down_item, viewGroup, false);
            myHolder = new MyViewHolder(view);
            view.setTag(myHolder);
        } else {
            myHolder = (MyViewHolder) view.getTag();
        }
        executeMyHolder(myHolder, i);
        return view;
    }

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

        public MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * setShowPlay runs after setContent, so for a chapter with children it hides the count and
     * action views that setContent has just filled.
     */
    private void executeMyHolder(MyViewHolder holder, int position) {
        Chapter chapter = list.get(position);
        setContent(holder, chapter);
        setShowPlay(holder, chapter);
        listener(holder, chapter, position);
    }

    private void setContent(MyViewHolder holder, Chapter chapter) {
        holder.mTvCaption.setText(chapter.name);
        if (chapter.lecture_url != null && !TextUtils.isEmpty(chapter.lecture_url)) {
            // The action label follows the DataSetPPT record for video_id: no record offers the
            // download, status 200 shows it as in progress, and status 400 shows it as finished.
            // The last two use the gray style.
            DownloadPptInfo downinfo = null;
            if (DataSetPPT.hasDownloadPptInfo(chapter.video_id)) {
                downinfo = DataSetPPT.getDownloadPptInfo(chapter.video_id);
            }
            if (downinfo == null) {
                holder.mRightClick.setText("下载");
                holder.mRightClick.setAttrColor(R.attr.color1);
                holder.mRightClick.setAttrBg(R.attr.green_nofill_big);
            } else if (downinfo.status == 200) {
                holder.mRightClick.setText("下载中");
                holder.mRightClick.setAttrColor(R.attr.color7);
                holder.mRightClick.setAttrBg(R.attr.gray_nofill_big);
            } else if (downinfo.status == 400) {
                holder.mRightClick.setText("已完成");
                holder.mRightClick.setAttrColor(R.attr.color7);
                holder.mRightClick.setAttrBg(R.attr.gray_nofill_big);
            }
        } else {
            // When lecture_url is empty, the check further down replaces this label with one
            // chosen by lecture_need_buy, keeping the gray style.
            holder.mRightClick.setText("未上线");
            holder.mRightClick.setAttrColor(R.attr.color7);
            holder.mRightClick.setAttrBg(R.attr.gray_nofill_big);
        }
        // The count text and the progress bar both scale to lecture_num_count. For example, with
        // 12 lectures of which 5 are learned, the text reads 12个 and the bar is five twelfths
        // full.
        String strContent = chapter.lecture_num_count + "个";
        holder.mProgress.setMax(chapter.lecture_num_count);
        holder.mProgress.setProgress(chapter.learn_lecture_total_count);
        holder.mTvQuantity.setText(strContent);
        if (TextUtils.isEmpty(chapter.lecture_url)) {
            // A lecture_need_buy of 0 picks the not-uploaded label, and any other value picks the
            // not-bought label.
            if (chapter.lecture_need_buy == 0) {
                holder.mRightClick.setText("未上传");
            } else {
                holder.mRightClick.setText("未购买");
            }
            holder.mRightClick.setAttrColor(R.attr.color7);
            holder.mRightClick.setAttrBg(R.attr.gray_nofill_big);
        }
    }

    /**
     * A chapter with null or empty children is a leaf: it gets the pressable button background and
     * shows its count and action label. A chapter with children is drawn as a plain header with
     * both views hidden.
     */
    private void setShowPlay(MyViewHolder myHolder, Chapter chapter) {
        if (chapter.children == null || chapter.children.size() == 0) {
            myHolder.mView.setAttrBg(R.attr.selector_mine_button);
            myHolder.mTvQuantity.setVisibility(View.VISIBLE);
            myHolder.mRightClick.setVisibility(View.VISIBLE);
        } else {
            myHolder.mView.setAttrBg(R.attr.content_bg);
            myHolder.mTvQuantity.setVisibility(View.GONE);
            myHolder.mRightClick.setVisibility(View.GONE);
        }
    }

    private void listener(MyViewHolder myHolder, final Chapter chapter, final int position) {
        // The listener is set again on every bind, which replaces the one left from the row's
        // earlier chapter, so a click acts on the chapter currently shown.
        myHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on chapters that have children do nothing.
                if (chapter.children == null || chapter.children.size() == 0) {
                    if (TextUtils.isEmpty(chapter.lecture_url)) {
                        // Here only a lecture_need_buy of 1 shows the buy prompt; any other value
                        // reports the lecture as not yet online.
                        if (chapter.lecture_need_buy == 1) {
                            ToastBetter.show(context, "请先购买",Toast.LENGTH_SHORT);
                        }else{
                            ToastBetter.show(context, "讲义尚未上线",Toast.LENGTH_SHORT);
                        }
                    } else {
                        // For a leaf with a non-empty lecture_url, getDownChapterList returns just
                        // that chapter, so one click starts one download.
                        List<Chapter> listchapter = getDownChapterList(chapter);
                        for (Chapter chapter : listchapter) {
                            downChapterPPT(chapter);
                        }
                    }
                }
            }
        });
    }

    public void downChapterPPT(final Chapter chapter) {
        // Creates the chapter folder under external storage if it is missing. Every page and image
        // file this adapter writes goes into it.
        File file = new File(Environment.getExternalStorageDirectory().getPath()
                + "/ObvaNix/chapter/");
        if (!file.exists()) {
            file.mkdirs();
        }
        FinalHttp fh = new FinalHttp();
        // The record is stored with status 200 before the request, so the redraw just below
        // already shows the row as downloading. Only a saved page moves it to 400. A failed page
        // or image request removes it again, so the row offers the download once more.
        DataSetPPT.addDownloadPptInfo(new DownloadPptInfo(chapter.id, BaseApplication.currentChildSubjectid + "", BaseApplication.currentChildSubjectname, chapter.video_id, chapter.name, 0, "", 200, new Date(), chapter.video_size));
        context.sendBroadcast(new Intent("obvanix.designer.chapter.service.downloadingppt"));
        notifyDataSetChanged();
        // On success, the response object is turned into text and handed to parseYuanma. On
        // failure, downFailed drops the record.
        fh.get(chapter.lecture_url, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                parseYuanma(o.toString(), chapter);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                downFailed(chapter);
            }
        });
    }

    /**
     * Removing the record by video_id returns the row to its no-record state. The broadcast and
     * redraw make that visible along with the retry toast.
     */
    private void downFailed(Chapter chapter) {
        DataSetPPT.removeDownloadPptInfo(chapter.video_id);
        context.sendBroadcast(new Intent("obvanix.designer.chapter.service.downloadingppt"));
        notifyDataSetChanged();
        ToastBetter.show(context, "下载失败，请重试", Toast.LENGTH_SHORT);
    }

    private void parseYuanma(String result, final Chapter chapter) {
        // Logs the page length and full text under the pptdown tag.
        LogUtil.lgStr("pptdown", "源码出来了" + result.length() + ":" + result);
        // Image links are collected from the page as fetched. An empty list means the page can be
        // saved as it is.
        List<String> listUrls = getListImages(result);
        if (listUrls.size() == 0) {
            try {
                // The page is written as UTF-8 to the video_id .html file in the chapter folder.
                // The stream is closed in finally even if writing throws.
                FileOutputStream outStream=new FileOutputStream(Environment.getExternalStorageDirectory().getPath()
                        + "/ObvaNix/chapter/" + chapter.video_id + ".html");
                try {
                    OutputStreamWriter writer =new OutputStreamWriter(outStream, "UTF-8");
                    writer.write(result);
                    writer .flush();
                    writer.close();
                } finally {
                    outStream.close();
                }
                LogUtil.lgStr("pptdown", "文件已经保存");
                // The record moves to 400 only after the file is written, and the downloaded
                // broadcast and redraw follow.
                DataSetPPT.updateDownloadPptInfo(new DownloadPptInfo(chapter.id, BaseApplication.currentChildSubjectid + "", BaseApplication.currentChildSubjectname, chapter.video_id, chapter.name, 0, "", 400, new Date(), chapter.video_size));
                context.sendBroadcast(new Intent("obvanix.designer.chapter.service.downloadedppt"));
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every data-src attribute becomes src, so images declared that way load from the
            // links the image chain rewrites to local paths.
            result = result.replaceAll("data-src", "src");
            LogUtil.lgStr("pptdown", "获取了" + listUrls.size() + "图片地址");
            // The chain starts at index 0 and empties listUrls as it goes.
            downChapterImage(chapter, result, listUrls, chapter.video_id, 0);
        }
    }

    /**
     * Handles one image per call and recurses for the next, carrying the page text with every link
     * replaced so far. It takes the head of listUrls, which must be non-empty on entry, and
     * removes that URL once its file is ready; imageIndex only numbers the local file. For
     * example, links a.png and b.jpg become videoid_0.png and videoid_1.jpg.
     */
    private void downChapterImage(final Chapter chapter, final String result, final List<String> listUrls, final String videoid, final int imageIndex) {
        LogUtil.lgStr("pptdown", "开始下载" + listUrls.get(0));
        final String url = listUrls.get(0);
        FinalHttp fh = new FinalHttp();
        // The file name is videoid, an underscore and imageIndex, plus the suffix from
        // getImageSuffix.
        final File file=new File(Environment.getExternalStorageDirectory().getPath() + "/ObvaNix/chapter/" + videoid + "_" + imageIndex + getImageSuffix(url));
        // An image file already on disk from an earlier attempt is reused without a request, so a
        // retried download skips images that were already fetched.
        if (file == null||!file.exists()){
            // The image is fetched to a .tmp path and renamed to the final name on success, so a
            // transfer that stops part way does not leave a file that the exists check above would
            // take as complete.
            fh.download(url, file.getPath() + ".tmp", true, new AjaxCallBack<File>() {
                @Override
                public void onLoading(long count, long current) {
                    LogUtil.lgStr("down", "下载进度：" + current + "/" + count);
                }
                @Override
                public void onSuccess(final File downloaded) {
                    LogUtil.lgStr("pptdown", "第" + imageIndex + "张图片已经下载完成    " + (downloaded == null ? "null" : (downloaded.getAbsoluteFile())));
                    downloaded.renameTo(file);
                    String rewrittenPage = result.replace(url, "file://" + file.getAbsolutePath());
                    listUrls.remove(url);
                    // After the last link, the page is saved as in parseYuanma and the record is
                    // set to 400. Otherwise the next call gets the rewritten page and the next
                    // index.
                    if (listUrls.size() == 0) {
                        LogUtil.lgStr("pptdown", "全部下载完，开始保存文件");
                        try {
                            FileOutputStream outStream=new FileOutputStream( Environment.getExternalStorageDirectory().getPath()
                                    + "/ObvaNix/chapter/" + videoid + ".html");
                            try {
                                OutputStreamWriter writer=new OutputStreamWriter(outStream, "UTF-8");
                                writer.write(rewrittenPage);
                                writer.flush();
                                writer.close();
                            } finally {
                                outStream.close();
                            }
                            LogUtil.lgStr("pptdown", "文件已经保存");
                            DataSetPPT.updateDownloadPptInfo(new DownloadPptInfo(chapter.id, BaseApplication.currentChildSubjectid + "", BaseApplication.currentChildSubjectname, chapter.video_id, chapter.name, 0, "", 400, new Date(), chapter.video_size));
                            notifyDataSetChanged();
                            context.sendBroadcast(new Intent("obvanix.designer.chapter.service.downloadedppt"));

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        downChapterImage(chapter, rewrittenPage, listUrls, videoid, imageIndex + 1);
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                    // A failed image stops the whole chain and removes the record, while images
                    // already saved stay on disk for a later attempt.
                    downFailed(chapter);
                }
            });
        } else{
            LogUtil.lgStr("pptdown", "第" + imageIndex + "张图片已经下载完成    " + (file == null ? "null" : (file.getAbsoluteFile())));
            // These are the same steps as the success branch above, run at once because the file
            // already exists.
            String rewrittenPage = result.replace(url, "file://" +  file.getAbsolutePath());
            listUrls.remove(url);
            if (listUrls.size() == 0) {
                LogUtil.lgStr("pptdown", "全部下载完，开始保存文件");
                try {
                    FileOutputStream outStream=new FileOutputStream(Environment.getExternalStorageDirectory().getPath()
                            + "/ObvaNix/chapter/" + videoid + ".html");
                    try {
                        OutputStreamWriter writer=new OutputStreamWriter(outStream, "UTF-8");
                        writer.write(rewrittenPage);
                        writer.flush();
                        writer.close();
                    } finally {
                        outStream.close();
                    }
                    LogUtil.lgStr("pptdown", "文件已经保存");
                    DataSetPPT.updateDownloadPptInfo(new DownloadPptInfo(chapter.id, BaseApplication.currentChildSubjectid + "", BaseApplication.currentChildSubjectname, chapter.video_id, chapter.name, 0, "", 400, new Date(), chapter.video_size));
                    notifyDataSetChanged();
                    context.sendBroadcast(new Intent("obvanix.designer.chapter.service.downloadedppt"));

                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                downChapterImage(chapter, rewrittenPage, listUrls, videoid, imageIndex + 1);
            }
        }
    }

     /**
      * Picks the extension from the URL's ending, checking gif, jpg, jpeg and png in that order. A
      * URL ending in none of them gets no extension.
      */
     private String getImageSuffix(String url){
         if(url.endsWith("gif")){
             return ".gif";
         }else if(url.endsWith("jpg")){
             return ".jpg";
         }else if(url.endsWith("jpeg")){
             return ".jpeg";
         }else if(url.endsWith("png")){
             return ".png";
         }
         return "";
     }

    public  List<String> getListImages(String str) {
        List<String> list = new ArrayList<String>();
        String regex;
        Pattern pattern;
        Matcher matcher;
        regex = "http([^\"]*)(gif|jpg|jpeg|png)";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(str);
        while (matcher.find()) {
            String url = matcher.group();
            list.add(url);
        }
        return list;
    }

    /**
     * Climbs at most two parentChapter links to a root, then lists the root, each child and each
     * grandchild in tree order. The root and every child must have non-null children lists.
     */
    private List<Chapter> getChapterList(Chapter c) {
        List<Chapter> list = new ArrayList<Chapter>();
        Chapter chapter;
        if (c.parentChapter == null) {
            chapter = c;
        } else {
            chapter = c.parentChapter;
            if (chapter.parentChapter != null) {
                chapter = chapter.parentChapter;
            }
        }
        list.add(chapter);
        for (int i = 0; i < chapter.children.size(); i++) {
            list.add(chapter.children.get(i));
            for (int j = 0; j < chapter.children.get(i).children.size(); j++) {
                list.add(chapter.children.get(i).children.get(j));
            }
        }
        return list;
    }

    /**
     * Gathers c and those of its children and grandchildren that have a non-empty lecture_url, in
     * tree order. A chapter with null or empty children yields at most itself, and each child's
     * children list must be non-null.
     */
    private List<Chapter> getDownChapterList(Chapter c) {
        List<Chapter> list = new ArrayList<Chapter>();
        if (!TextUtils.isEmpty(c.lecture_url)) {
            list.add(c);
        }
        if(c.children==null||c.children.size()==0)return list;
        for (int i = 0; i < c.children.size(); i++) {
            if (!TextUtils.isEmpty(c.children.get(i).lecture_url)) {
                list.add(c.children.get(i));
            }
            for (int j = 0; j < c.children.get(i).children.size(); j++) {
                if (!TextUtils.isEmpty(c.children.get(i).children.get(j).lecture_url)) {
                    list.add(c.children.get(i).children.get(j));
                }
            }
        }
        return list;
    }
}
