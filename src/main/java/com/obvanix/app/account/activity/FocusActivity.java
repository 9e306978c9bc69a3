/*
 * Lists the teachers the user follows, 20 per page, in a pull-to-refresh list fed by FocusAdapter.
 * Pulling down reloads from page 0, pulling up asks for the next page, and each request is posted
 * under the tag FocusActivity with only offset and limit. onSuccess replaces or extends
 * listTeachers and sets the pull modes and end footer from the page size; parse failures and
 * onError step currentPage back and, while nothing is loaded, show a retry pane.
 */
package com.obvanix.app.account.activity;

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
import com.obvanix.app.account.adapter.FocusAdapter;
import com.obvanix.app.account.bean.FocusTeacher;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title: 我的关注
 */
public class FocusActivity extends BaseActivity {
	
	@Bind(R.id.recylerview) PullToRefreshListView mRecycler;  

	private FocusAdapter adapter;  
	private List<FocusTeacher> listTeachers;
	private View footerView;
	/**
	 * Zero-based page; offset is currentPage times 20, so page 3 requests items 60 to 79.
	 */
	private int currentPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wanlistview);
		setTitle("我的关注");
		ButterKnife.bind(this);
		initData();
	}	

	private void initData() {
		
		setRightButton();
		adapter = new FocusAdapter(this);
		AttrBaseUtil.setWanListView(mRecycler, adapter, new RefreshListener() {
			
			@Override
			public void up() {
				currentPage ++;
				getListBySubject(currentPage);
			}
			
			@Override
			public void down() {
				currentPage = 0;
				getListBySubject(currentPage);
			}
		});
		// The loading state is set before the first request is sent.
		showLoading(true);
		listTeachers = new ArrayList<FocusTeacher>();
		getListBySubject(currentPage);
	}
	
	/**
	 * 关注老师列表
	 * @param page
	 */
	public void getListBySubject(int page){
		// Cancels pending requests tagged FocusActivity before a new one with the same tag is
		// queued.
		HttpBetter.cancelAll("FocusActivity");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("offset", ""+page*20);
		map.put("limit", "20");
		HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_focusteachers), map, this, "FocusActivity");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpBetter.cancelAll("FocusActivity");
	}
	
	private void setRightButton(){
	}
	
	@Override
	public String onSuccess(String response) {
		mRecycler.onRefreshComplete();
		String result = super.onSuccess(response);
		if(result != null){
			try {
				showContent(true);
				JSONObject jobj = new JSONObject(result);
				List<FocusTeacher> list = BaseApplication.gson.fromJson(jobj.getString("list"), new TypeToken<List<FocusTeacher>>(){}.getType());
				// Page 0 replaces the list with the parsed one; later pages append, so the adapter
				// is handed the whole loaded list on each success.
				if(currentPage == 0){
					listTeachers = list;
				}else{
					listTeachers.addAll(list);
				}
				adapter.notifyDataSetChanged(listTeachers);
				// Fewer than 20 items marks the last page: pull-up is turned off and the footer
				// added once; a full page restores both directions and removes the footer.
				if(list.size()< 20){
					mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					if(footerView == null){
						footerView = LayoutInflater.from(this).inflate(R.layout.adapter_footerview, null);
						mRecycler.getRefreshableView().addFooterView(footerView);
					}
				}else{
					mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
					if(footerView != null){
						mRecycler.getRefreshableView().removeFooterView(footerView);
						footerView = null;
					}
				}
			
				// Only true when the first page came back empty.
				if((listTeachers ==null || listTeachers.size() == 0)){
					showNullContent(2, "暂无关注老师", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure undoes the page step, so a failed pull from page 2 to 3 leaves
				// currentPage at 2 for the next pull-up.
				if(currentPage > 0) currentPage--;
				if((listTeachers ==null || listTeachers.size() == 0)){
					showNullContent(3,null, new ItemListener() {
						@Override
						public void onSelectItems(int position) {
							currentPage = 0;
							getListBySubject(currentPage);
							showLoading(true);
						}
					});
				}
			}
		}else{
			if(currentPage > 0) currentPage--;
			if(listTeachers ==null || listTeachers.size() == 0){
				showNullContent(3,null, new ItemListener() {
					@Override
					public void onSelectItems(int position) {
						currentPage = 0;
						getListBySubject(currentPage);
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
		// Network errors roll back the page the same way, but the retry pane uses type 1.
		if(currentPage > 0) currentPage--;
		if(listTeachers ==null || listTeachers.size() == 0){
			showNullContent(1,null, new ItemListener() {
				@Override
				public void onSelectItems(int position) {
					currentPage = 0;
					getListBySubject(currentPage);
					showLoading(true);
				}
			});
		}
	}
	

}
