/*
 * Pages through the sessions of one VIP course in a pull-to-refresh list. currentPage is the
 * shared cursor: pull-down resets it to 0, pull-up advances it, and getListBySubject turns it into
 * an offset of page times 20. onSuccess replaces the list for page 0 and appends for later pages.
 * A failed or unparsable page steps the cursor back, so the next pull-up asks for the same page
 * again. Each request cancels the previous one by tag, and detaching cancels the last.
 */
package com.obvanix.app.account.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.bean.CourseItemInfo;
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
 * "课程表" tab of VipInfoActivity: the sessions of a VIP course from url_vip_courselist, 20 a page.
 * Pull-down reloads page 0 and pull-up fetches the next page.
 */
public class CourseListFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The VIP course id.
     */
    private String mVipId;
    private String mParam2;
    private PullToRefreshListView mRecycler;
    private CourseListAdapter adapter;
    /**
     * Holds the rows on screen. Page 0 replaces it with the parsed list and later pages append to
     * it. After notifyDataSetChanged(list) the adapter shares this same reference.
     */
    private List<CourseItemInfo> list;
    /**
     * The 0-based index of the last page requested. At 20 items a page, page 2 starts at offset
     * 40.
     */
    private int currentPage = 0;
    /**
     * Returned by pullListviewStatus and passed back on the next call, so the same footer is
     * reused across pages.
     */
    private View footerView;

    private OnFragmentInteractionListener mListener;

    public static CourseListFragment newInstance(String param1, String param2) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CourseListFragment() {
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
        mRecycler = (PullToRefreshListView) mainView.findViewById(R.id.recylerview);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        adapter = new CourseListAdapter();
        // The refresh listener drives paging: down restarts from page 0 and up moves to the next
        // page.
        AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener() {
            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(0);
            }

            @Override
            public void up() {
                // The cursor moves before the request is sent. onSuccess reads it to choose
                // between append and replace, and a failure rolls it back.
                currentPage++;
                getListBySubject(currentPage);
            }
        });
        // Until the first successful page the adapter has no items, so getCount returns 0.
        list = new ArrayList<CourseItemInfo>();
        showLoading(true);
        getListBySubject(currentPage);
    }

    public void getListBySubject(int page) {
        HttpBetter.cancelAll("CourseListFragment");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", mVipId);
        // For example, page 3 asks for offset 60 with limit 20, which is items 60 to 79.
        map.put("offset", page * 20 + "");
        map.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_vip_courselist), map, this, "CourseListFragment");
    }

    @Override
    public String onSuccess(String response) {
        // The pull indicator is stopped first, so it ends whether the page parses or not.
        mRecycler.onRefreshComplete();
        String result = super.onSuccess(response);
        try {
            showContent(true);
            JSONObject jobj = new JSONObject(result);
            // Reads the list field of the result. A missing field or malformed JSON lands in the
            // catch below.
            List<CourseItemInfo> listCache = BaseApplication.gson.fromJson(jobj.getString("list"),
                    new TypeToken<List<CourseItemInfo>>() {}.getType());
            // A pull-down to page 0 drops every page loaded before it. Any other page is added
            // after the rows already shown.
            if (currentPage == 0) {
                list = listCache;
            } else {
                list.addAll(listCache);
            }
            adapter.notifyDataSetChanged(list);
            // pullListviewStatus gets only the page just fetched, not the accumulated list,
            // together with the footer from the previous call.
            footerView = ObvaNixModel.pullListviewStatus(getActivity(), listCache, mRecycler, footerView);
        } catch (Exception e) {
            // If page 3 fails to parse, currentPage goes back to 2, so the next pull-up requests
            // page 3 again. Page 0 never goes below 0.
            if (currentPage > 0) {
                currentPage--;
            }
            e.printStackTrace();
        }
        // Runs after both success and a parse failure, following showContent above. An empty list
        // shows the empty text, and a tap reloads from page 0 with the loading view.
        showNullContent(5, list, "暂无课程安排", new ItemListener() {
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
        // Rolls back the page just requested, as on a parse failure, so the same page is fetched
        // on the next pull-up.
        if (currentPage > 0) {
            currentPage--;
        }
        // Passes the current list, which may still hold earlier pages. The retry starts again from
        // page 0 and shows the loading view.
        showNullContent(4, list, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                currentPage = 0;
                getListBySubject(0);
                showLoading(true);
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
        // Stops the last pending request, so no callback reaches the fragment after it is
        // detached.
        HttpBetter.cancelAll("CourseListFragment");
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * One row per session: name, teacher, date and time, and its play state.
     */
    private class CourseListAdapter extends BaseAdapter {
        private List<CourseItemInfo> items;

        public void notifyDataSetChanged(List<CourseItemInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_courselist_item, parent, false);
            }
            // No holder is kept, so views are looked up on every call. Each field is overwritten,
            // so a recycled row shows nothing from its earlier item.
            CourseItemInfo info = items.get(position);
            ((TextView) view.findViewById(R.id.item_subjectname)).setText(info.name);
            ((TextView) view.findViewById(R.id.item_teacher)).setText(info.teacher_name);
            ((TextView) view.findViewById(R.id.item_time)).setText(BaseUtil.getTimeStr(info.begin_time) + "  "
                    + BaseUtil.getHourMinuteStr(info.begin_time) + ":" + BaseUtil.getHourMinuteStr(info.end_time));
            TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
            // play_status 1, 2 and 3 map to not started, live and ended. Any other value clears
            // the text, so a recycled row never keeps an old status.
            switch (info.play_status) {
                case 1:
                    tvStatus.setText("未开始");
                    break;
                case 2:
                    tvStatus.setText("直播中");
                    break;
                case 3:
                    tvStatus.setText("已结束");
                    break;
                default:
                    tvStatus.setText("");
                    break;
            }
            return view;
        }
    }
}
