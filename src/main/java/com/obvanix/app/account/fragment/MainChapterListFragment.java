/*
 * Chapter tab of the home screen: a pull-to-refresh list of chapter subjects for the subject id
 * held by BaseApplication, topped by a banner header that hosts a BannerFragment fed with ads.
 * onCreateView binds the views, and onActivityCreated runs initData, which sets up the adapter,
 * header and banner and then sends the ad and chapter requests. The chapter request passes this
 * fragment as its listener, so replies come back through onSuccess and onError here, which stop
 * the refresh indicator and either fill the adapter or show an error view with retry. Chapter
 * requests carry the tag MainChapterListFragment, so a new load or onDetach cancels any still
 * pending.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.MainChapterListAdapter;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页页面-章节列表
 */

public class MainChapterListFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    private int currentPage = 0;
    private MainChapterListAdapter adapter;
    /**
     * Last chapter list from the server; it keeps its old value when parsing fails and is passed
     * to showNullContent after every reply.
     */
    private List<ChapterSubject> list;
    private View headView, footerView;
    private BannerFragment mBannerFragment;
    private ArrayList<AdBean> adList;

    FrameLayout mLinearContent;

    public MainChapterListFragment() {
    }

    public static MainChapterListFragment newInstance(String param1, String param2) {
        return new MainChapterListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_wanlistview, container,
                false);
        setContentView(mainView);
        // Fills mRecycler through the generated view binder; this has to happen here because
        // initData, run later from onActivityCreated, uses mRecycler at once.
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        // The cast means the host activity must be a MainActivity, or this throws
        // ClassCastException.
        adapter = new MainChapterListAdapter((MainActivity) getActivity());
        AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener() {
            @Override
            public void down() {
                getListBySubject(0);
            }

            @Override
            public void up() {
                getListBySubject(currentPage);
            }
        });
        list = new ArrayList<>();
        // PULL_FROM_START allows only the pull-down gesture, so of the two callbacks only down()
        // is triggered from the list.
        mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_banner, null);
        mRecycler.getRefreshableView().addHeaderView(headView);
        mLinearContent = (FrameLayout) headView.findViewById(R.id.frameLayout);
        ViewGroup.LayoutParams layoutParms = mLinearContent.getLayoutParams();
        // Banner height is two fifths of the screen width in integer pixels, e.g. 1080 * 2 / 5 =
        // 432.
        layoutParms.height = BaseUtil.getScreenWidth() * 2 / 5;
        mLinearContent.setLayoutParams(layoutParms);

        adList = new ArrayList<>();
        Log.e("getActivity1", "" + getActivity());
        mBannerFragment = new BannerFragment((MainActivity) getActivity());
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // ft.add needs a container id; it is taken from the low 32 bits of the current time in
        // milliseconds, with the sign dropped by Math.abs.
        int id = Math.abs((int) System.currentTimeMillis());
        mLinearContent.setId(id);
        FragmentTransaction ft = fm.beginTransaction();

        // Removes a banner still registered under the tag TAB4 in the activity's fragment manager,
        // for example from an earlier initData, in the same transaction that adds the new one.
        if (fm.findFragmentByTag("TAB4") != null) {
            ft.remove(fm.findFragmentByTag("TAB4"));
        }
        ft.add(id, mBannerFragment, "TAB4");

        ft.commit();
        applyNetWork();
        getListBySubject( currentPage);
    }
    /**
     * Posts device_type 2 and the current subject id to the ads address; each entry of the reply
     * array becomes an AdBean built from banner_url and the keyword and params inside extra.
     */
    public void applyNetWork() {
        HashMap<String, String> map = new HashMap<>();
        map.put("device_type", "2");
        map.put("subject_id", String.valueOf(BaseApplication.getChapterSubjectId()));
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getads), map, new HttpListener() {
            @Override
            public String onSuccess(String json) {
                String result = onSuccessResult(json);
                if (result != null) {
                    adList = new ArrayList<>();
                    try {
                        JSONArray jarr = new JSONArray(result);
                        for (int i = 0; i < jarr.length(); i++) {
                            AdBean adBean = new AdBean();
                            JSONObject jobj = jarr.getJSONObject(i);
                            adBean.banner_url = jobj.getString("banner_url");
                            adBean.sActivity = jobj.getJSONObject("extra").getString("keyword");
                            adBean.sParams = jobj.getJSONObject("extra").getString("params");
                            adList.add(adBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This sits outside the try, so if an entry fails to parse the banner still
                    // gets the entries read before it, e.g. two of three.
                    mBannerFragment.notifyDataSetChanged(adList);
                }
                return null;
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, false);
    }

    public void getListBySubject( int page) {
        // Drops chapter requests still pending under this tag before sending a new one.
        HttpBetter.cancelAll("MainChapterListFragment");

        HashMap<String, String> map = new HashMap<>();
        map.put("subject_id", String.valueOf(BaseApplication.getChapterSubjectId()));

        // Passing this makes the onSuccess and onError overrides below the receivers of the reply.
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getallchapterlist), map, this, false, "MainChapterListFragment");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        HttpBetter.cancelAll("MainChapterListFragment");
    }

    @Override
    public String onSuccess(String json) {
        String response = super.onSuccess(json);
        // Ends the pull-to-refresh animation before parsing, so it stops even if the reply cannot
        // be parsed.
        mRecycler.onRefreshComplete();

        parseCourList(response);
        return null;
    }

    private void parseCourList(String result) {
        try {
            Gson gson = new Gson();
            list = gson.fromJson(result, new TypeToken<List<ChapterSubject>>() {
            }.getType());
            adapter.notifyDataSetChanged(list);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, and then with the previous list.
        showNullContent(5, list);
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        mRecycler.onRefreshComplete();
        // Shows the error state with a retry listener; tapping retry shows the loading view and
        // requests page 0 again.
        showNullContent(4, list, null, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                showLoading(true);
                getListBySubject( 0);
            }
        });
    }

    /**
     * Does nothing until footerView is set and the list is bound; then it swaps the old footer for
     * a freshly inflated one.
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

    /**
     * The remove tag as MainChapterFragment names it: true makes its host add a new instance.
     */
    public boolean getStatusTag() {
        return getRemoveTag();
    }

    public void setStatusTag(boolean statusTag) {
        setRemoveTag(statusTag);
    }

    /**
     * A host that opens a subject's chapters (MainChapterFragment) takes the picked subject here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentName(String subjectName, int id, boolean start);
    }
}
