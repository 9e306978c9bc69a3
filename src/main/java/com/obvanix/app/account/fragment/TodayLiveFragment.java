/*
 * Fragment that fetches pages of 20 live entries for the application's live subject with a POST
 * request and shows them in a pull-to-refresh list. initData runs from onFirstUserVisible, so
 * nothing is requested before the fragment is first shown. Pull-down resets currentPage to 0 and
 * pull-up advances it, and onSuccess either replaces or extends list depending on currentPage.
 * Failures move currentPage back one page, so the next pull-up asks for the same page again.
 * refresh() reloads page 0 when the clock reads 00:00 or when any loaded entry starts or ends
 * within a minute of now.
 */
package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.LiveItemAdapter;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TodayLiveFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class TodayLiveFragment extends BaseFragment {

    /**
     * Created in initData; refreshData treats a null adapter as a sign that the list has not been
     * set up yet.
     */
    private LiveItemAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    private OnFragmentInteractionListener mListener;
    /**
     * Zero-based page index that getListBySubject turns into offset = page * 20.
     */
    private int currentPage = 0;
    /**
     * Null until initData runs; page 0 swaps in the freshly parsed list, and later pages are
     * appended to it.
     */
    private List<LiveInfo> list;
    /**
     * Footer returned by ObvaNixModel.pullListviewStatus after each page, and replaced again by
     * refreshFooterView.
     */
    private View footerView;

    /**
     * Parameters travel in the arguments bundle, so onCreate can read them again after the system
     * recreates the fragment.
     */
    public static TodayLiveFragment newInstance(String param1, String param2) {
        TodayLiveFragment fragment = new TodayLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TodayLiveFragment() {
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
        // The inflated view goes to BaseFragment through setContentView, and the view handed back
        // comes from super, so the binding must happen before that return.
        View mainView = inflater.inflate(R.layout.fragment_wanlistview, container, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        initData();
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

    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        // The host activity is cast to MainActivity, so attaching this fragment to any other
        // activity throws ClassCastException here.
        adapter = new LiveItemAdapter((MainActivity) getActivity());
        // Posted to the list view's queue, so the host hears about this fragment only after the
        // pending layout work has run.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse("TodayFragment"));
                }
            }
        });
        // down() restarts at page 0; up() increments currentPage before requesting, and onSuccess
        // and onError undo that increment if the page fails.
        AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener() {
            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(0);
            }

            @Override
            public void up() {
                currentPage++;
                getListBySubject(currentPage);
            }
        });
        // Gives onSuccess a list to append to, and gives the empty-state check a non-null value
        // before the first reply arrives.
        list = new ArrayList<LiveInfo>();
        getListBySubject(currentPage);
    }


    /**
     * Cancels any request still pending under this tag, so only the newest page can answer. For
     * example, page 2 sends offset 40 with limit 20. The request is skipped when the fragment is
     * not added, because getString needs an attached context.
     */
    public void getListBySubject(int page) {
        HttpBetter.cancelAll("TodayLiveFragment");
        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", String.valueOf(BaseApplication.getLiveSubjectId()));
        map.put("offset", page * 20 + "");
        map.put("limit", "20");
        if (isAdded()) {
            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.course_today_list), map, TodayLiveFragment.this, "TodayLiveFragment");
        }
    }

    /**
     * Pending requests are cancelled so that onSuccess and onError cannot run against a detached
     * fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        HttpBetter.cancelAll("TodayLiveFragment");
    }

    /**
     * The refresh indicator is stopped before parsing so it ends even when parsing fails. Parse
     * errors are logged and roll the page back, and the empty-state check below still runs on
     * whatever the list holds. Always returns null.
     */
    @Override
    public String onSuccess(String response) {
        mRecycler.onRefreshComplete();
        String result = super.onSuccess(response);
        try {
            JSONObject jobj = new JSONObject(result);
            List<LiveInfo> listCache = BaseApplication.gson.fromJson(jobj.getString("list"),
                    new TypeToken<List<LiveInfo>>() {}.getType());
            // This decision depends on currentPage at reply time, so the page counter must not
            // change between sending the request and handling the response.
            if (currentPage == 0) {
                list = listCache;
            } else {
                list.addAll(listCache);
            }
            adapter.notifyDataSetChanged(list);
            // Only this page's items are passed, so the footer status reflects the latest page and
            // not the whole list.
            footerView = ObvaNixModel.pullListviewStatus(getActivity(), listCache, mRecycler, footerView);
        } catch (Exception e) {
            e.printStackTrace();
            if (currentPage > 0) {
                currentPage--;
            }
        }
        // Code 5 marks the success path; the retry callback resets to page 0 and shows the loading
        // state.
        showNullContent(5, list, "今日无直播", new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
            }
        });
        return null;
    }

    /**
     * Does nothing until a footer exists, then replaces it with a freshly inflated
     * adapter_footerview.
     */
    public void refreshFooterView() {
        if (footerView != null && mRecycler != null) {
            mRecycler.getRefreshableView().removeFooterView(footerView);
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_footerview, null);
            mRecycler.getRefreshableView().addFooterView(footerView);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refreshFooterView();
    }

    @Override
    public void onError(VolleyError error) {
        mRecycler.onRefreshComplete();
        super.onError(error);
        // Example: a pull-up from page 1 moves currentPage to 2; if that request fails, it goes
        // back to 1.
        if (currentPage > 0) {
            currentPage--;
        }
        // Code 4 marks the error path; the message is null and the retry reloads page 0.
        showNullContent(4, list, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                super.onSelectItems(position);
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
            }
        });

    }

    /**
     * Returns the inner list view, or null before binding or after unbind.
     */
    public View getRecyclerView() {
        return (mRecycler == null) ? null : mRecycler.getRefreshableView();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void refresh() {
        // Now is taken in seconds, the unit getHourMinuteStr receives and the unit begin_time and
        // end_time are compared in below.
        String time = BaseUtil.getHourMinuteStr(System.currentTimeMillis() / 1000L);
        if (time.equals("00:00")) {
            refreshData();
        }
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // Example: begin_time 1000 and now 1030 give a difference of 30, which is under 60, so
            // page 0 is reloaded.
            if (Math.abs(list.get(i).begin_time - System.currentTimeMillis() / 1000L) < 60) {
                refreshData();
            }
            if (Math.abs(System.currentTimeMillis() / 1000L - list.get(i).end_time) < 60) {
                refreshData();
            }
        }
    }

    /**
     * Reloads only when the fragment is attached and initData has created the adapter; otherwise
     * the call is ignored.
     */
    public void refreshData() {
        if (isAdded() && adapter != null) {
            currentPage = 0;
            getListBySubject(0);
        }

    }
}
