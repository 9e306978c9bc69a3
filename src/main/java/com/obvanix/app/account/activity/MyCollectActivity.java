/*
 * Shows the user's collected ChapterSubject items, 20 per page, in a pull-to-refresh list. Pulling
 * down resets currentPage to 0 and reloads, and pulling up moves to the next page.
 * getListBySubject posts the offset and limit under the activity's tag, and the reply arrives in
 * onSuccess or onError. On success, page 0 replaces the list and later pages are appended to it. A
 * short page switches off pull-up and shows a footer. On failure, currentPage is rolled back, and
 * if nothing is on screen a placeholder with a retry action is shown.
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
import com.obvanix.app.account.adapter.CollectChapterListAdapter;
import com.obvanix.app.account.bean.ChapterSubject;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity{
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecycler;
    private CollectChapterListAdapter adapter;

    private View footerView;
    /**
     * Zero-based page index, shared by the refresh listener and the response handlers; onSuccess
     * reads it to decide whether to replace or append.
     */
    private int currentPage = 0;
    /**
     * Items shown so far; on page 0 it is replaced by the list parsed by Gson, not cleared.
     */
    private List<ChapterSubject> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("我的收藏");
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        adapter = new CollectChapterListAdapter(this);
        mRecycler.getRefreshableView().setDividerHeight(2);
        // Down resets to page 0, and up increments before requesting, so a failed page-up must
        // undo the increment.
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
        showLoading(true);
        // Created before the first request so that the empty checks in the handlers see an empty
        // list rather than null.
        list = new ArrayList<ChapterSubject>();
        getListBySubject(currentPage);
    }


    public void getListBySubject(int page) {
        // Responses are applied using the value currentPage has when they arrive, not the page
        // they were requested for, so earlier requests under this tag are cancelled first.
        HttpBetter.cancelAll("MyCollectActivity");
        HashMap<String, String> map = new HashMap<String, String>();
        // The offset is the page times the page size, e.g. page 2 requests offset 40 with limit
        // 20.
        map.put("offset", ""+(page*20));
        map.put("limit", "20");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getcollectlist), map, this, "MyCollectActivity");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpBetter.cancelAll("MyCollectActivity");
    }


    @Override
    public String onSuccess(String response) {
        // The refresh indicator is stopped before anything else, whatever the outcome.
        mRecycler.onRefreshComplete();
        // A null result from the base handler takes the error path in the else branch below.
        String result = super.onSuccess(response);
        if (result != null) {
            try {
                showContent(true);
                JSONObject jobj = new JSONObject(result);
                List<ChapterSubject> listCache = BaseApplication.gson.fromJson(jobj.getString("data"),
                        new TypeToken<List<ChapterSubject>>() {
                        }.getType());
                // Example: page 0 with 20 items, then page 1 with 7 items, leaves 27 items in the
                // list.
                if (currentPage == 0) {
                    list = listCache;
                } else {
                    list.addAll(listCache);
                }
                adapter.notifyDataSetChanged(list);

                // Fewer than 20 items means no further page, so only pull-down stays enabled; the
                // null check adds the footer just once across repeated short pages.
                if (listCache.size() < 20) {
                    mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (footerView == null) {
                        footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footerview, null);
                        mRecycler.getRefreshableView().addFooterView(footerView);
                    }
                } else {
                    // A full page re-enables pull-up and removes the footer, resetting the field
                    // so that a later short page can add it again.
                    mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
                    if (footerView != null) {
                        mRecycler.getRefreshableView().removeFooterView(footerView);
                        footerView = null;
                    }
                }
                if (list == null || list.size() == 0) {
                    showNullContent(2, "暂无收藏记录", null);
                }
            }catch (Exception e) {
                e.printStackTrace();
                // Undoes the increment made by up(), never going below 0, so the next pull-up asks
                // for the same page again.
                if (currentPage > 0) currentPage--;
                if (list == null || list.size() == 0) {
                    // Items already on screen stay in place; the placeholder only appears when the
                    // list is empty, and its retry starts again from page 0.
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

        }else{
            if (currentPage > 0) currentPage--;
            if (list == null || list.size() == 0) {
                showNullContent(3, null,  new ItemListener() {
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
        // Network errors get the same rollback but placeholder type 1 instead of 3.
        if (currentPage > 0) currentPage--;
        if (list == null || list.size() == 0) {
            showNullContent(1, null,  new ItemListener() {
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
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 273 with RESULT_OK reloads; unlike the retry actions, this reload does
        // not call showLoading.
        if(requestCode == 273 && resultCode == RESULT_OK){
            // reload from the first page
            currentPage = 0;
            getListBySubject(currentPage);
        }
    }

}
