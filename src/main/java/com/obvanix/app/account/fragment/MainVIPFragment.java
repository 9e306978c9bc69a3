/*
 * Shows a paged list of VIP entries for the application's VIP subject in a pull-to-refresh list.
 * Once the activity is created, initData sets up the adapter and the pull handlers and asks for
 * page 0, and the answers arrive in onSuccess or onError. The pull handlers and both callbacks
 * share currentPage: pull-down resets it to 0, pull-up advances it, and a failed load steps it
 * back.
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
import com.obvanix.app.account.adapter.VIPItemAdapter;
import com.obvanix.app.account.bean.VIPInfo;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MainVIPFragment extends BaseFragment {
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private VIPItemAdapter adapter = null;
    private List<VIPInfo> list;
    /**
     * Zero-based page index; the request offset is currentPage times 20.
     */
    private int currentPage = 0;

    private OnFragmentInteractionListener mListener;
    /**
     * Footer row last returned by pullListviewStatus; refreshFooterView replaces it with a fresh
     * inflation.
     */
    private View footerView;
    private boolean refreshData;

    public static MainVIPFragment newInstance(String param1, String param2) {
        MainVIPFragment fragment = new MainVIPFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MainVIPFragment() {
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
        View mainView = inflater.inflate(R.layout.fragment_wanlistview, container, false);
        setContentView(mainView);
        // initData reads mRecycler, so this binding has to happen before onActivityCreated calls
        // it.
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attachment fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Needs a MainActivity host, since getActivity() is cast to it for the adapter; page 0 is
     * requested only after the pull handlers are in place.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        //实例化recyclerAdapter
        adapter = new VIPItemAdapter((MainActivity) getActivity());
        AttrBaseUtil.setWanListView(mRecycler, adapter,new RefreshListener() {
            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(0);
            }

            @Override
            public void up() {
                // Advances before the request, so from page 2 the next call asks for page 3 at
                // offset 60; a failed load steps it back to 2.
                currentPage++;
                getListBySubject(currentPage);
            }
        });
        list = new ArrayList<VIPInfo>();
        getListBySubject(currentPage);
    }

    public void getListBySubject(int page) {
        // Uses the same tag that applyNetWork is given below, so a new page request addresses any
        // earlier one still pending.
        HttpBetter.cancelAll("MainVIPFragment");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("subject_id", String.valueOf(BaseApplication.getVipSubjectId()));
        // Offset is page times the limit of 20, so page 0 gives 0 and page 2 gives 40.
        map.put("offset", page * 20 + "");
        map.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST,
                getString(R.string.vip_getlist), map, this, "MainVIPFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Cancels under the same tag as getListBySubject, so requests from this fragment are
        // addressed once it is detached.
        HttpBetter.cancelAll("MainVIPFragment");
    }

    @Override
    public String onSuccess(String response) {
        mRecycler.onRefreshComplete();
        // The string parsed below must be a JSON object carrying an array under list; any failure
        // lands in the catch.
        String result = super.onSuccess(response);
        try {
            showContent(true);
            JSONObject jobj = new JSONObject(result);
            List<VIPInfo> listCache = BaseApplication.gson.fromJson(jobj.getString("list"),
                    new TypeToken<List<VIPInfo>>() {}.getType());
            // Page 0 replaces the held list; later pages are appended to it, so the adapter gets
            // every row loaded so far.
            if (currentPage == 0) {
                list = listCache;
            } else {
                list.addAll(listCache);
            }
            adapter.notifyDataSetChanged(list);
            // Footer state comes from the page just fetched, not the whole list.
            footerView = ObvaNixModel.pullListviewStatus(getActivity(), listCache, mRecycler, footerView);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed parse undoes a pull-up advance so the same page is asked again next time;
            // page 0 stays at 0.
            if (currentPage > 0) {
                currentPage--;
            }
        }

        // Runs after both outcomes with the list as it now stands; its retry restarts from page 0
        // and shows loading.
        showNullContent(5, list, "暂无VIP课程", new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
            }
        });
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        mRecycler.onRefreshComplete();
        if (currentPage > 0) {
            currentPage--;
        }
        super.onError(error);
        showNullContent(4, list, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
            }
        });
    }


    public void refreshFooterView() {
        // Acts only once a footer exists and the list is bound; the old footer is removed and a
        // newly inflated one added in its place.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
