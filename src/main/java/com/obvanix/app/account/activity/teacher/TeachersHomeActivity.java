/*
 * Shows three fragment pages in a ViewPager under a tab strip of three labels. onCreate inflates
 * the layout, binds the two view fields and then builds the tabs and pages. Tapping a tab moves
 * the pager to the same index, so the order of the labels must match the order in which the
 * fragments are added to the list. The pager, the fragment list and the tab view are then handed
 * together to ObvaNixModel.setViewPagerAdapter.
 */
package com.obvanix.app.account.activity.teacher;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.fragment.TeacherCourseFragment;
import com.obvanix.app.account.fragment.TeacherQAFragment;
import com.obvanix.app.account.fragment.TeacherWeiBoFragment;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.view.SelectItemsView;

import java.util.ArrayList;
import java.util.List;

public class TeachersHomeActivity extends BaseFragmentActivity implements
        TeacherWeiBoFragment.OnFragmentInteractionListener, TeacherCourseFragment.OnFragmentInteractionListener,TeacherQAFragment.OnFragmentInteractionListener {
    @Bind(R.id.selectItems)
    SelectItemsView selectItemsView;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    private List<Fragment> listFragments = null;
    private TeacherWeiBoFragment weiboFragment;
    private TeacherCourseFragment teacherCourseFragment;
    private TeacherQAFragment teacherQAFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers_home);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout; initData relies on both fields already being set.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        selectItemsView.setItems(new String[]{"主页","课程表","答疑社区"}, new ItemListener() {
            @Override
            public void onSelectItems(int selectPosition) {
                mViewPager.setCurrentItem(selectPosition);
            }
        });

        // List index 0 is shown under the first tab, 1 under the second and 2 under the third.
        listFragments = new ArrayList<Fragment>();
        weiboFragment = TeacherWeiBoFragment.newInstance("", "");
        teacherCourseFragment = TeacherCourseFragment.newInstance("", "");
        teacherQAFragment = TeacherQAFragment.newInstance("", "");
        listFragments.add(weiboFragment);
        listFragments.add(teacherCourseFragment);
        listFragments.add(teacherQAFragment);
        // With three pages, a limit of 3 keeps every page's fragment alive instead of letting it
        // be destroyed when it is swiped off screen.
        mViewPager.setOffscreenPageLimit(3);
        ObvaNixModel.setViewPagerAdapter(this,mViewPager, listFragments,selectItemsView);


    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


}
