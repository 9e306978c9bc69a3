package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.chat.MyTouch;
import com.obvanix.app.account.adapter.OnChatAdapter;

/**
 * "公聊" tab of LivePlayActivity: the public chat messages of PublicChatManager. Tapping a sender
 * asks the host to chat privately with them.
 */
public class AllChatFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ListView mListView;
    private OnChatAdapter mAdapter;
    /**
     * -1000 is the host's "no private partner" value, which makes the adapter load the public list.
     */
    private long mSelfId = -1000;
    private long mUserId = -1000;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    private OnFragmentInteractionListener mListener;

    public static AllChatFragment newInstance(String param1, String param2) {
        AllChatFragment fragment = new AllChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public AllChatFragment() {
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
        View mainView = inflater.inflate(R.layout.fragment_all_chat, container, false);
        mListView = (ListView) mainView.findViewById(R.id.chat_context_listview);
        mAdapter = new OnChatAdapter(getActivity(), new MyTouch() {
            @Override
            public void livePrivate(String teacherName, long teacherId) {
                // A tap that ends a swipe between tabs is not a choice of sender.
                if (mScrollState == ViewPager.SCROLL_STATE_IDLE && mListener != null)
                    mListener.chatToPerson(teacherName, teacherId);
            }
        });
        mListView.setAdapter(mAdapter);
        init(mSelfId, mUserId);
        return mainView;
    }

    /**
     * Reloads the messages and shows the newest. Before the view exists the ids are kept for it.
     */
    public void init(long selfId, long userId) {
        mSelfId = selfId;
        mUserId = userId;
        if (mAdapter != null) {
            mAdapter.init(selfId, userId);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    /**
     * Takes the host pager's scroll state (ViewPager.SCROLL_STATE_*).
     */
    public void changeScroll(int state) {
        mScrollState = state;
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
