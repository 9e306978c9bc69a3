/*
 * Feeds a chat list from either the public message list or one private conversation, drawing each
 * message as one rich-text line: a coloured sender name followed by the message body. init picks
 * the backing list and must run before the list is shown, because getCount and every row read from
 * it. Each getView call inflates a new row, builds a ViewHolder that stores the row's text view in
 * the adapter field mViewContextText, and calls init on that holder at once. When the adapter is
 * built with a MyTouch, tapping a row's text hands the sender's name and id to that callback.
 */
package com.obvanix.app.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.chat.AbsChatMessage;
import com.obvanix.app.account.activity.Live.chat.AbstractAdapter;
import com.obvanix.app.account.activity.Live.chat.MyTextView;
import com.obvanix.app.account.activity.Live.chat.MyTouch;
import com.obvanix.app.account.activity.Live.chat.PrivateChatManager;
import com.obvanix.app.account.activity.Live.chat.PublicChatManager;
import com.obvanix.app.account.util.BaseUtil;
import com.gensee.room.RTRoom;

import java.util.ArrayList;
import java.util.List;

//聊天列表适配器（公共聊天与私聊）
public class OnChatAdapter extends AbstractAdapter<AbsChatMessage> {

    /**
     * Backing messages, replaced by init with the list object the chosen chat manager returns.
     */
    private List<AbsChatMessage> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Shared by every holder: each ViewHolder constructor overwrites it, so it refers only to the
     * most recently inflated row, which is the row getView binds next.
     */
    private MyTextView mViewContextText;
    /**
     * Optional tap callback. It is null with the one-argument constructor, and a null value also
     * turns on the sender-based text colours in ViewHolder.init.
     */
    private MyTouch myTouch;
    private long mUserId;

    public OnChatAdapter(Context context) {
        super(context);
        mList = new ArrayList<>();
        mContext = context;

    }

    public OnChatAdapter(Context context, MyTouch myTouch) {
        super(context);
        mList = new ArrayList<>();
        mContext = context;
        this.myTouch = myTouch;
    }

    /**
     * A currentUserId of -1000 selects the public message list. Any other value, e.g. 42, selects
     * the private conversation kept for that user id. uid is only stored in mUserId.
     */
    public void init(long uid , long currentUserId) {
        mUserId = uid;

        if (currentUserId == -1000) {//公共
            mList = new ArrayList<>();
            mList = PublicChatManager.getIns().getMsgList();
        } else {//私聊
            mList = new ArrayList<>();
            mList = PrivateChatManager.getIns().getMsgListByUserId(currentUserId);
        }
    }


    /**
     * Returns the message at index from the list chosen by init. An index out of range throws
     * IndexOutOfBoundsException.
     */
    public AbsChatMessage getUserInfo(int index) {
        return mList.get(index);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = createView(parent);

        AbstractViewHolder mAbstractViewHolder = createViewHolder(view);
        view.setTag(mAbstractViewHolder);

        mAbstractViewHolder.init(position);

        return view;
    }

    @Override
    protected View createView() {
        return null;
    }

    @Override
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.chat_listitem_layout, parent, false);
    }

    @Override
    protected AbstractViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    protected class ViewHolder extends AbstractAdapter<AbsChatMessage>.AbstractViewHolder

    {

        public ViewHolder(View currView) {
            super();
            mViewContextText = (MyTextView) currView.findViewById(R.id.chatcontexttextview);
        }

        /**
         * The text colour is first set from the theme alone. When no MyTouch was supplied, it is
         * set again by sender: the local user's own lines keep the theme colour, and every other
         * sender gets #999999 in both themes.
         */
        @Override
        public void init(final int position) {

            mList.get(position).getTime();
            String sendUserName = mList.get(position).getSendUserName();
            long sendId = mList.get(position).getSendUserId();
            if (BaseApplication.bNightTheme) {
                mViewContextText.setTextColor(Color.parseColor("#b3b3b3"));

            } else {

                mViewContextText.setTextColor(Color.parseColor("#666666"));
            }
            //聊天字体

            if (null == myTouch) {
                if (sendId == RTRoom.getIns().getUserId()) {//我说的话
                    if (BaseApplication.bNightTheme) {
                        mViewContextText.setTextColor(Color.parseColor("#b3b3b3"));

                    } else {

                        mViewContextText.setTextColor(Color.parseColor("#666666"));
                    }
                } else {

                    if (BaseApplication.bNightTheme) {
                        mViewContextText.setTextColor(Color.parseColor("#999999"));

                    } else {

                        mViewContextText.setTextColor(Color.parseColor("#999999"));
                    }
                }
            }

            //判断是不是自己
            if (sendId == RTRoom.getIns().getUserId()) {
                // A line whose sender id equals RTRoom's user id shows as 我 plus a full-width
                // colon. Other names longer than 12 characters are cut, so a 15-character name
                // keeps its first 12 before the colon.
                sendUserName = "我" + "：";
            } else if (sendUserName.length() > 12) {
                sendUserName = sendUserName.substring(0, 12) + "：";
            } else {
                sendUserName = sendUserName + "：";
            }

            //如果role为1是老师，其他为一般聊天
            if (mList.get(position).getRole() == 1) {
                //老师
                //名字变色
                String strName;
                // Role 1 marks a teacher, whose name gets a fixed colour that depends on the
                // theme. Other senders use BaseUtil.getCurrentColor(). Either way the name is
                // wrapped in a font tag and put before getRich().
                if (BaseApplication.bNightTheme) {

                    strName = "<font color='#FF6500'>" + sendUserName + "</font>";
                } else {
                    strName = "<font color='#C0560E'>" + sendUserName + "</font>";
                }
                String strContent = strName + mList.get(position).getRich();

                // This callback only forwards to the adapter's myTouch, so without one a tap does
                // nothing. It reads mList at position when tapped, so it reports whatever message
                // sits there at that moment.
                mViewContextText.setRichText(sendUserName, strContent, new MyTouch() {


                    @Override
                    public void down() {

                        if (null != myTouch) {
                            myTouch.livePrivate(mList.get(position).getSendUserName(),
                                    mList.get(position).getSendUserId());
                        }
                    }
                });

            } else {
                //一般聊天
                String color = BaseUtil.getCurrentColor();
                String strName = "<font color='" + color + "'>" + sendUserName + "</font>" + mList.get(position).getRich();

                mViewContextText.setRichText(sendUserName, strName, new MyTouch() {


                    @Override
                    public void down() {

                        if (null != myTouch) {
                            myTouch.livePrivate(mList.get(position).getSendUserName(),
                                    mList.get(position).getSendUserId());
                        }

                    }
                });

            }
        }

    }
}
