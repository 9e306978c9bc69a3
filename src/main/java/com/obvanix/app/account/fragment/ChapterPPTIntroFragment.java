package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a lecture (讲义) page. A lecture saved by ChapterDownPPTAdapter as
 * /ObvaNix/chapter/<video_id>.html is read from there; otherwise the lecture_url is loaded.
 */
public class ChapterPPTIntroFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;
    private WebView mWebView;
    private String mLectureUrl;
    private String mVideoId;
    private boolean bLectureSet;

    /**
     * param1 and param2 are the first lecture url and video id; setLectureUrl replaces them.
     */
    public static ChapterPPTIntroFragment newInstance(String param1, String param2) {
        ChapterPPTIntroFragment fragment = new ChapterPPTIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ChapterPPTIntroFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The players call setLectureUrl before the fragment is created; that call wins.
        if (getArguments() != null && !bLectureSet) {
            mLectureUrl = getArguments().getString(ARG_PARAM1);
            mVideoId = getArguments().getString(ARG_PARAM2);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_video_ppt, container, false);
        setContentView(mainView);
        mWebView = (WebView) mainView.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A downloaded lecture shows its images from local files.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadLecture();
    }

    /**
     * videoId may be null (replays have no downloaded lecture). Before the view exists the values
     * are kept and loaded once it does.
     */
    public void setLectureUrl(String url, String videoId) {
        mLectureUrl = url;
        mVideoId = videoId;
        bLectureSet = true;
        if (mWebView != null && isAdded())
            loadLecture();
    }

    private void loadLecture() {
        File file = null;
        if (!TextUtils.isEmpty(mVideoId))
            file = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/ObvaNix/chapter/" + mVideoId + ".html");
        if (file != null && file.exists()) {
            showContent(true);
            mWebView.loadUrl("file://" + file.getAbsolutePath());
        } else if (!TextUtils.isEmpty(mLectureUrl)) {
            showContent(true);
            mWebView.loadUrl(mLectureUrl);
        } else {
            showNullContent(5, new ArrayList(), "暂无讲义", null);
        }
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
        super.onDestroyView();
        mWebView.destroy();
        mWebView = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
