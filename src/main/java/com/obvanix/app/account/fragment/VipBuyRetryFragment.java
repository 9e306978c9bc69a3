package com.obvanix.app.account.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.LiveLoadActivity;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.CourseBuyAdapter;
import com.obvanix.app.account.bean.CourseItemInfo;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link VipBuyRetryFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class VipBuyRetryFragment extends BaseFragment implements View.OnClickListener {

    private CourseBuyAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mVipId;
    private String mVipName;
    @Bind(R.id.iv_downall)
    ImageView mIvDownAll;
    @Bind(R.id.btn_downall)
    Button mBtnDownAll;
    @Bind(R.id.ll_downall)
    LinearLayout mLinearDownAll;
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private int currentPage = 0;
    /**
     * Holds the replay rows loaded so far. It is also checked by the download-all click, which
     * refuses to proceed while it is empty.
     */
    private List<CourseItemInfo> list;
    private View footerView;

    public static VipBuyRetryFragment newInstance(String param1, String param2) {
        VipBuyRetryFragment fragment = new VipBuyRetryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public VipBuyRetryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mVipId = getArguments().getString(ARG_PARAM1);
            mVipName = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_vip_buy_live, container, false);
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
     * Data is loaded as soon as the activity is created.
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
     * Only the enclosing download-all layout gets the click listener; the bound image and button
     * have no handler of their own here. The host activity must be a BaseFragmentActivity for the
     * adapter cast.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initData() {
        mLinearDownAll.setOnClickListener(this);
        adapter = new CourseBuyAdapter((BaseFragmentActivity) getActivity(), "retry");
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
     * Same request as the live list, but with play_type 2. mVipId is sent as vip_course_id. Page
     * 3 gives offset 60 with limit 20. This method calls getString, so the fragment must be
     * attached. Earlier requests under this tag are cancelled first.
     */
    public void getListBySubject(int page) {
        HttpBetter.cancelAll("VipBuyRetryFragment");
        HashMap<String, String> map = new HashMap<>();
        map.put("vip_course_id", mVipId);
        map.put("play_type", "2");
        map.put("offset", page * 20 + "");
        map.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.vip_getmycourselist), map, VipBuyRetryFragment.this, "VipBuyRetryFragment");
    }

    /**
     * Drops the host reference and cancels pending requests under this fragment's tag.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        HttpBetter.cancelAll("VipBuyRetryFragment");
    }

    /**
     * The refresh indicator is stopped before parsing so it ends even when parsing fails. Page 0
     * replaces the list and later pages append to it. Errors are logged and roll the page back, and
     * the empty-state retry reloads from page 0.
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
            // The footer status reflects only the latest page's size.
            footerView = ObvaNixModel.pullListviewStatus(getActivity(),
                    listCache, mRecycler, footerView);
        } catch (Exception e) {
            e.printStackTrace();
            if (currentPage > 0) {
                currentPage--;
            }
        }
        showNullContent(5, list, "暂无回放课程", new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
            }
        });
        return null;
    }

    /**
     * Stops the refresh indicator and offers a retry that restarts from page 0 with the loading
     * view shown.
     */
    @Override
    public void onError(VolleyError error) {
        if (currentPage > 0) {
            currentPage--;
        }
        mRecycler.onRefreshComplete();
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

    /**
     * Download-all opens LiveLoadActivity only when the network is connected and at least one
     * replay row is loaded; otherwise it shows a toast and returns. mVipName is passed as "name"
     * and mVipId as "CourseId".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_downall:
                if (!BaseUtil.isNetConnected(getActivity())) {
                    ToastBetter.show(getActivity(), "请检查您的网络 ~", Toast.LENGTH_SHORT);
                    return;
                }
                if (list == null || list.size() == 0) {
                    ToastBetter.show(getActivity(), "暂无回放数据 ~", Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent(getActivity(), LiveLoadActivity.class);
                intent.putExtra("name", mVipName);
                intent.putExtra("CourseId", mVipId);
                startActivity(intent);
                break;
        }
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
