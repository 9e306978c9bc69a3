/*
 * Shows the user's coupons as a paged pull-to-refresh list, fetching 20 per request from the
 * coupon list URL. Pulling down resets currentPage to 0 and pulling up advances it;
 * getListBySubject turns the page into an offset and posts the request under the tag
 * CouponActivity. The reply arrives in onSuccess or onError, which replace or extend listCoupons,
 * switch the list's pull modes and footer by whether a full page came back, and roll currentPage
 * back on failure. When nothing is loaded, a placeholder pane with a retry action takes the list's
 * place.
 */
package com.obvanix.app.account.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.RefreshListener;
import com.obvanix.app.account.adapter.CouponAdapter;
import com.obvanix.app.account.bean.Coupon;
import com.obvanix.app.account.util.AttrBaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Title: 	我的优惠券
 */
public class CouponActivity extends BaseActivity {
	
	@Bind(R.id.recylerview) PullToRefreshListView mRecycler;  

	private CouponAdapter adapter;  
	private List<Coupon> listCoupons;
	private View footerView;
	/**
	 * Zero-based page index shared by the refresh callbacks, the request builder and the reply
	 * handlers.
	 */
	private int currentPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_wanlistview);
		setTitle("优惠券");
		ButterKnife.bind(this);
		initData();
	}	

	private void initData() {
		
		setRightButton(false);
		listCoupons = new ArrayList<Coupon>();
		adapter = new CouponAdapter(this);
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
		showNullContent(2, "无优惠券", null);
		// The empty pane hides the list, so the first page is asked for here.
		getListBySubject(currentPage);
	}
	
	/**
	 * 优惠券列表
	 * @param page
	 */
	public void getListBySubject(int page){
		// Cancels pending requests under this tag before queuing a new one that reuses the same
		// tag.
		HttpBetter.cancelAll("CouponActivity");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "-1");
		map.put("status", "0");
		// Page to offset: page 2 gives offset 40, so items 40 to 59 are asked for.
		map.put("offset", ""+page*20);
		map.put("limit", "20");
		HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_couponlist), map, this, "CouponActivity");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpBetter.cancelAll("CouponActivity");
	}
	
	public void setRightButton(final boolean hasUse){
		showHideRight(true, hasUse?"使用":"取消", 0, new ItemListener() {
			@Override
			public void onSelectItems(int position) {
				if(!hasUse)
				onBackPressed();
			}
		});
	}
	
	/**
	 * currentSelect is zero-based; the toast shows it plus one, so index 0 reads as coupon 1.
	 */
	public void setRightButton(final boolean hasUse,final int currentSelect){
		showHideRight(true, hasUse?"使用":"取消", 0, new ItemListener() {
			@Override
			public void onSelectItems(int position) {
				if(hasUse){
					ToastBetter.show(CouponActivity.this, "使用第"+(currentSelect+1)+"张优惠券", Toast.LENGTH_SHORT);
				}else{
					onBackPressed();
				}
			}
		});
	}
	

	@Override
	public String onSuccess(String response) {
		mRecycler.onRefreshComplete();
		String result = super.onSuccess(response);
		if(result != null){
			try {
				showContent(true);
				JSONObject jobj = new JSONObject(result);
				List<Coupon> list = BaseApplication.gson.fromJson(jobj.getString("list"), new TypeToken<List<Coupon>>(){}.getType());
				if(currentPage == 0){
					listCoupons = list;
				}else{
					listCoupons.addAll(list);
				}
				adapter.notifyDataSetChanged(listCoupons);
				// A page shorter than 20 means no more data: pull-up is turned off and the footer
				// is added once; a full page re-enables both directions and removes the footer.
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
			
				// Reached when the first page came back with no items.
				if((listCoupons ==null || listCoupons.size() == 0)){
					showNullContent(2, "无优惠券", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Undoes the page step so the next pull-up asks for the same page again; a failed
				// pull from page 0 to 1 leaves currentPage at 0.
				if(currentPage > 0) currentPage--;
				if((listCoupons ==null || listCoupons.size() == 0)){
					// With nothing shown, a retry pane replaces the list; its action restarts from
					// page 0 and shows loading.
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
			if(listCoupons ==null || listCoupons.size() == 0){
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
		// Network failure uses the same page rollback and retry, with pane type 1 instead of 3.
		if(currentPage > 0) currentPage--;
		if(listCoupons ==null || listCoupons.size() == 0){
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
