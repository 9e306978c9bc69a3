package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.chat.MyTouch;
import com.obvanix.app.account.adapter.OnChatAdapter;
import com.obvanix.app.account.adapter.UserAdapter;
import com.obvanix.app.account.bean.MyUserInfo;

import java.util.List;

/**
 * "私聊" tab of LivePlayActivity: the teachers one can write to on the left (UserAdapter) and the
 * private messages with the chosen one on the right (OnChatAdapter over PrivateChatManager).
 */
public class PrivateChatFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ListView mUserListView;
    private ListView mChatListView;
    private UserAdapter mUserAdapter;
    private OnChatAdapter mChatAdapter;
    /**
     * Kept for the views, since the host may call before they exist.
     */
    private List<MyUserInfo> mUsers;
    private int mCurrentAt;
    private int mCurrentPage;
    private long mSelfId = -1000;
    /**
     * -1000 = no partner chosen yet; the message list then stays empty.
     */
    private long mUserId = -1000;

    private OnFragmentInteractionListener mListener;

    public static PrivateChatFragment newInstance(String param1, String param2) {
        PrivateChatFragment fragment = new PrivateChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PrivateChatFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_private_chat, container, false);
        mUserListView = (ListView) mainView.findViewById(R.id.chat_users_listview);
        mChatListView = (ListView) mainView.findViewById(R.id.chat_context_listview);
        mUserAdapter = new UserAdapter(getActivity());
        mUserListView.setAdapter(mUserAdapter);
        mUserAdapter.notifyDataSetChanged(mUsers, mCurrentAt);
        mUserAdapter.setCurrentPage(mCurrentPage);
        mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyUserInfo user = mUsers.get(position);
                // Opening the chat reads its messages.
                user.isNew = false;
                if (mListener != null)
                    mListener.chatToPerson(user.name, user.id);
            }
        });
        mChatAdapter = new OnChatAdapter(getActivity(), new MyTouch() {
            @Override
            public void livePrivate(String teacherName, long teacherId) {
                if (mListener != null)
                    mListener.chatToPerson(teacherName, teacherId);
            }
        });
        mChatListView.setAdapter(mChatAdapter);
        init(mSelfId, mUserId);
        return mainView;
    }

    /**
     * Shows the private messages with userId, the newest last in view.
     */
    public void init(long selfId, long userId) {
        mSelfId = selfId;
        mUserId = userId;
        // OnChatAdapter reads -1000 as the public list, which does not belong here.
        if (mChatAdapter != null && userId != -1000) {
            mChatAdapter.init(selfId, userId);
            mChatAdapter.notifyDataSetChanged();
            mChatListView.setSelection(mChatAdapter.getCount() - 1);
        }
    }

    public void notifyDataChanged(List<MyUserInfo> users) {
        mUsers = users;
        if (mUserAdapter != null)
            mUserAdapter.notifyDataSetChanged(users);
    }

    /**
     * currentAt is the index in users of the chosen partner, which is highlighted.
     */
    public void notifyDataChanged(List<MyUserInfo> users, int currentAt) {
        mUsers = users;
        mCurrentAt = currentAt;
        if (mUserAdapter != null)
            mUserAdapter.notifyDataSetChanged(users, currentAt);
    }

    /**
     * The host's current tab; on this tab (1) unread partners get a dot.
     */
    public void setCurrentPage(int page) {
        mCurrentPage = page;
        if (mUserAdapter != null)
            mUserAdapter.setCurrentPage(page);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        /**
         * Opens the private chat with the user of this id.
         */
        void chatToPerson(String name, long otherId);
    }
}
