/*
 * Live lessons tab with a selector bar above a ViewPager of two child fragments, today's live
 * lessons and upcoming ones. After the activity is created it shows its content at once and builds
 * the selector, the pager listener and the page list. Tapping a selector item moves the pager, and
 * swiping the pager moves the selection, so the two stay in step. refreshData forwards a refresh
 * to both children once they exist.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播fragment
 */
public class MainLiveFragment extends BaseFragment {
    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    private TodayLiveFragment mTodayFragment;
    private NearerLiveFragment mNearFragment;
    private boolean refreshData;
    private List<Fragment> listFragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_live, container,
                false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent(true);
        initData();
    }

    public void showSelectItem() {
        // Label positions 0 and 1 match the order of listFragments in initData, today first, then
        // upcoming.
        mSelectItems.setItems(new String[]{"今日直播课", "近期直播课"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
    }

    private void initData() {
        showSelectItem();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the selector in step when the page changes by swiping.
                mSelectItems.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        listFragments = new ArrayList<>();
        mTodayFragment = TodayLiveFragment.newInstance("", "");
        mNearFragment = NearerLiveFragment.newInstance("", "");
        listFragments.add(mTodayFragment);
        listFragments.add(mNearFragment);

        // The order of listFragments fixes the page indices the selector relies on.
        ObvaNixModel.setViewPagerAdapter(this, mViewPager, listFragments, null);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void refreshData() {
        // The null checks cover a call made before initData has created the children.
        if (mTodayFragment != null) {
            mTodayFragment.refresh();
        }
        if (mNearFragment != null) {
            mNearFragment.refresh();
        }
    }
}
