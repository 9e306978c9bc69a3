/*
 * Shows the collected chapters under one intro id, read from the launching intent, 20 per page, in
 * a pull-to-refresh list. Pulling down reloads page 0, and pulling up fetches the next page.
 * onSuccess and onError then replace or extend the list, or roll currentPage back after a failure.
 * The static BaseApplication.chapterChanged flag makes onStart reload from page 0. Once a
 * successful response leaves the list empty, the activity sets RESULT_OK and finishes.
 */
package com.obvanix.app.account.activity;

import android.content.Intent;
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
import com.obvanix.app.account.adapter.ChapterAdapter;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCollectInfoListActivity extends BaseActivity {

    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    private ChapterAdapter adapter;

    private View footerView;
    /**
     * Zero-based page index; onSuccess reads it when the reply arrives to choose between replacing
     * and appending.
     */
    private int currentPage = 0;
    /**
     * Accumulated chapters; on page 0 it is replaced by the parsed list rather than cleared.
     */
    private List<Chapter> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("我的收藏");
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        adapter = new ChapterAdapter(this);
        mRecycler.getRefreshableView().setDividerHeight(2);
        AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener() {
            @Override
            public void down() {
                currentPage = 0;
                getListBySubject(0);
            }

            @Override
            public void up() {
                // The page is incremented before the request, so the failure paths decrement it
                // again.
                currentPage++;
                getListBySubject(currentPage);
            }
        });
        showLoading(true);
        // Created before the first request so that the empty checks never see null before a
        // successful reply.
        list = new ArrayList<Chapter>();
        getListBySubject(currentPage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before reloading, so one change causes one reload. When this runs
        // right after onCreate, the second request first cancels the earlier one under the same
        // tag.
        if(BaseApplication.chapterChanged){
            BaseApplication.chapterChanged = false;
            currentPage = 0;
            getListBySubject(0);
        }


    }

    public void getListBySubject(int page) {
        HttpBetter.cancelAll("MyCollectInfoListActivity");
        HashMap<String, String> map = new HashMap<String, String>();
        // The launching intent must carry extras, because getExtras() is dereferenced here; a
        // missing "id" key reads as 0.
        map.put("intro_id", String.valueOf(getIntent().getExtras().getInt("id")));
        // Offset example: page 3 gives offset 60 with limit 20.
        map.put("offset", "" + (page * 20));
        map.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getcollect_list), map, this, "MyCollectInfoListActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpBetter.cancelAll("MyCollectInfoListActivity");
    }


    @Override
    public String onSuccess(String response) {
        // The refresh indicator is stopped first on every path.
        mRecycler.onRefreshComplete();
        String result = super.onSuccess(response);
        if (result != null) {
            try {
                showContent(true);
                JSONObject jobj = new JSONObject(result);
                List<Chapter> listCache = BaseApplication.gson.fromJson(jobj.getString("data"),
                        new TypeToken<List<Chapter>>() {
                        }.getType());
                if (currentPage == 0) {
                    list = listCache;
                } else {
                    list.addAll(listCache);
                }
                // The adapter receives the raw JSON of only the latest page, then the merged list,
                // e.g. 20 + 5 items after a second page.
                adapter.loadResult(jobj.getString("data"));
                adapter.notifyDataSetChanged(list);

                // A page of fewer than 20 items switches off pull-up and adds the footer once; a
                // full page restores both directions and removes the footer.
                if (listCache.size() < 20) {
                    mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (footerView == null) {
                        footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footerview, null);
                        mRecycler.getRefreshableView().addFooterView(footerView);
                    }
                } else {
                    mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                    if (footerView != null) {
                        mRecycler.getRefreshableView().removeFooterView(footerView);
                        footerView = null;
                    }
                }
                // An empty list, e.g. after the last collected chapter is gone, closes the screen
                // and reports RESULT_OK to the caller.
                if (list == null || list.size() == 0) {
                    showNullContent(2, "暂无收藏记录", null);
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rolls back the page-up increment, never going below 0, so the same page is
                // requested next time; a placeholder with a page-0 retry appears only if nothing
                // is shown.
                if (currentPage > 0) currentPage--;
                if (list == null || list.size() == 0) {
                    showNullContent(3, null, new ItemListener() {
                        @Override
                        public void onSelectItems(int position) {
                            currentPage = 0;
                            getListBySubject(0);
                            showLoading(true);
                        }
                    });
                }
            }

        } else {
            // A null result from the base handler is treated like a parse failure.
            if (currentPage > 0) currentPage--;
            if (list == null || list.size() == 0) {
                showNullContent(3, null, new ItemListener() {
                    @Override
                    public void onSelectItems(int position) {
                        currentPage = 0;
                        getListBySubject(0);
                        showLoading(true);
                    }
                });
            }
        }
        return null;
    }


    @Override
    public void onError(VolleyError error) {
        mRecycler.onRefreshComplete();
        super.onError(error);
        // Network errors use placeholder type 1 and the same page rollback.
        if (currentPage > 0) currentPage--;
        if (list == null || list.size() == 0) {
            showNullContent(1, null, new ItemListener() {
                @Override
                public void onSelectItems(int position) {
                    currentPage = 0;
                    getListBySubject(0);
                    showLoading(true);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from started activities are passed to the base class and trigger no reload here.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
