/*
 * Shows one conversation in a bottom-anchored dialog: ChatItemInfo rows reading "name：text" over
 * the send time, titled with the receiver's nickname. items is the adapter's backing list and
 * outlives the view, so setData, refresh and getImMsgList may be called before onCreateView. They
 * change the fields and touch views only when adapter is non-null, leaving onCreateView's showData
 * to display what was collected. The list is cleared when setData brings a receiver with a
 * different id, or when getImMsgList reports a changed group id. onKeyDown maps a screen-space
 * touch into this panel's view tree.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 和一个用户的私信会话（底部弹出）。setData 给出双方（"sender"、"receiver"），refresh 加入对方
 * 发来的一条消息；新的消息分组（getImMsgList）开始一段新的会话。
 */
public class MessageInfoFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Replaced only by a non-null receiver from setData; its id decides which rows get the
     * receiver's nickname.
     */
    public UserInfo receiver;
    /**
     * Gives the name for every row not sent by the receiver; setData may set it to null.
     */
    private UserInfo sender;
    /**
     * Null until the first getImMsgList, and that first call never clears items.
     */
    private String groupId;
    private final List<ChatItemInfo> items = new ArrayList<>();
    private ArrayAdapter<ChatItemInfo> adapter;
    private ListView listView;
    private TextView tvTitle, tvNull;

    public static MessageInfoFragment newInstance(String param1, String param2) {
        MessageInfoFragment fragment = new MessageInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MessageInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvNull = (TextView) view.findViewById(R.id.tv_nulltext);
        tvNull.setText("还没有消息");
        listView = (ListView) view.findViewById(R.id.listview);
        // The base getView binds toString into text1, and the override then replaces it with the
        // text from messageText.
        adapter = new ArrayAdapter<ChatItemInfo>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ChatItemInfo item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(messageText(item));
                ((TextView) row.findViewById(android.R.id.text2)).setText(BaseUtil.getTimeStr(item.sendTime));
                return row;
            }
        };
        listView.setAdapter(adapter);
        // Needs tvTitle, tvNull and adapter, all assigned above in this method.
        showData();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Switching to another receiver starts an empty conversation.
     */
    public void setData(Bundle bundle) {
        UserInfo newReceiver = (UserInfo) bundle.getSerializable("receiver");
        // Clears only when a non-null receiver differs by id from the current one, or there is no
        // current one yet. Example: current id "7", new id "7" keeps items; new id "9" clears
        // them. A bundle without "receiver" keeps both the receiver and the items.
        if (newReceiver != null && (receiver == null || !TextUtils.equals(receiver.id, newReceiver.id))) {
            items.clear();
        }
        // Overwritten on every call, so a bundle without "sender" makes rows from the other side
        // show an empty name.
        sender = (UserInfo) bundle.getSerializable("sender");
        if (newReceiver != null) {
            receiver = newReceiver;
        }
        // Before the view exists only the fields change; onCreateView calls showData later.
        if (adapter != null) {
            showData();
        }
    }

    public View getRootView() {
        // Null before onCreateView and after the view is destroyed.
        return getView();
    }

    /**
     * A touch the activity saw inside this panel, handed on to the panel's views.
     */
    public void onKeyDown(MotionEvent event) {
        View root = getView();
        if (root == null) {
            return;
        }
        int[] location = new int[2];
        // location holds the panel's top-left corner on screen; subtracting it from the raw
        // coordinates gives view-local ones. Example: raw (300, 1500) with the panel at (0, 1200)
        // becomes (300, 300).
        root.getLocationOnScreen(location);
        // The copy carries the shifted coordinates so the caller's event keeps its own; it is
        // recycled after dispatch because obtain took it from the pool.
        MotionEvent local = MotionEvent.obtain(event);
        local.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
        root.dispatchTouchEvent(local);
        local.recycle();
    }

    public void refresh(ChatItemInfo chatItemInfo) {
        // Appended even before the view exists; it appears once onCreateView runs.
        items.add(chatItemInfo);
        if (adapter != null) {
            showData();
            // Scrolls to the newest row; the index is at least 0 because an item was just added.
            listView.setSelection(items.size() - 1);
        }
    }

    /**
     * The server put this user's messages in group groupId; a different group is a new
     * conversation.
     */
    public void getImMsgList(String groupId) {
        // The first id is only recorded; any later different id, null included, clears the
        // conversation. Example: null then "g1" keeps items, and "g1" then "g2" clears them. A
        // null id also resets the state, so the next call counts as a first call.
        if (this.groupId != null && !TextUtils.equals(this.groupId, groupId)) {
            items.clear();
            if (adapter != null) {
                showData();
            }
        }
        this.groupId = groupId;
    }

    private void showData() {
        // Without a receiver the title falls back to the generic 私信.
        tvTitle.setText(receiver == null ? "私信" : receiver.nickname);
        adapter.notifyDataSetChanged();
        tvNull.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String messageText(ChatItemInfo item) {
        // A row is the receiver's when fromId equals the receiver id converted by strToInt. Every
        // other row takes the sender's nickname, or an empty name when sender is null.
        String name = receiver != null && item.fromId == BaseUtil.strToInt(receiver.id) ? receiver.nickname
                : sender != null ? sender.nickname : "";
        // Type 2 shows the [图片] tag and type 3 shows the [语音] tag with voiceTime and a closing "
        // mark; for example, voiceTime 5 gives "name：[语音] 5"". Any other type shows chatInfo.
        switch (item.msgType) {
            case 2:
                return name + "：[图片]";
            case 3:
                return name + "：[语音] " + item.voiceTime + "\"";
            default:
                return name + "：" + item.chatInfo;
        }
    }
}
