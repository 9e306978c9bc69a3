/*
 * Shows a download-management screen with two tabs, each a DownFloaderFragment for the
 * "DOWN_CHAPTER" or "DOWN_BACK" download type, above a bar that shows device storage. The
 * SelectItemsView tabs and the ViewPager drive each other: a tab tap sets the pager page, and a
 * swipe moves the tab highlight. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, and while registered each completed "DOWN_CHAPTER" download refreshes the storage
 * bar.
 */
package com.obvanix.app.account.activity.downmanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.R;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.fragment.DownFloaderFragment;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownFloderActivity extends BaseFragmentActivity {

	@Bind(R.id.viewPager)
	ViewPager mViewPager;
	@Bind(R.id.btn_bianji)
	Button mBtnBianji;
	@Bind(R.id.selectItems)
	SelectItemsView mSelectItems;
	@Bind(R.id.progress)
	ProgressBar mProgressBar;
	@Bind(R.id.tv_size)
	TextView mTvSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chapter_down);
		this.setTitle("下载管理");
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initData();
		changeSize();
	}

	private void initData() {
		// Labels match the fragments added below by index: position 0 is the DOWN_CHAPTER list and
		// position 1 is the DOWN_BACK list.
		mSelectItems.setItems(new String[] { "视频", "回放" }, new ItemListener() {

			@Override
			public void onSelectItems(int position) {
				mViewPager.setCurrentItem(position);
			}
		}, mViewPager);
		List<Fragment> listFragments = new ArrayList<Fragment>();
		mBtnBianji.setVisibility(View.GONE);
		DownFloaderFragment mVideoFragment = DownFloaderFragment.newInstance("DOWN_CHAPTER", "");
		DownFloaderFragment mPlayBackFragment = DownFloaderFragment.newInstance("DOWN_BACK", "");
		listFragments.add(mVideoFragment);
		listFragments.add(mPlayBackFragment);
		// The order of listFragments fixes the page positions that the tab listener and
		// onPageSelected pass to each other.
		ObvaNixModel.setViewPagerAdapter(DownFloderActivity.this, mViewPager, listFragments, null);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step when the user swipes instead of tapping a tab.
				mSelectItems.changeSelected(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}
	public void changeSize() {
		try {
			mTvSize.setText("手机存储：总空间" + BaseUtil.getSDAllSize() + " / 剩余" + BaseUtil.getSDAvailableSize());
			// Progress is measured against a max of 1000, so a getPercentSDSize value of 537 fills
			// 53.7% of the bar; any exception from the size lookups is printed and the previous
			// display is kept.
			mProgressBar.setMax(1000);
			mProgressBar.setProgress(BaseUtil.getPercentSDSize());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops DownEvent delivery to the destroyed activity; a failure in the
		// DataSet save that follows is only printed.
		EventBus.getDefault().unregister(this);
		try {
			DataSet.saveData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Subscribe
    public void onEventMainThread(DownEvent downEvent) {
		if (TextUtils.equals(downEvent.type,"DOWN_CHAPTER")) {
			// 3: download completed
			if(downEvent.event==3){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						changeSize();
					}
				});
			}
		}
    }
}
