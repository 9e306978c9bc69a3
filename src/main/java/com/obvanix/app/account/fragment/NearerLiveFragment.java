/*
 * Shows a paged list of upcoming live sessions for the application's live subject, with a date bar
 * over the list. Loading waits until the fragment is first visible. At that point initData sets up
 * the adapter, the scroll handler and the pull handlers and asks for page 0. Pull-down resets
 * currentPage to 0, pull-up advances it and a failed load steps it back; page 0 replaces the held
 * list and later pages are appended.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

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
import com.obvanix.app.account.adapter.NearLiveItemAdapter;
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

public class NearerLiveFragment extends BaseFragment {
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    /**
     * Zero-based page index; each request asks for 20 rows starting at currentPage times 20.
     */
    private int currentPage = 0;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private NearLiveItemAdapter adapter = null;
    @Bind(R.id.tv_date)
    TextView mTvDate;
    private LiveInfo liveInfo;
    private View footerView;

    private OnFragmentInteractionListener mListener;
    private List<LiveInfo> list;

    public NearerLiveFragment() {
        // Required empty public constructor
    }

    public static NearerLiveFragment newInstance(String param1, String param2) {
        NearerLiveFragment fragment = new NearerLiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
        View mainView = inflater.inflate(R.layout.fragment_near_live, container, false);
        setContentView(mainView);
        // initData reads both bound fields, so it may only run after this binding.
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public void refreshFooterView() {
        // Acts only once a footer exists and the list is bound; the old footer is taken out and a
        // newly inflated one put in its place.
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
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Loading starts on first visibility, so adapter stays null until then, which refreshData
        // checks for.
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

    /**
     * Needs a MainActivity host, since getActivity() is cast to it for the adapter.
     */
    private void initData() {
        mTvDate.setAlpha(0.95f);
        adapter = new NearLiveItemAdapter((MainActivity) getActivity());
        // Posted to the list, so the host receives the NearFragment Uri after the queued UI work;
        // the null check covers a detach before it runs.
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onFragmentInteraction(Uri.parse("NearFragment"));
                }
            }
        });

        mRecycler.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // With firstVisibleItem 3 the date is taken from adapter item 2; with 0 it is
                // taken from item 0.
                int currentIndex = firstVisibleItem;
                if (firstVisibleItem > 0) {
                    mTvDate.setVisibility(View.GONE); //第一个可见item编号大于0的时候，就慢慢隐藏吧~
                    currentIndex = firstVisibleItem - 1;
                } else {
                    mTvDate.setVisibility(View.GONE); //第一个可见item编号小于等于0的时候，也隐藏浮动栏
                }
                // The list calls this on layout too, before the first answer or with no lesson.
                if (adapter.getCount() == 0) return;
                // The cast relies on the adapter holding LiveInfo rows; begin_time supplies the
                // date text.
                liveInfo = (LiveInfo) adapter.getItem(currentIndex); //获取当前索引的日期
                mTvDate.setText(BaseUtil.getMonthDayWeekStr(liveInfo.begin_time)); //将日期设置给浮动头部
            }
        });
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
        list = new ArrayList<LiveInfo>();
        getListBySubject(currentPage);
    }

    public void getListBySubject(int page) {
        // Uses the same tag that applyNetWork is given below, so a new page request addresses any
        // earlier one still pending.
        HttpBetter.cancelAll("NearerLiveFragment");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("subject_id", String.valueOf(BaseApplication.getLiveSubjectId()));
        map.put("offset", page*20+"");
        map.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST,
                getString(R.string.course_near_list), map, this, "NearerLiveFragment");
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        HttpBetter.cancelAll("NearerLiveFragment");
    }
    @Override
    public String onSuccess(String response) {
        mRecycler.onRefreshComplete();
        // The string parsed below must be a JSON object carrying an array under list; any failure
        // lands in the catch.
        String result = super.onSuccess(response);
        try {
            JSONObject jobj = new JSONObject(result);
            List<LiveInfo> listCache = BaseApplication.gson.fromJson(jobj.getString("list"),
                    new TypeToken<List<LiveInfo>>() {}.getType());
            // Page 0 replaces the held list; later pages are appended, so the adapter gets every
            // row loaded so far.
            if (currentPage == 0) {
                list = listCache;
            } else {
                list.addAll(listCache);
            }
            adapter.notifyDataSetChanged(list);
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
        showNullContent(5, list, "近期无直播", new ItemListener() {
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
        super.onError(error);
        if (currentPage > 0) {
            currentPage--;
        }
        showNullContent(4, list, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                // The base listener's handling runs first, then the retry restarts from page 0.
                super.onSelectItems(position);
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
            }
        });
    }

    public View getRecyclerView() {
        // Gives null when the fragment is not added or the list is not bound, so callers must
        // check; otherwise it returns the plain ListView inside the pull-to-refresh wrapper.
        return (isAdded() && mRecycler != null)?mRecycler.getRefreshableView():null;
    }

    public void refresh(){
        // Reloads only when getHourMinuteStr of the current time in seconds yields "00:00". Calls at
        // any other time do nothing.
        if(BaseUtil.getHourMinuteStr(System.currentTimeMillis()/1000).equals("00:00")){
            refreshData();
        }
    }
    public void refreshData(){
        // Does nothing before initData has made the adapter; otherwise it shows the pull indicator
        // and reloads page 0, which replaces the held list.
        if(isAdded()&&adapter!=null){
            mRecycler.setRefreshing();
            currentPage = 0;
            getListBySubject(0);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
