/*
 * Loads the HTML introduction of one VIP course and renders it in a WebView. onCreateView only
 * builds the view. onActivityCreated sends a POST carrying the course id, and HttpBetter answers
 * through onSuccess or onError on this fragment. Either callback renders the page or shows an
 * empty or error state whose tap retries. Every request carries the class name as its tag, so a
 * new load, or detaching, cancels any request still pending.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.util.HttpBetter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * "课程介绍" tab of VipInfoActivity: the VIP course's introduction page from url_vip_courseintro,
 * whose data is the HTML of the page.
 */
public class CourseIntroFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The VIP course id.
     */
    private String mVipId;
    private String mParam2;
    private WebView mWebView;

    private OnFragmentInteractionListener mListener;

    public static CourseIntroFragment newInstance(String param1, String param2) {
        CourseIntroFragment fragment = new CourseIntroFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CourseIntroFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mVipId = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_course_intro, container, false);
        setContentView(mainView);
        mWebView = (WebView) mainView.findViewById(R.id.webview);
        // mainView goes to BaseFragment through setContentView. The view returned here is the one
        // BaseFragment builds around it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView, so mWebView is already in place before
        // any response arrives.
        applyNetWork();
    }

    public void applyNetWork() {
        // Cancelling by tag first keeps a retry from leaving two requests that would both fill the
        // same page.
        HttpBetter.cancelAll("CourseIntroFragment");
        showLoading(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", mVipId);
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_vip_courseintro), map, this, "CourseIntroFragment");
    }

    @Override
    public String onSuccess(String response) {
        // BaseFragment unpacks the response into the page HTML. The branch below separates a
        // usable page from a null or empty result.
        String result = super.onSuccess(response);
        if (TextUtils.isEmpty(result)) {
            // null (a failed answer) shows the data error, an empty page the empty text.
            showNullContent(5, result == null ? null : new ArrayList(), "暂无课程介绍", new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    // A tap on the empty or data-error view reruns the whole request, which first
                    // cancels any earlier one.
                    applyNetWork();
                }
            });
        } else {
            showContent(true);
            // Relative links in the page resolve against the server.
            mWebView.loadDataWithBaseURL(getString(R.string.host), result, "text/html", "utf-8", null);
        }
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        // The error state is shown with code 4 and no list or text. Its tap handler reruns
        // applyNetWork.
        showNullContent(4, null, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                applyNetWork();
            }
        });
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
        // Cancelling here keeps a late response from reaching a fragment that is no longer
        // attached.
        HttpBetter.cancelAll("CourseIntroFragment");
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
