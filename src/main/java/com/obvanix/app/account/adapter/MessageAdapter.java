/*
 * Fills a list of messages for MessageActivity, one row per Message. Each row shows an unread dot
 * and the alert text, coloured by read state, plus a relative time. The caller hands over its list
 * with notifyDataSetChanged(List); the adapter keeps that same object, and later clearList and
 * getCount read it. Each row is inflated once and then reused through the view tag, and its
 * listeners are rebound on every getView. A tap opens MessageInfoActivity with the serialized
 * Message. A confirmed long press asks MessageActivity to delete the message.
 */
package com.obvanix.app.account.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MessageActivity;
import com.obvanix.app.account.activity.MessageInfoActivity;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    /**
     * Stays null until a list is supplied. getCount reads null as zero rows, so getView is never
     * asked for a position while this is null.
     */
    private List<Message> listMessages;
    /**
     * Both row listeners call methods on this activity, so the rows depend on the one-argument
     * constructor having set it.
     */
    private MessageActivity context;
    private String state;

    public MessageAdapter() {
        super();
    }

    public MessageAdapter(MessageActivity context) {
        super();
        // 获得activity
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself and redraws. Later changes the caller makes to that
     * list show up at the next redraw.
     */
    public void notifyDataSetChanged(List<Message> list) {
        listMessages = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, which also empties the caller's list, since it is the same
     * object. This does not redraw; it only leaves an empty list where there was none.
     */
    public void clearList(){
        if(listMessages!=null) {
            listMessages.clear();
        }else {
            listMessages=new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return listMessages == null ? 0 : listMessages.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 用convertView做缓存
        MessageViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the holder made for that recycled row is fetched
        // back.
        if (convertView == null) {
            // 填充布局
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_item, parent, false);
            // 创建ViewHolder对象
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        final Message message=listMessages.get(position);
        // Only is_read == 1 counts as read; any other value shows the dot. INVISIBLE keeps the
        // dot's space, so text lines up the same in read and unread rows.
        holder.mIvRead.setVisibility(message.is_read==1?View.INVISIBLE:View.VISIBLE);
        holder.mTvName.setAttrColor(message.is_read==1?R.attr.color2:R.attr.color7);
        holder.mTvName.setText(message.alert);
        holder.mTvTime.setText(BaseUtil.getTimeCompare(message.create_time));

        // Set again on every bind because rows are recycled. Each new listener captures this
        // position's message, not the one the row showed before.
        holder.mLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putSerializable("message",message);
                // Uses MessageActivity's own startActivity overload, which takes the target class,
                // the bundle holding the message under "message", and 273.
                context.startActivity(MessageInfoActivity.class,b,273);
            }
        });

        holder.mLinear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The left button ("取消") only runs the default handler. Only the right button
                // ("确认") deletes.
                new DialogCenter(context, 2, "确认删除本条消息？", new String[]{"取消", "确认"}, true, new OnDialogListener() {
                    @Override
                    public void onLeftButton() {
                        super.onLeftButton();
                    }

                    @Override
                    public void onRightButton() {
                        super.onRightButton();
                        // The numeric id is turned into a String by concatenating it with an empty
                        // string. The message object is passed along with it.
                        context.deleteMessage(message.id+"",message);

                    }
                });
                // Consumed, so lifting the finger does not also open the message.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Only the view-holding part of RecyclerView.ViewHolder is used here. The holder lives in the
     * row's tag for this BaseAdapter.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_read)
        ImageView mIvRead;
        @Bind(R.id.tv_name)
        ColorTextView mTvName;
        @Bind(R.id.ll_item)
        LinearLayout mLinear;
        @Bind(R.id.tv_time)
        TextView mTvTime;

        public MessageViewHolder(View view) {
            super(view);
            // Fills the four @Bind fields from the row view, so they are set before getView reads
            // them.
            ButterKnife.bind(this, view);
        }
    }

}
