/*
 * Shows a bottom-anchored, title-less dialog that lists Message items, each row showing the alert
 * text over the formatted create_time, with a label that appears when the list is empty. The
 * messages list is the adapter's backing store, so deleteMessageListener removes entries from it
 * and then refreshes the adapter and the empty label. A tap sends the tapped Message, serialized
 * under the key "message", to the host's intoMessageInfo, but only when the host activity
 * implements OnFragmentInteractionListener.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间的私信会话列表（底部弹出）。点一个会话交给宿主 intoMessageInfo 打开会话；
 * deleteMessageListener 把删掉的会话移出列表。
 */
public class MessageFragment extends DialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Backing list shared with the adapter below; a change here is shown only after
     * notifyDataSetChanged, and the empty label only after showEmpty.
     */
    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;
    /**
     * Null until onCreateView runs.
     */
    private TextView tvNull;

    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than later.
        setStyle(STYLE_NO_TITLE, R.style.upgrade_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText("私信");
        tvNull = (TextView) view.findViewById(R.id.tv_nulltext);
        tvNull.setText("暂无私信");
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // simple_list_item_2 has two text views; passing text1 as the field id lets the base
        // getView bind the item's toString there, which the override then replaces with the alert
        // text.
        adapter = new ArrayAdapter<Message>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Message message = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(message.alert);
                ((TextView) row.findViewById(android.R.id.text2)).setText(BaseUtil.getTimeStr(message.create_time));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instanceof check is also false when getActivity() is null, so a tap after
                // detach does nothing.
                if (getActivity() instanceof OnFragmentInteractionListener) {
                    Bundle bundle = new Bundle();
                    // position indexes messages directly because the adapter reads the same list
                    // and no header views are added.
                    bundle.putSerializable("message", messages.get(position));
                    ((OnFragmentInteractionListener) getActivity()).intoMessageInfo(bundle);
                }
            }
        });
        // Sets the empty label for the list as it is when the view is built, since
        // deleteMessageListener updates it only on a successful removal.
        showEmpty();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after the dialog exists, to pin the window to the bottom edge at full
        // width with its height fitted to the content.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The conversation with userId was deleted.
     */
    public void deleteMessageListener(String userId, Message message, int groupType) {
        // List.remove matches by equals and removes only the first equal entry. When nothing
        // matched, or the view is not built yet (adapter null), the views are left alone, and
        // onCreateView's showEmpty later reflects the list.
        if (messages.remove(message) && adapter != null) {
            adapter.notifyDataSetChanged();
            showEmpty();
        }
    }

    private void showEmpty() {
        // Needs tvNull, which is set in the same onCreateView as adapter, so callers check for a
        // view before calling.
        tvNull.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
