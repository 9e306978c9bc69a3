/*
 * Shows the list of study subjects in a pull-to-refresh list. initData sets up the list and the
 * pull-down handler and starts the first load; a pull-down reruns the same request. Responses come
 * back through onSuccess and onError, because this activity is passed as the listener. An empty
 * result shows a "暂无考试科目" (no exam subjects) page, and a missing result or a failure shows a retry
 * page whose retry posts the same request again.
 */
package com.obvanix.app.account.activity.log_reg;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.adapter.PSubjectAdapter;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class ExamPsubjectActivity extends BaseActivity {
    @Bind(R.id.recylerview)
    PullToRefreshListView mRecyView;
    private List<PSubject> pSubjectList;
    private PSubjectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_psubject);
        ButterKnife.bind(this);
        setTitle("请选择学习科目");
        initData();
    }

    private void initData() {
        adapter=new PSubjectAdapter(this);
        // A 10 dp gap separates the items, converted to pixels for the current screen.
        mRecyView.getRefreshableView().setDividerHeight(BaseUtil.dip2px(10));
        mRecyView.getRefreshableView().setAdapter(adapter);
        // Only pull from the start is enabled, so onPullUpToRefresh is never triggered and stays
        // empty.
        mRecyView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mRecyView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                applyNetWork();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        showLoading(true);
        applyNetWork();

    }

    public void applyNetWork() {
        HashMap<String,String> map=new HashMap<>();
        HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.url_recommendlist),map, this, true);
    }

    @Override
    public String onSuccess(String result) {
        // The content is shown and the pull indicator stopped before parsing, so both end however
        // the parse turns out.
        showContent(true);
        mRecyView.onRefreshComplete();
        String re=super.onSuccess(result);
        try {
            // If parsing throws, the exception is only printed and pSubjectList keeps its previous
            // value, so the adapter keeps showing the last good list.
            pSubjectList= BaseApplication.gson.fromJson(re,new TypeToken<List<PSubject>>(){}.getType());
            adapter.notifyDataSetChanged(pSubjectList);
        }catch(Exception e){
            e.printStackTrace();
        }
        // A null list, from a rejected payload or a null parse, shows the retry page; the retry
        // posts through the overload without the trailing flag.
        if (pSubjectList==null){
            showNullContent(3,null, new ItemListener() {
                @Override
                public void onSelectItems(int postion) {
                    showLoading(true);
                    HashMap<String,String> map=new HashMap<>();
                    HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.url_recommendlist),map, ExamPsubjectActivity.this);

                }

            });
        }else if(pSubjectList.size()==0){
            showNullContent(2,"暂无考试科目",null);
        }
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        mRecyView.onRefreshComplete();
        // The error page appears only when no subjects are loaded yet; otherwise the last list
        // stays visible.
        if (pSubjectList==null||pSubjectList.size()==0){
            showNullContent(1,null, new ItemListener() {
                @Override
                public void onSelectItems(int postion) {
                    showLoading(true);
                    HashMap<String,String> map=new HashMap<>();
                    HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.url_recommendlist),map, ExamPsubjectActivity.this);
                }

            });
        }
    }
}
