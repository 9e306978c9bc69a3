/*
 * Shows one purchased item in two tabs, live and replay, each a fragment built from the vip_id and
 * vip_name extras of the launching intent. The tab selector and the view pager drive each other:
 * tapping a tab moves the pager, and a page change marks the matching tab. The fragment list must
 * keep the same order as the tab labels, because both use the same index.
 */
package com.obvanix.app.account.activity.Live;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.fragment.VipBuyLiveFragment;
import com.obvanix.app.account.fragment.VipBuyRetryFragment;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class VipBuyInfoActivity extends BaseFragmentActivity implements VipBuyLiveFragment.OnFragmentInteractionListener, VipBuyRetryFragment.OnFragmentInteractionListener {
    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    VipBuyLiveFragment mLiveFragment;
    VipBuyRetryFragment mRetryFragment;
    List<BaseFragment> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_buy_info);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Expects the intent to carry extras. The name becomes the title and is also passed to the
        // replay fragment.
        setTitle(getIntent().getExtras().getString("vip_name"));
        mSelectItems.setItems(new String[]{"直播", "回放"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        list = new ArrayList<>();
        mLiveFragment = VipBuyLiveFragment.newInstance(getIntent().getExtras().getString("vip_id"), "");
        mRetryFragment = VipBuyRetryFragment.newInstance(getIntent().getExtras().getString("vip_id"), getIntent().getExtras().getString("vip_name"));
        // Live goes at index 0 and replay at index 1, matching the order of the labels given to
        // mSelectItems.
        list.add(mLiveFragment);
        list.add(mRetryFragment);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter returns the prebuilt fragments from list rather than creating new ones, so
        // both getItem and getCount follow that list.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return list.get(i);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
