/*
 * Manages chapter videos and handouts that are already downloaded. It uses the same layout as
 * ChapterDownActivity, with tabs over a two-page ViewPager, but hides the edit button and creates
 * both pages with empty arguments. Tabs and pages stay in step in both directions. A "refresh" uri
 * from either page recomputes the downloaded size, free space and usage bar. On destroy, both data
 * sets are saved.
 */
package com.obvanix.app.account.activity.chapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.db.DataSetPPT;
import com.obvanix.app.account.fragment.ChapterDownFloaderPptFragment;
import com.obvanix.app.account.fragment.ChapterDownFloaderVideoFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class ChapterDownFloderActivity extends BaseFragmentActivity implements ChapterDownFloaderVideoFragment.OnFragmentInteractionListener ,ChapterDownFloaderPptFragment.OnFragmentInteractionListener{

    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tv_size)
    TextView mTvSize;
    @Bind(R.id.btn_bianji)
    Button mBtnBianji;
    private ChapterDownFloaderVideoFragment mVideoFragment;
    private ChapterDownFloaderPptFragment mPptFragment;
    private List<Fragment> listFragments;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the download screen's layout, so the ids bound by the view binder are the same
        // ones.
        setContentView(R.layout.activity_chapter_down);
        setTitle("章节课下载管理");
        ButterKnife.bind(this);
        initData();
        try {
            changeSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initData() {
        mSelectItems.setItems(new String[]{"视频", "讲义"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
        listFragments = new ArrayList<>();
        // The edit button opens this screen, so it is hidden here.
        mBtnBianji.setVisibility(View.GONE);
        // Neither page takes a result string, unlike the download screen.
        mVideoFragment = ChapterDownFloaderVideoFragment.newInstance("", "");
        mPptFragment = ChapterDownFloaderPptFragment.newInstance("", "");
        listFragments.add(mVideoFragment);
        listFragments.add(mPptFragment);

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
    }


    @Override
    public void onFragmentInteraction(Uri uri) {
        // Only a "refresh" path triggers a recount; any other uri is ignored.
        if ("refresh".equals(uri.getPath())) {
            try {
                changeSize();
            }catch (Exception e) {
                // A failed recount only prints its stack trace, so the fragment's callback returns
                // normally.
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public void changeSize() {
        mTvSize.setText("已下载 " + BaseUtil.getHasDownSize() + "    剩余 " + BaseUtil.getSDAvailableSize() + "可用");
        mProgressBar.setMax(100);
        // Uses the same percent formula as the download screen; for example, 50 downloaded and 150
        // free gives 50*100/200 = 25, and 0 and 0 gives NaN, which casts to 0.
        mProgressBar.setProgress((int) ((BaseUtil.getHasDown() * 100L) * 1.0 / (BaseUtil.getHasDown() + BaseUtil.getSDAvaliable()) * 1.0));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists whatever the two pages changed in the download data sets during this visit.
        DataSet.saveData();
        DataSetPPT.saveData();
    }


}
