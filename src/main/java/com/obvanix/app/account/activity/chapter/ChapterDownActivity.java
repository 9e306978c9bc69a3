/*
 * Lets the user choose chapter videos or handouts to download, using two tabs over a ViewPager
 * whose pages are built from the result string sent by ChapterContentActivity. The tab strip and
 * the pager mirror each other: choosing a tab moves the pager, and swiping to a page marks the
 * matching tab. Both the edit button and the header action open ChapterDownFloderActivity. A
 * footer shows the downloaded size, the free space and a usage bar. On destroy, both download data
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
import com.obvanix.app.account.fragment.ChapterDownPptFragment;
import com.obvanix.app.account.fragment.ChapterDownVideoFragment;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class ChapterDownActivity extends BaseFragmentActivity implements ChapterDownVideoFragment.OnFragmentInteractionListener, ChapterDownPptFragment.OnFragmentInteractionListener {

    @Bind(R.id.selectItems)
    SelectItemsView mSelectItems;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.tv_size)
    TextView mTvSize;
    @Bind(R.id.btn_bianji)
    Button mBtnBianji;
    private String result;
    private ChapterDownVideoFragment mVideoFragment;
    private ChapterDownPptFragment mPptFragment;
    private List<Fragment> listFragments;
    @Bind(R.id.progress)
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_down);
        setTitle("章节课下载");
        // Binding must follow setContentView and come before initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
        // Any exception from changeSize is printed and dropped, so the screen still opens even if
        // the size text or bar is not filled in.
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

        mBtnBianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ChapterDownFloderActivity.class);
            }
        });
        showHideRight(true, "管理", R.attr.head_down_icon, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                startActivity(ChapterDownFloderActivity.class);
            }
        });
        result = getIntent().getExtras().getString("result");
        listFragments = new ArrayList<>();
        // Both pages receive the same result; the video page gets "0" as its second argument and
        // the handout page gets an empty string.
        mVideoFragment = ChapterDownVideoFragment.newInstance(result, "0");
        mPptFragment = ChapterDownPptFragment.newInstance(result, "");
        listFragments.add(mVideoFragment);
        listFragments.add(mPptFragment);

        // Page order matches tab order, 0 for video and 1 for handouts, so a tab position is used
        // directly as the page index.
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
                // Keeps the tab strip in step after a swipe, the reverse of the tab listener
                // above.
                mSelectItems.changeSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onFragmentInteraction(Uri uri) {
        if ("refresh".equals(uri.getPath())) {
        }
    }

    public void changeSize() {
        mTvSize.setText("已下载 " + BaseUtil.getHasDownSize() + "    剩余 " + BaseUtil.getSDAvailableSize() + "可用");
        mProgressBar.setMax(100);
        // Progress is the downloaded share of downloaded plus free space, as a percent; for
        // example, 300 downloaded and 700 free gives 300*100/1000 = 30. If both are 0, the double
        // division yields NaN, which the int cast turns into 0.
        mProgressBar.setProgress((int) ((BaseUtil.getHasDown() * 100L) * 1.0 / (BaseUtil.getHasDown() + BaseUtil.getSDAvaliable()) * 1.0));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving both sets here persists any download changes made while this screen was open.
        DataSet.saveData();
        DataSetPPT.saveData();
    }
}
