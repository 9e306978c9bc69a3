/*
 * Keeps its own growing list of LiveTranMessage and shows each one as a TextView built in code,
 * with no layout resource. addItem appends a message, reports the insert, then asks the host
 * context to scroll. Binding chooses the colouring from msg_type_room. A click reports the sender
 * id back to the same context. Scrolling and clicks only do anything when the context implements
 * LivingListener.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间消息列表：聊天和点亮（6/7）显示"昵称：内容"，系统提示（8）和礼物（9）把内容里的
 * {nickname} 换成昵称。点一条消息交给直播页打开发送人的卡片；新消息加入后滚到底部。
 */
public class RvLiveMessageAdapter extends RecyclerView.Adapter<RvLiveMessageAdapter.MessageHolder> {
    private final Context context;
    private final List<LiveTranMessage> messages = new ArrayList<>();

    public RvLiveMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Messages are only ever appended; this class has no way to remove them, so the list grows for
     * as long as the adapter lives.
     */
    public void addItem(LiveTranMessage message) {
        messages.add(message);
        // The insert is reported at the new last index, for example index 4 when the list grows to
        // 5 items.
        notifyItemInserted(messages.size() - 1);
        // The scroll runs after the insert is reported, so the new last row already exists when
        // the host scrolls to it.
        if (context instanceof LivingListener) {
            ((LivingListener) context).scrollMessage();
        }
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.WHITE);
        // A black shadow keeps the white text readable over the live video.
        textView.setShadowLayer(2, 1, 1, Color.BLACK);
        int padding = BaseUtil.dip2px(3);
        textView.setPadding(0, padding, 0, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MessageHolder(textView);
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        final LiveTranMessage message = messages.get(position);
        // A null nickname becomes empty, so the placeholder is removed instead of being replaced
        // with the text "null".
        String nickname = message.nickname == null ? "" : message.nickname;
        // For example, nickname "Tom" with info "{nickname}进入直播间" gives "Tom进入直播间"; a null info
        // gives an empty line.
        String info = message.info == null ? "" : message.info.replace("{nickname}", nickname);
        SpannableString text;
        // Only types 8 and 9 colour the whole line; every other type, including 6 and 7, goes
        // through the default branch.
        switch (message.msg_type_room) {
            case 8:
                text = new SpannableString(info);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#8BE5FF")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 9:
                text = new SpannableString(info);
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                // Without a nickname the line is just the info, for example "hi"; with one it
                // becomes "Tom：hi".
                text = new SpannableString(nickname.length() == 0 ? info : nickname + "：" + info);
                if (nickname.length() > 0) {
                    // The span covers the nickname plus the full-width colon, for example 0 to 4
                    // over "Tom：", so only the prefix is coloured.
                    text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 0, nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
        }
        holder.textView.setText(text);
        // The listener is set again on every bind and captures this row's message, so a recycled
        // row reports the right sender.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof LivingListener) {
                    ((LivingListener) context).onClickPlayMessageListener(message.sender_id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        /**
         * The item view is the TextView itself, so the holder keeps it typed without any lookup.
         */
        MessageHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
