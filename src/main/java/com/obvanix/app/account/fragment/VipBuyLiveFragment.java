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
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.CourseBuyAdapter;
import com.obvanix.app.account.bean.CourseItemInfo;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.AttrBaseUtil;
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
 * {@link VipBuyLiveFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class VipBuyLiveFragment extends BaseFragment {

    private CourseBuyAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mVipId;
    private String mParam2;
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private int currentPage = 0;
    /**
     * Holds the rows shown so far. Page 0 replaces it and later pages are appended.
     */
    private List<CourseItemInfo> list;
    private View footerView;

    public static VipBuyLiveFragment newInstance(String param1, String param2) {
        VipBuyLiveFragment fragment = new VipBuyLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public VipBuyLiveFragment() {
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

    /**
     * Data is loaded as soon as the activity is created, not on first visibility.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * The host must implement OnFragmentInteractionListener, or attaching throws.
     */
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

    /**
     * The host activity must be a BaseFragmentActivity for the adapter cast. Pull-down restarts at
     * page 0 and pull-up requests the next page.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        adapter = new CourseBuyAdapter((BaseFragmentActivity) getActivity());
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
        list = new ArrayList<CourseItemInfo>();
        getListBySubject(currentPage);
    }

    /**
     * mVipId is sent as vip_course_id, and play_type 0 selects this list. Page 1 gives offset 20
     * with limit 20. This method calls getString, so it must run while the fragment is attached.
     * Earlier requests under this tag are cancelled first.
     */
    public void getListBySubject(int page) {
        HttpBetter.cancelAll("VipBuyLiveFragment");
        HashMap<String, String> map = new HashMap<>();
        map.put("vip_course_id", mVipId);
        map.put("play_type", "0");
        map.put("offset", page * 20 + "");
        map.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.vip_getmycourselist), map, VipBuyLiveFragment.this, "VipBuyLiveFragment");
    }

    /**
     * Drops the host reference and cancels pending requests under this fragment's tag.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        HttpBetter.cancelAll("VipBuyLiveFragment");
    }

    /**
     * The refresh indicator is stopped before parsing so it ends even on bad input. Parse failures
     * are logged and roll the page back. The empty state here is shown without a retry callback,
     * and the method always returns null.
     */
    @Override
    public String onSuccess(String response) {
        mRecycler.onRefreshComplete();
        String result = super.onSuccess(response);
        try {
            showContent(true);
            JSONObject jobj = new JSONObject(result);
            List<CourseItemInfo> listCache = BaseApplication.gson.fromJson(jobj.getString("list"),
                    new TypeToken<List<CourseItemInfo>>() {}.getType());
            if (currentPage == 0) {
                list = listCache;
            } else {
                list.addAll(listCache);
            }
            adapter.notifyDataSetChanged(list);
            // The footer status depends on the size of the latest page only.
            footerView = ObvaNixModel.pullListviewStatus(getActivity(), listCache,
                    mRecycler, footerView);
        } catch (Exception e) {
            e.printStackTrace();
            if (currentPage > 0) {
                currentPage--;
            }
        }
        showNullContent(5, list, "暂无VIP课程", null);
        return null;
    }

    /**
     * Stops the refresh indicator and offers a retry that restarts from page 0 with the loading
     * view shown.
     */
    @Override
    public void onError(VolleyError error) {
        mRecycler.onRefreshComplete();
        super.onError(error);
        if (currentPage > 0) {
            currentPage--;
        }
        showNullContent(4, list, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
            }
        });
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

}
