/*
 * Shows the chapters available for lecture download. The chapter list arrives as a JSON string in
 * the first argument and is parsed in onActivityCreated, then passed through ObvaNixModel's
 * modelChapterList and openAllList before going to ChapterDownPPTAdapter. A receiver registered in
 * onActivityCreated and unregistered in onDestroyView redraws the list on every lecture-download
 * broadcast, so the registration lasts as long as the view. The host activity must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package com.obvanix.app.account.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.adapter.ChapterDownPPTAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.colorUi.widget.ColorListView;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lecture counterpart of ChapterDownVideoFragment: shows the chapter list passed in as JSON for
 * lecture downloads and redraws it on the downloadingppt and downloadedppt broadcasts.
 */
public class ChapterDownPptFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ColorListView mRecycler;
    private String result;
    private OnFragmentInteractionListener mListener;
    private DownloadedReceiver receiver;
    private ChapterDownPPTAdapter adapter;
    private List<Chapter> list;

    public static ChapterDownPptFragment newInstance(String param1, String param2) {
        ChapterDownPptFragment fragment = new ChapterDownPptFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterDownPptFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // param1 carries the chapter list as JSON; it is kept as a string until
            // onActivityCreated parses it.
            result = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_list, container, false);
        // mainView goes to BaseFragment through setContentView, and the view returned below comes
        // from BaseFragment.onCreateView rather than mainView itself.
        setContentView(mainView);
        mRecycler = (ColorListView) mainView.findViewById(R.id.listview);
        // The download-folder row of the shared layout belongs to the video list in the player.
        mainView.findViewById(R.id.rl_floder).setVisibility(View.GONE);
        mainView.findViewById(R.id.line).setVisibility(View.GONE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiver = new DownloadedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("obvanix.designer.chapter.service.downloadingppt");
        intentFilter.addAction("obvanix.designer.chapter.service.downloadedppt");
        // The receiver is registered on the activity, so onDestroyView must unregister it on the
        // activity as well.
        getActivity().registerReceiver(receiver, intentFilter);
        mRecycler.setDividerHeight(2);
        showContent(true);
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds Chapter objects
        // rather than plain maps.
        list = BaseApplication.gson.fromJson(result, new TypeToken<List<Chapter>>() {
        }.getType());
        ObvaNixModel.modelChapterList(list);
        // openAllList's result replaces list, and the adapter is given that result rather than the
        // list just parsed.
        list = ObvaNixModel.openAllList(list);
        adapter = new ChapterDownPPTAdapter((BaseFragmentActivity) getActivity());
        mRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged(list);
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

    @Override
    public void onDestroyView() {
        // The null test and reset keep a second pass from unregistering the receiver twice, which
        // would throw IllegalArgumentException. A recreated view registers a new receiver in
        // onActivityCreated.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's action and extras are not read; every broadcast just redraws the rows
            // from the adapter's current data.
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
