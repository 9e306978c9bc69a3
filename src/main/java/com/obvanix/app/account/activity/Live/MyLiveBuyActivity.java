/*
 * Shows the user's purchases as a paged pull-to-refresh list. Pulling down reloads page zero and
 * pulling up asks for the next page. Each request goes through HttpBetter under one tag, and the
 * answer comes back in onSuccess or onError. Those callbacks merge pages into mList, pass them to
 * the adapter and decide whether more pages can be pulled. currentPage is the shared state: it is
 * raised before a request and lowered again when that request fails.
 */
package com.obvanix.app.account.activity.Live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.VIPBuyAdapter;
import com.obvanix.app.account.bean.VIPInfo;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyLiveBuyActivity extends BaseActivity {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Zero-based page index. A page holds 20 items, so the server offset is currentPage times 20.
     */
    private int currentPage = 0;
    private VIPBuyAdapter adapter;
    private List<VIPInfo> mList;
    /**
     * Non-null only while the end-of-list footer is attached, so it is never added twice and the
     * right view is removed.
     */
    private View footerView;
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    private Bundle savedInstanceState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_buy);
        ButterKnife.bind(this);
        setTitle("我的购买");
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

        // Adds a header button that opens LiveFloderActivity.
        showHideRight(true, "管理", R.attr.head_down_icon, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                startActivity(LiveFloderActivity.class);
            }
        });
        adapter = new VIPBuyAdapter(this);
        // Down resets to page zero so onSuccess clears the old rows. Up increments first, and
        // onSuccess or onError step it back if the load fails.
        AttrBaseUtil.setWanListView(mRecycler,adapter,new RefreshListener(){

            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(currentPage);
            }

            @Override
            public void up() {
                currentPage++;
                getListBySubject(currentPage);
            }
        });
        // The list must exist before the first request, because onSuccess adds into it.
        mList = new ArrayList<>();
        showLoading(true);
        getListBySubject(currentPage);
    }



    /**
     * Requests one page of 20 items; for page 2 the offset is 40 and the limit is 20. Cancelling
     * earlier requests with the same tag first keeps an older, slower page from landing after a
     * newer one.
     */
    public void getListBySubject(int page) {
        HttpBetter.cancelAll("MyLiveBuyActivity");
        HashMap<String, String> map = new HashMap<>();
        map.put("play_type", "0");
        map.put("offset", page * 20 + "");
        map.put("limit", 20 + "");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.vip_getmylist), map, this, "MyLiveBuyActivity");
    }

    @Override
    public String onSuccess(String result) {
        // Ends the pull animation before parsing, so it stops even when the result is null or
        // parsing throws.
        mRecycler.onRefreshComplete();
        result = super.onSuccess(result);
        if (result != null) {
            try {
                showContent(true);
                JSONObject jobj = new JSONObject(result);
                List<VIPInfo> list = BaseApplication.gson.fromJson(jobj.getString("list"), new TypeToken<List<VIPInfo>>() {
                }.getType());
                // Page zero replaces the rows; later pages append to them.
                if (currentPage == 0) {
                    mList.clear();
                }
                mList.addAll(list);
                adapter.notifyDataSetChanged(mList);
                // A short page is taken as the last one: 7 items on page 2 turn off pulling up and
                // show the footer. A full page of 20 turns both directions back on and removes the
                // footer.
                if(list.size()<20){
                    mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if(footerView==null){
                        footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footerview, null);
                        mRecycler.getRefreshableView().addFooterView(footerView);
                    }


                }else{
                    mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                    if(footerView!=null){
                        mRecycler.getRefreshableView().removeFooterView(footerView);
                        footerView=null;
                    }

                }
                // The empty-state screen appears only when nothing at all has been loaded.
                if(list.size()==0&&(mList==null||mList.size()==0)){
                    showNullContent(2, "暂无购买的课程", null);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Undoes the increment from up() so the next pull-up asks for the same page again:
                // a failed page 3 leaves currentPage at 2. Page zero stays at zero.
                if (currentPage > 0) currentPage--;
                // The retry screen is shown only when no rows exist; otherwise the rows already
                // loaded stay visible.
                if(mList==null||mList.size()==0)
                    showNullContent(1, null, new ItemListener() {
                        @Override
                        public void onSelectItems(int position) {
                            currentPage = 0;
                            getListBySubject(currentPage);
                            showLoading(true);
                        }
                    });
            }
        } else {
            // A null result from the base handler is handled like a failure, with the same page
            // rollback but its own empty-state code.
            if (currentPage > 0) currentPage--;
            if(mList==null||mList.size()==0)
                showNullContent(3, null, new ItemListener() {
                    @Override
                    public void onSelectItems(int position) {
                        currentPage = 0;
                        getListBySubject(currentPage);
                        showLoading(true);
                    }
                });
        }

        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any request still pending under this activity's tag.
        HttpBetter.cancelAll("MyLiveBuyActivity");
    }

    @Override
    public void onError(VolleyError error) {
        mRecycler.onRefreshComplete();
        super.onError(error);
        // Same page rollback and retry screen as a parse failure.
        if (currentPage > 0) currentPage--;
        if(mList==null||mList.size()==0)
            showNullContent(1, null, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    currentPage = 0;
                    getListBySubject(currentPage);
                    showLoading(true);
                }
            });
    }

}
