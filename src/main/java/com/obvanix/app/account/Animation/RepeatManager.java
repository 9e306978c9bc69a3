/*
 * Sends incoming gift messages to two banner views. A message joins a showing banner with the same
 * sender and batch; otherwise it takes a free banner; otherwise it waits in a FIFO queue. When a
 * banner reports that its animation has ended, the head of the queue goes through addGiftMessage
 * again. destroyWork empties the queue and detaches this manager from both banners.
 */
package com.obvanix.app.account.Animation;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.view.GiftRepeatView;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 连发礼物的横幅：layout 的前两个子 ViewGroup 各放一个 GiftRepeatView。同一个人同一批次
 * (batch_num) 的礼物在正在显示的横幅上接着加数；两个横幅都在用时排队，横幅播完再取下一条。
 */
public class RepeatManager implements GiftRepeatView.RepeatAnimListener {
    private final GiftRepeatView[] views = new GiftRepeatView[2];
    private final LinkedList<GiftMessage> queue = new LinkedList<>();

    public RepeatManager(ViewGroup layout) {
        // The layout must have at least two children that are ViewGroups; child i holds banner i.
        for (int i = 0; i < views.length; i++) {
            GiftRepeatView view = new GiftRepeatView(layout.getContext());
            view.index = i;
            view.setRepeatAnimListener(this);
            ((ViewGroup) layout.getChildAt(i)).addView(view);
            views[i] = view;
        }
    }

    public void addGiftMessage(GiftMessage message) {
        for (GiftRepeatView view : views) {
            // Showing banners are checked before free ones, so repeats of a batch always add to
            // the banner already showing it instead of opening a second one.
            if (isShowing(view) && sameBatch(view.giftMessage, message)) {
                view.addNum(message.getGiftNum());
                // A banner already counting down to its exit starts counting up again.
                if (view.state == GiftRepeatView.STATE_REPEAT_END) {
                    view.startNum();
                }
                return;
            }
        }
        GiftRepeatView free = freeView();
        if (free != null) {
            show(free, message);
        } else {
            queue.add(message);
        }
    }

    /**
     * Shows the message and folds the queued messages of the same batch into it.
     */
    private void show(GiftRepeatView view, GiftMessage message) {
        view.initData(message);
        Iterator<GiftMessage> it = queue.iterator();
        // Each queued message of the same batch is added to the new banner and removed, so it is
        // not shown again later. Other batches keep their queue order.
        while (it.hasNext()) {
            GiftMessage queued = it.next();
            if (sameBatch(message, queued)) {
                view.addNum(queued.getGiftNum());
                it.remove();
            }
        }
        view.startAnimation();
    }

    private boolean isShowing(GiftRepeatView view) {
        return view.state == GiftRepeatView.STATE_INIT || view.state == GiftRepeatView.STATE_START
                || view.state == GiftRepeatView.STATE_NUM_RUNNING || view.state == GiftRepeatView.STATE_REPEAT_END;
    }

    private GiftRepeatView freeView() {
        for (GiftRepeatView view : views) {
            // A state of -1 or STATE_END counts as free. Because of the scan order, banner 0 is
            // taken first when both are free.
            if (view.state == -1 || view.state == GiftRepeatView.STATE_END) {
                return view;
            }
        }
        return null;
    }

    private boolean sameBatch(GiftMessage a, GiftMessage b) {
        // Null messages never match. TextUtils.equals treats two nulls as equal, so two messages
        // from the same user that both lack batch_num count as one batch.
        return a != null && b != null && TextUtils.equals(a.getUserId(), b.getUserId())
                && TextUtils.equals(a.batch_num, b.batch_num);
    }

    @Override
    public void onRepeatAnimEnd() {
        // One queued message is taken per finished banner. If no banner is free at that moment,
        // addGiftMessage puts the message back at the end of the queue.
        GiftMessage next = queue.poll();
        if (next != null) {
            addGiftMessage(next);
        }
    }

    public void destroyWork() {
        queue.clear();
        for (GiftRepeatView view : views) {
            view.setRepeatAnimListener(null);
        }
    }
}
