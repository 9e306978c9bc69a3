/*
 * Shows a paging banner of ads with a row of dot indicators and a timed auto-advance.
 * notifyDataSetChanged takes the ad list, builds one dot per ad and attaches a new BannerAdapter.
 * That adapter reports 1000 virtual pages, maps each page to an ad by position modulo the list
 * size, and starts on the middle page so the user can swipe both ways. A Handler runnable posted
 * in onStart and removed in onStop moves one page forward every 4000 ms unless
 * PageChangeListenerImpl has flagged a drag. The same listener highlights the dot for the selected
 * page. The views created in onCreateView must exist before notifyDataSetChanged is called.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;

import java.util.ArrayList;

public class BannerFragment extends Fragment {
    /**
     * Delay between automatic page moves, in milliseconds, as Handler.postDelayed reads it.
     */
    private static final long AUTO_SCROOL = 4000;
    /**
     * Virtual page count; with 3 ads the pages cycle 0,1,2,0,1,2 across all 1000 positions, so the
     * banner appears to loop.
     */
    private static final int BANNER_COUNT = 1000;
    private ArrayList<AdBean> adBeanArrayList;           //轮播图的资源

    private View layout;

    private ViewPager mViewPager;
    private LinearLayout mDotsLayout;
    private Handler mHandler = new Handler();
    private Runnable mRun;
    private boolean mIsDragging;
    /**
     * Dot views, indexed the same way as adBeanArrayList; onPageSelected looks them up by ad
     * index.
     */
    private ArrayList<ImageView> ListImageView = new ArrayList<ImageView>();
    /**
     * Set only by the one-argument constructor; initDots uses it as the context for dot views and
     * getItem passes it to every ImageFragment.
     */
    private MainActivity mainActivity;
    private BannerAdapter bannerAdapter;
    /** Raised for each data set; the first set keeps item ids equal to positions. */
    private int mDataVersion = -1;

    public BannerFragment(){

    }

    public BannerFragment(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_banner, container,false);

        mViewPager = (ViewPager) layout.findViewById(R.id.viewPager1);
        mViewPager.setOnPageChangeListener(new PageChangeListenerImpl());
        mDotsLayout = (LinearLayout) layout.findViewById(R.id.linearLayout1);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart posts a new runnable and onStop removes it, so the timer runs only while
        // the fragment is started.
        autoScrollBanner();

    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacks(mRun);
    }

    /**
     * 自动轮播图，用Handler定时切换到下一页
     */
    private void autoScrollBanner() {

        mRun = new Runnable() {
            @Override
            public void run() {
                // During a drag the page is left alone, but the runnable still reposts itself, so
                // auto scroll picks up again after the drag ends.
                if (!mIsDragging) {
                    int item = mViewPager.getCurrentItem();
                    // With no ads the adapter count is 0, so the page is not advanced.
                    if (adBeanArrayList != null && adBeanArrayList.size() != 0) {
                        mViewPager.setCurrentItem(++item);
                    }
                }
                mHandler.postDelayed(this, AUTO_SCROOL);
            }
        };
        mHandler.postDelayed(mRun, AUTO_SCROOL);

    }

    /**
     * 初始化ViewPager，设置Adapter
     */
    private void initViewPager(View layout) {


        bannerAdapter = new BannerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(bannerAdapter);
        // Starting at page 500 leaves 500 pages to swipe back and 499 forward before an end is
        // reached.
        mViewPager.setCurrentItem(BANNER_COUNT / 2);
    }

    /**
     * 设置轮播图的圆点
     */
    private void initDots(View layout) {
        // Clearing first stops dots from an earlier data set from piling up next to the new ones.
        ListImageView.clear();
        mDotsLayout.removeAllViews();
        for (int i = 0; adBeanArrayList != null && i < adBeanArrayList.size(); i++) {
            Log.e("getActivity", "" + getActivity());
            ColorFilterImageView imageView = new ColorFilterImageView(mainActivity);
            // The first dot starts out selected.
            if (i == 0) {
                imageView.setImageResource(R.drawable.banner_select);
            } else {
                imageView.setImageResource(R.drawable.banner_normal);
            }
            ListImageView.add(imageView);
            imageView.setPadding(5, 0, 5, 0);
            mDotsLayout.addView(imageView);
        }
    }


    /**
     * Uses mViewPager and mDotsLayout, so call it only after onCreateView. Dots are rebuilt
     * before the adapter, because onPageSelected indexes ListImageView.
     */
    public void notifyDataSetChanged(ArrayList<AdBean> ads) {
        adBeanArrayList = ads;
        // The first call raises the version from -1 to 0, so on the first data set item ids equal
        // positions.
        mDataVersion++;
        mViewPager.removeAllViews();
        initDots(layout);
        initViewPager(layout);
    }


    /**
     * 下面是轮播图的Adapter
     */


    class BannerAdapter extends FragmentPagerAdapter {

        public BannerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Example: with 3 ads, position 502 shows ad 502 % 3 = 1.
            return new ImageFragment(adBeanArrayList.get(position % adBeanArrayList.size()), mainActivity);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags cached fragments by item id, so new ids for each data set
            // make it build new ImageFragments instead of reusing pages from the old list. For
            // example, page 500 has id 500 at version 0 and id 1500 at version 1.
            return (long) mDataVersion * BANNER_COUNT + position;
        }

        @Override
        public int getCount() {
            // Reporting zero pages when there are no ads means getItem is never asked for a page,
            // so its modulo never divides by zero.
            return adBeanArrayList == null || adBeanArrayList.size() == 0 ? 0 : BANNER_COUNT;
        }

    }

    private class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle and settling clear the flag so auto scroll resumes.
            if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                mIsDragging = true;
            } else {
                mIsDragging = false;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; adBeanArrayList != null && i < adBeanArrayList.size(); i++) {
                ColorFilterImageView imageView = (ColorFilterImageView) ListImageView.get(i);
                // Maps the virtual page to its ad index; for example, page 503 with 3 ads selects
                // dot 2.
                if (arg0 % adBeanArrayList.size() == i) {
                    imageView.setImageResource(R.drawable.banner_select);
                } else {
                    imageView.setImageResource(R.drawable.banner_normal);
                }
            }
        }
    }
}
