/*
 * A serializable node in a chapter tree, with children, parentChapter and nextChapter links,
 * lecture and video data, download status and study progress. foldChapter flattens one level of
 * the tree using the expand flags. equals matches nodes on id or video_id.
 */
package com.obvanix.app.account.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Chapter implements Serializable {
    public int id;
    public String name;
    public int height;
    
    /**
     * New nodes start at level 1 unless it is set later.
     */
    public int level = 1;
    
    public int is_guide;
    public int lecture_need_buy;
    public int lecture_num_count;
    public int lecture_buy_btn;
    public String lecture_url;
    public String video_id;
    public long video_duration;
    public float video_size;
    public int video_need_buy;
    public int video_status;
    public int video_buy_btn;
    public int favorited;

    public int video_watch_count;    //观看次数
    public int video_user_count;     //观看人数

    public long video_duration_sum;

    /**
     * foldChapter reads this flag on each child and clears it.
     */
    public boolean bExpand;
    public boolean bHasLBrother;

    public int downstatus;   // 0: 没有下载  1：下载中 2: 暂停  3 下载成功
    public List<Chapter> children;

    // 学习状态
    public boolean learn_lecture_understand;
    public int learn_lecture_total_count;
    public long learn_video_total_duration;

    public Chapter nextChapter;                 // 下一个节点
    public Chapter parentChapter;               // 父节点

    public Chapter() {
    }

    public Chapter(int id) {
        this.id = id;
    }

    public Chapter(String video_id) {
        this.video_id = video_id;
    }

    /**
     * Lists the children in order, and puts the children of each expanded child right after it,
     * clearing that child's flag. For example, children A (expanded, with A1 and A2) and B give
     * [A, A1, A2, B]. Needs non-null children, and non-null children on every expanded child; only
     * one level is opened.
     */
    public List<Chapter> foldChapter() {
        List<Chapter> sublist = new ArrayList<>();
        for (int i = 0; i < children.size(); ++i) {
            sublist.add(children.get(i));
            if (children.get(i).bExpand) {
                children.get(i).bExpand = false;
                for (int j = 0; j < children.get(i).children.size(); ++j) {
                    sublist.add(children.get(i).children.get(j));
                }
            }
        }
        return sublist;
    }

    /**
     * Equal on the same non-zero id, or on the same non-empty video_id. The argument is cast
     * unchecked to Chapter.
     */
    @Override
    public boolean equals(Object obj) {
        // For example, Chapter(5) equals any chapter with id 5. When this id is 0, only a
        // non-empty matching video_id makes two chapters equal.
        if (id != 0 && id == ((Chapter) obj).id)
            return true;
        else if (video_id != null && !TextUtils.isEmpty(video_id) && video_id.equals(((Chapter) obj).video_id))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // equals matches on id or on video_id, so only a shared value keeps equal chapters together
        return 0;
    }
}
