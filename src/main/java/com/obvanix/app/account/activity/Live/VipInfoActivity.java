/*
 * Shows one VIP course's details. It first renders a VIPInfo passed in the intent extras, then
 * asks the server for fresh details and renders the JSON reply into the same views in onSuccess.
 * Three fragments sit in a ViewPager that is kept in step with a tab strip in both directions. The
 * buy button branches on login state and sale status. A payment screen that returns RESULT_OK for
 * request code 273 triggers a refresh and a success dialog. Requests carry the tag
 * "VipInfoActivity", and onDestroy cancels them by that tag.
 */
package com.obvanix.app.account.activity.Live;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.PayInfoActivity;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.VIPInfo;
import com.obvanix.app.account.colorUi.widget.ColorTextView;
import com.obvanix.app.account.dialog.DialogBuySuccess;
import com.obvanix.app.account.fragment.CourseIntroFragment;
import com.obvanix.app.account.fragment.CourseListFragment;
import com.obvanix.app.account.fragment.TeacherFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ToastBetter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程详情
 */
public class VipInfoActivity extends BaseFragmentActivity implements CourseIntroFragment.OnFragmentInteractionListener,
		CourseListFragment.OnFragmentInteractionListener, TeacherFragment.OnFragmentInteractionListener {
	/**
	 * The list order (intro, schedule, teachers) must match the tab labels in initData, because
	 * tab index and page position are used as the same number.
	 */
	private List<Fragment> listFragments;
	private CourseIntroFragment mCourseIntroFragment;
	private CourseListFragment mCourseListFragment;
	private TeacherFragment mTeacherFragment;
	@Bind(R.id.selectItems)
	SelectItemsView mSelectItemView;

	@Bind(R.id.viewPager)
	ViewPager mViewPager;
	@Bind(R.id.btn_vipbuy)
	ColorTextView mBtnVipBuy;
	@Bind(R.id.tvVipName)
	TextView mTvName;
	@Bind(R.id.tv_teachers)
	TextView mTvTeachers;
	@Bind(R.id.tv_coursenum)
	TextView mTvCourseNumber;
	@Bind(R.id.tv_time)
	TextView mTvTime;
	@Bind(R.id.tv_other)
	TextView mTvOther;
	@Bind(R.id.tv_price)
	TextView mTvPrice;

	/**
	 * This field starts as the object from the intent and is replaced by the parsed server reply
	 * in onSuccess.
	 */
	private VIPInfo mVipInfo;
	@Bind(R.id.tv_other1)
	TextView mTvOther1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_info);
		this.setTitle("课程详情");
		// Binding must follow setContentView and come before initData, because initData and
		// showItems use the bound views right away.
		ButterKnife.bind(this);
		initData();
	}

	/**
	 * The request sends only the current course id. The tag is the one onDestroy cancels.
	 */
	public void refreshDetail() {
		HashMap<String, String> param = new HashMap<>();
		param.put("id", mVipInfo.id);
		HttpBetter.applyNetWork(getString(R.string.url_vip_coursedetail), param, this, "VipInfoActivity");
	}

	private void initData() {
		// This requires extras that hold a Serializable under "vip". The fragments below read a
		// separate "vip_id" extra, while the detail request uses mVipInfo.id.
		mVipInfo = (VIPInfo) getIntent().getExtras().getSerializable("vip");
		// Rendering the passed object first fills the screen before the network reply arrives.
		showItems(mVipInfo);
		refreshDetail();

		mSelectItemView.setItems(new String[]{"课程介绍", "课程表", "老师介绍"}, new ItemListener() {

			@Override
			public void onSelectItems(int index) {
				mViewPager.setCurrentItem(index);
			}
		});

		mCourseIntroFragment = CourseIntroFragment.newInstance(getIntent().getExtras().getString("vip_id"), "");
		mCourseListFragment = CourseListFragment.newInstance(getIntent().getExtras().getString("vip_id"), "");
		mTeacherFragment = TeacherFragment.newInstance(getIntent().getExtras().getString("vip_id"), "");
		listFragments = new ArrayList<Fragment>();
		listFragments.add(mCourseIntroFragment);
		listFragments.add(mCourseListFragment);
		listFragments.add(mTeacherFragment);

		// A limit of 3 covers all three pages, so none of the fragments is torn down while the
		// user swipes between them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return listFragments.get(position);
			}

			@Override
			public int getCount() {
				return listFragments.size();
			}
		});

		// Swiping updates the tab strip, just as tapping a tab moves the pager above.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mSelectItemView.changeSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
	}

	/**
	 * The parameter shadows the field of the same name, so the click listener captures the object
	 * passed in. Because each call installs a new listener, the listener always follows the latest
	 * render.
	 */
	private void showItems(final VIPInfo mVipInfo) {
		// The shown price is discount times price with two decimals. For example, a discount of
		// 0.8 and a price of 199 display as ¥ 159.20.
		mTvPrice.setText(Html.fromHtml("<small>¥</small> " + new DecimalFormat("0.00").format(mVipInfo.discount * mVipInfo.price)));
		mTvCourseNumber.setText(mVipInfo.quantity + "课时");
		mTvTime.setText(BaseUtil.getTimeStr(mVipInfo.begin_time) + " - " + BaseUtil.getTimeStr(mVipInfo.end_time));
		mTvTeachers.setText(mVipInfo.teacher_names);
		mTvName.setText(mVipInfo.name);
		// Status values other than 1, 2, 3, 4 and 7 match no case, so the status labels and the
		// button keep whatever text they already had.
		switch (mVipInfo.sell_status) {
			case 1://即将开售
				// When is_limit is 1, the seat limit is shown; otherwise a generic line is shown.
				// The countdown and the grey waiting button are the same in both branches.
				if (mVipInfo.is_limit == 1) {
					mTvOther.setText("仅售" + mVipInfo.sell_limit + "席");
					mTvOther1.setText("距开售" + BaseUtil.getJianGe(mVipInfo.sell_begin_time));
					mBtnVipBuy.setText("等待开抢");
					mBtnVipBuy.setAttrBg(R.attr.gray_fill_big);
				} else {
					mTvOther.setText("即将开售");
					mTvOther1.setText("距开售" + BaseUtil.getJianGe(mVipInfo.sell_begin_time));
					mBtnVipBuy.setText("等待开抢");
					mBtnVipBuy.setAttrBg(R.attr.gray_fill_big);
				}
				break;
			case 2://开售中
				if (mVipInfo.is_limit == 1) {
					mTvOther.setText("仅售" + mVipInfo.sell_limit + "席，还剩" + mVipInfo.sell_residue + "席位");
					mTvOther1.setText("距停售" + BaseUtil.getJianGe(mVipInfo.sell_end_time));
					mBtnVipBuy.setText("购买");
					mBtnVipBuy.setAttrBg(R.attr.red_fill_big);
				} else {
					mTvOther.setText("已有" + mVipInfo.sell_count + "人购买");
					mTvOther1.setText("距停售" + BaseUtil.getJianGe(mVipInfo.sell_end_time));
					mBtnVipBuy.setText("购买");
					mBtnVipBuy.setAttrBg(R.attr.red_fill_big);
				}
				break;
			case 3:
				mTvOther.setText("共" + mVipInfo.sell_count + "人购买");
				mTvOther1.setText("已售罄");
				mBtnVipBuy.setText("已售罄");
				mBtnVipBuy.setAttrBg(R.attr.gray_fill_big);
				break;
			case 4:
				mTvOther.setText("共" + mVipInfo.sell_count + "人购买");
				mTvOther1.setText("已停售");
				mBtnVipBuy.setText("已停售");
				mBtnVipBuy.setAttrBg(R.attr.gray_fill_big);
				break;
			case 7:
				mTvOther.setText("共" + mVipInfo.sell_count + "人购买");
				mTvOther1.setText("已购买");
				mBtnVipBuy.setText("已购买");
				mBtnVipBuy.setAttrBg(R.attr.green_fill_big);
				break;
		}
		// Login is checked first. Status 2 opens payment with request code 273, which
		// onActivityResult waits for. Status 7 opens the purchase info screen. Any other status
		// does nothing on click.
		mBtnVipBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseApplication.getLoginInfo().user_id == null) {
					ToastBetter.show(VipInfoActivity.this, "请先登录", Toast.LENGTH_SHORT);
					startActivity(LoginActivity.class);
				} else if (mVipInfo.sell_status == 2) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("vip", mVipInfo);
					startActivity(PayInfoActivity.class, bundle, 273);
				} else if (mVipInfo.sell_status == 7) {
					Bundle bundle = new Bundle();
					bundle.putString("vip_name", mVipInfo.name);
					bundle.putString("vip_id", mVipInfo.id);
					startActivity(VipBuyInfoActivity.class, bundle);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by tag stops this screen's pending requests once it is destroyed.
		HttpBetter.cancelAll("VipInfoActivity");
	}

	@Override
	public void onFragmentInteraction(Uri uri) {

	}

	@Override
	public void onError(VolleyError error) {
		super.onError(error);
	}

	@Override
	public String onSuccess(String result) {
		// The base class filters the raw reply. A null result means there is nothing to parse, so
		// the current display stays as it is.
		result = super.onSuccess(result);
		if (result != null) {
			mVipInfo = BaseApplication.gson.fromJson(result, VIPInfo.class);
			showItems(mVipInfo);
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match, so a cancelled payment neither refreshes
		// the screen nor shows the dialog.
		if (requestCode == 273 && resultCode == RESULT_OK) {
			refreshDetail();
			// The dialog reads mVipInfo.name before the refresh reply arrives, so it shows the
			// name already held.
			showSuccessDialog();
		}
	}

	public void showSuccessDialog() {
		// Only the onOutCancel path is handled here. It opens the purchase info screen with the
		// same name and id extras as the status 7 button.
		new DialogBuySuccess(this, mVipInfo.name, new OnDialogListener() {
			@Override
			public void onOutCancel() {
				super.onOutCancel();
				Bundle bundle = new Bundle();
				bundle.putString("vip_name", mVipInfo.name);
				bundle.putString("vip_id", mVipInfo.id);
				startActivity(VipBuyInfoActivity.class, bundle);
			}
		});
	}
}
