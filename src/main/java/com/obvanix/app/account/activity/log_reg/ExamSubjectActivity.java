/*
 * Lets the user choose exam subjects under a parent subject passed in the intent as "pid", then
 * saves the choice and refreshes the stored login info. onCreate binds views and calls initData,
 * which builds two lists with their adapters and starts the subject request. The response lands in
 * onSuccess or onError, which split subjects into a common list (type 1, preselected) and a
 * specialized list (preselected when in the user's subject_list). The confirm button joins the
 * selected ids and calls submit, which chains an edit request and a user-info request before
 * opening MainActivity.
 */
package com.obvanix.app.account.activity.log_reg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.adapter.SubjectAdapter;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择考试科目
 * 
 */
public class ExamSubjectActivity extends BaseActivity {

	@Bind(R.id.ll_zhuanye)
	/**专业课和公共课的布局**/
	LinearLayout mLinearZhuanye;
	@Bind(R.id.ll_common)
	LinearLayout mLinearCommon;

	@Bind(R.id.lv_commom)
	ListView mLvCommon;
	@Bind(R.id.lv_zhuanye)
	ListView mLvZhuanye;

	/**
	 * commonAdapter shows listCommon and zyAdapter shows listZy; both are built on those list
	 * objects, which are then filled in place.
	 */
	private SubjectAdapter commonAdapter,zyAdapter;
	/**
	 * listSubjects holds the last parsed response and decides whether the empty or retry state is
	 * shown; listCommon and listZy are read by the confirm button.
	 */
	private List<Subject> listSubjects,listCommon,listZy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_subject);
		setTitle("选择科目");
		// Binding must come before initData, which reads the bound lists and layouts.
		ButterKnife.bind(this);
		initData();
	}

	private void initData() {
		showHideRight(true, "确认", 0, new ItemListener() {
			@Override
			public void onSelectItems(int position) {

				// Ids are joined with a comma after each and the last comma is cut: common 3 and 5
				// plus specialized 8 selected gives "3,5,8,", then "3,5,8"; nothing selected gives
				// an empty string.
				StringBuilder sb = new StringBuilder("");
				int i;
				for (i = 0; i < listCommon.size(); i++) {
					if (listCommon.get(i).isSelect)
						sb.append(listCommon.get(i).id+",");
				}

				for (i = 0; i < listZy.size(); i++) {
					if (listZy.get(i).isSelect)
						sb.append(listZy.get(i).id+",");
				}

				String sbStr = sb.toString();
				if (sbStr.length() > 0)
					sbStr = sbStr.substring(0, sbStr.length() - 1);

				// The same pid used to load the subjects is sent as subject_id.
				submit(getIntent().getExtras().getString("pid"),sbStr);

			}
		});

		// The lists are created before the adapters and before the request, since onSuccess
		// appends to them.
		listCommon = new ArrayList<Subject>();
		listZy = new ArrayList<Subject>();

		commonAdapter = new SubjectAdapter(listCommon,false);
        zyAdapter = new SubjectAdapter(listZy);

		mLvCommon.setAdapter(commonAdapter);
		mLvZhuanye.setAdapter(zyAdapter);

		mLinearCommon.setVisibility(View.VISIBLE);
		mLinearZhuanye.setVisibility(View.VISIBLE);

		applyNetWork();

	}

	public void applyNetWork() {
		showLoading(true);
		HashMap<String, String> map = new HashMap<>();
		map.put("pid",getIntent().getExtras().getString("pid"));
		map.put("type","0");

		HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.url_childsubject),map,this);
	}

	@Override
	public String onSuccess(String response) {
		// The base handler returns the usable payload, or null, which is treated as a failed load.
		String json = super.onSuccess(response);
		if(json != null)
		{
			showContent(true);
			// 解析

			listSubjects = BaseApplication.gson.fromJson(json, new TypeToken<List<Subject>>() {}.getType());

			// The null check in the loop condition lets a null parse result skip the loop.
			for(int i=0;listSubjects!=null&&i<listSubjects.size();i++)
			{
				if(listSubjects.get(i).type == 1)
				{
					listSubjects.get(i).isSelect = true;
					listCommon.add(listSubjects.get(i));
				}else
				{
					// Membership uses List.contains, so Subject's equals decides which specialized
					// subjects start selected.
					if(BaseApplication.getLoginInfo()!=null&&BaseApplication.getLoginInfo().subject_list.contains(listSubjects.get(i)))
						listSubjects.get(i).isSelect = true;

					listZy.add(listSubjects.get(i));
				}
			}

			// An empty or null list shows the empty state (kind 2) with its message instead of the
			// lists.
			if (listSubjects == null||listSubjects.size() == 0) {
				showNullContent(2,"暂无考试科目",null);
			}

			commonAdapter.notifyDataSetChanged(listCommon);
			zyAdapter.notifyDataSetChanged(listZy);

		} else {
			// The retry state appears only while nothing has loaded yet; its listener runs the
			// request again.
			if (listSubjects == null||listSubjects.size() == 0)
				showNullContent(3,null, new ItemListener() {

					@Override
					public void onSelectItems(int position) {
						applyNetWork();
					}
				});
		}
		return null;

	}

	@Override
	public void onError(VolleyError error) {
		super.onError(error);
		// After a network error, subjects already shown stay visible; otherwise a retry state
		// (kind 1) reruns the request.
		if (listSubjects == null||listSubjects.size() == 0)
			showNullContent(1,null, new ItemListener() {

				@Override
				public void onSelectItems(int position) {
					applyNetWork();
				}
			});
	}

	private void submit(String id,String childIds)
	{


        // One dialog covers both chained requests; every success, failure and error path dismisses
        // it.
        final BetterDialog betterDialog = new BetterDialog(this);
		betterDialog.setTextTip("正在提交");
		betterDialog.show();
        // 提交
		HashMap<String,String> map = new HashMap<>();
		map.put("subject_id",id);
		map.put("subject_child_ids",childIds);
		// Login info must be present here, since user_id is read from it without a check.
		map.put("user_id", BaseApplication.getLoginInfo().user_id);

		HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_editsubject), map,
				new HttpListener() {

					@Override
					public String onSuccess(String response) {
						String json = ExamSubjectActivity.super.onSuccess(response);
						if (json != null) {
							// 解析数据

							HashMap<String,String> map = new HashMap<String, String>();
							map.put("user_id", BaseApplication.getLoginInfo().user_id);

							// User info is fetched again after the edit so the stored login info
							// carries the new subject name.
							HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getmyinfo), map,
									new HttpListener() {

										@Override
										public String onSuccess(String response) {
											betterDialog.dismiss();
											String json = ExamSubjectActivity.super.onSuccess(response);
											if (json != null) {
												ToastBetter.show(ExamSubjectActivity.this, "提交成功", Toast.LENGTH_SHORT);
												BaseApplication.setLoginInfo(json);
												String name = BaseApplication.getLoginInfo().subject_name;
												// id is parsed with Integer.parseInt, so a pid that
												// is not a decimal integer throws here; the same id
												// and name are stored for chapter, live and vip
												// subjects.
												BaseApplication.setChapterSubject(Integer.parseInt(id), name);
												BaseApplication.setLiveSubject(Integer.parseInt(id), name);
												BaseApplication.setVipSubject(Integer.parseInt(id), name);
												startActivity(MainActivity.class);
											}else
												ToastBetter.show(ExamSubjectActivity.this, "提交失败", Toast.LENGTH_SHORT);

											return null;
										}

										@Override
										public void onError(VolleyError error) {
											ToastBetter.show(ExamSubjectActivity.this, "提交失败", Toast.LENGTH_SHORT);
											betterDialog.dismiss();

										}

									});
						} else {
							betterDialog.dismiss();
							ToastBetter.show(ExamSubjectActivity.this, "提交失败", Toast.LENGTH_SHORT);
						}
						return null;
					}

					@Override
					public void onError(VolleyError error) {
						betterDialog.dismiss();
						ToastBetter.show(ExamSubjectActivity.this, "提交失败，请检查网络连接", Toast.LENGTH_SHORT);
					}
				});
	}

}
