/*
 * Shows a downloadable chapter list from a JSON string passed as the first argument, and redraws
 * it when DownloadService broadcasts progress. onCreate reads the arguments and onCreateView
 * inflates and binds the views. onActivityCreated then registers the receiver, starts the service,
 * sets the folder row's visibility and fills the adapter, and onDestroyView unregisters the
 * receiver and unbinds. The host activity must implement OnFragmentInteractionListener: it gets
 * "closeDown" when the delete icon is tapped and "refresh" after a downloadrefresh broadcast.
 * downloaderHashMap is static, so every instance and the service share one map.
 */
package com.obvanix.app.account.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterDownFloderActivity;
import com.obvanix.app.account.adapter.ChapterDownAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.colorUi.widget.ColorListView;
import com.obvanix.app.account.colorUi.widget.ColorRelativeLayout;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.service.DownloadService;
import com.bokecc.sdk.mobile.download.Downloader;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChapterDownVideoFragment extends BaseFragment {

    /**
     * ARG_PARAM1 carries the chapter list JSON and ARG_PARAM2 the folder mode; both are read back
     * in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @Bind(R.id.listview)
    ColorListView mRecycler;
    @Bind(R.id.tv_floder)
    ColorTextView tvFloder;
    @Bind(R.id.iv_delete)
    ColorFilterImageView ivDelete;
    @Bind(R.id.rl_floder)
    ColorRelativeLayout rlFloder;
    @Bind(R.id.line)
    View line;
    private String result;
    private String folderMode = "0"; // "0" hides the folder entry
    private OnFragmentInteractionListener mListener;
    private DownloadedReceiver receiver;
    private ChapterDownAdapter adapter;
    private List<Chapter> list;
    /** DownloadService's downloads by video id: the running one and those waiting, in the order added. */
    public static Map<String, Downloader> downloaderHashMap = new LinkedHashMap<>();

    /**
     * Values go into the arguments Bundle rather than fields, so they are still there when the
     * system re-creates the fragment through the empty constructor.
     */
    public static ChapterDownVideoFragment newInstance(String param1,String param2) {
        ChapterDownVideoFragment fragment = new ChapterDownVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterDownVideoFragment() {
        // Required empty public constructor

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            result = getArguments().getString(ARG_PARAM1);
            // A missing param2 makes folderMode null, and null is not equal to "0", so the folder
            // row is shown.
            folderMode = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout goes to BaseFragment through setContentView rather than being
        // returned. ButterKnife binds against it here so the fields are set before
        // onActivityCreated uses them.
        final View mainView = inflater.inflate(R.layout.fragment_course_list, container, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiver = new DownloadedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("obvanix.designer.chapter.service.downloaded");
        intentFilter.addAction("obvanix.designer.chapter.service.downloading");
        intentFilter.addAction("obvanix.designer.chapter.service.downloadrefresh");
        // The receiver is registered on the activity and unregistered in onDestroyView, so it
        // redraws the adapter only while this view exists.
        getActivity().registerReceiver(receiver, intentFilter);
        // The service receives the rows' download broadcasts.
        getActivity().startService(new Intent(getActivity(), DownloadService.class));
        // Only the exact string "0" hides the folder row and its divider line; any other value
        // shows both.
        if (TextUtils.equals(folderMode, "0")) {
            rlFloder.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rlFloder.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // setDividerHeight takes pixels, so this is a 2 px divider whatever the screen density.
        mRecycler.setDividerHeight(2);
        showContent(true);
        // The parsed list goes through ObvaNixModel.modelChapterList and is then replaced by the
        // list openAllList returns. Only that second list reaches the adapter.
        list = BaseApplication.gson.fromJson(result, new TypeToken<List<Chapter>>() {
        }.getType());
        ObvaNixModel.modelChapterList(list);
        list = ObvaNixModel.openAllList(list);
        adapter = new ChapterDownAdapter((BaseFragmentActivity) getActivity());
        mRecycler.setAdapter(adapter);
        // This notifyDataSetChanged overload hands the new list to the adapter. The receiver's
        // no-argument calls only redraw the rows it already holds.
        adapter.notifyDataSetChanged(list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is checked here, so mListener is non-null from attach until onDetach clears it.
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
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Nulling the field after the first call keeps a repeated onDestroyView from
        // calling it again.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
        // Unbinding runs after super.onDestroyView, and it nulls every bound view field.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_floder, R.id.iv_delete})
    public void onClick(View view) {
        // Both bound views share this handler and are told apart by id.
        switch (view.getId()) {
            case R.id.tv_floder:
                startActivity(ChapterDownFloderActivity.class);
                break;
            case R.id.iv_delete:
                // Asks the host to close the download list by sending the uri "closeDown".
                mListener.onFragmentInteraction(Uri.parse("closeDown"));
                break;
        }
    }

    /**
     * All three actions redraw the current rows. Only downloadrefresh also tells the host to
     * refresh.
     */
    private class DownloadedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接收到了广播，调用方法更新ui
            if (TextUtils.equals("obvanix.designer.chapter.service.downloading", intent.getAction()))
                adapter.notifyDataSetChanged();
            else if (TextUtils.equals("obvanix.designer.chapter.service.downloaded", intent.getAction()))
                adapter.notifyDataSetChanged();
            else if (TextUtils.equals("obvanix.designer.chapter.service.downloadrefresh", intent.getAction())) {
                adapter.notifyDataSetChanged();
                // mListener is null after onDetach, so the host is told only while the fragment is
                // attached.
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse("refresh"));
                }
            }

        }

    }

    /**
     * The host receives short command strings wrapped as Uri values, such as "closeDown" and
     * "refresh".
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
