/*
 * Static helpers for screens: switching a row of tab-like items, setting status bar text color on
 * MIUI and Flyme through reflection, flattening and linking a three-level chapter tree, wiring a
 * fragment list into a ViewPager, and switching a pull-to-refresh list between refresh-only and
 * load-more modes. The class has no fields, so each method works only on its arguments.
 * modelChapterList changes the Chapter objects it is given, while openAllList builds a new list.
 */
package com.obvanix.app.account.modle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ObvaNixModel {

    /**
     * 点击切换 方法
     */
    public static void switchItems(final RelativeLayout[] rls, final ImageView[] ivs, final TextView[] tvs, final ItemListener itemListener) {
        // Item 0 starts out selected. A selected item is marked by disabling its views, so while
        // it stays selected, taps on it do not reach the listener.
        changeItems(rls, ivs, tvs, 0);
        for (int i = 0; i < rls.length; i++) {
            // Copied into a final local so that each click listener keeps its own index.
            final int index = i;
            rls[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    changeItems(rls, ivs, tvs, index);
                    itemListener.onSelectItems(index);
                }
            });
        }
    }

    /**
     * Disables the three views at index and enables all the others. ivs and tvs must hold at least
     * rls.length elements, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static void changeItems(RelativeLayout[] rls, ImageView[] ivs, TextView[] tvs, int index) {
        for (int i = 0; i < rls.length; i++) {
            if (index == i) {
                rls[i].setEnabled(false);
                ivs[i].setEnabled(false);
                tvs[i].setEnabled(false);
            } else {
                rls[i].setEnabled(true);
                ivs[i].setEnabled(true);
                tvs[i].setEnabled(true);
            }
        }
    }

    /**
     * 设置MIUI / Flyme 状态栏文字颜色
     *
     * @param type    0 白色  1 黑色
     * @return 是否设置成功
     */
    private static boolean setStatusBarTextColor(Activity context, int type) {
        // Stays false when the device is neither MIUI V6 nor Flyme, or when any reflective step
        // throws, because the exception is caught and dropped.
        boolean bSuccess = false;

        if (BaseUtil.isMiUIV6()) {
            // 小米MIUI V6
            Window window = context.getWindow();
            Class<?> clazz = window.getClass();
            try {
                // Flag values and the setExtraFlags method are looked up by name at run time, so
                // this code does not depend on MIUI classes at compile time.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
                int transparentFlag = field.getInt(layoutParams);
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // type 0 passes only the transparent flag, type 1 passes transparent and dark mode
                // together, and any other value passes 0 with the dark mode flag as the second
                // argument.
                if (type == 0) {
                    extraFlagField.invoke(window, transparentFlag, transparentFlag);
                } else if (type == 1) {
                    extraFlagField.invoke(window, transparentFlag | darkModeFlag, transparentFlag | darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                bSuccess = true;
            } catch (Exception e) {

            }
        } else if (BaseUtil.isFlyme()) {
            // 魅族Flyme
            Window window = context.getWindow();
            if (window != null) {
                try {
                    // On Flyme, every type ORs the dark icon bit into meizuFlags and writes the
                    // attributes back to the window; this path sets the bit and never clears it.
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    value |= bit;
                    meizuFlags.setInt(lp, value);
                    window.setAttributes(lp);
                    bSuccess = true;
                } catch (Exception e) {

                }
            }
        }

        return bSuccess;
    }

    /**
     * 更改状态栏文字颜色
     */
    @TargetApi(19)
    public static void setTranslucentStatus(Activity context, int type) {
        setStatusBarTextColor(context, type);
    }

    /**
     * Flattens up to three levels in pre-order: each chapter is followed by its children, and each
     * child by its own children; a fourth level is left out. For [A(B(C)), D] the result is A, B,
     * C, D. A null list returns null, and the entries are the same Chapter objects, not copies.
     */
    public static List<Chapter> openAllList(List<Chapter> chapters) {

        if (chapters == null) {
            return null;
        }

        List<Chapter> childChapters = new ArrayList<Chapter>();
        for (Chapter chapter : chapters) {
            childChapters.add(chapter);
            if (chapter.children != null) {
                for (Chapter chapterc : chapter.children) {
                    childChapters.add(chapterc);
                    if (chapterc.children != null) {
                        for (Chapter chaptercc : chapterc.children) {
                            childChapters.add(chaptercc);
                        }
                    }
                }
            }
        }

        return childChapters;
    }

    /**
     * Links a tree of up to three levels in place. parentChapter points one level up and is null
     * at the top. bHasLBrother is false only for the last of a set of siblings. nextChapter is set
     * level by level as described below.
     */
    public static void modelChapterList(List<Chapter> chapters) {
        if (chapters == null) {
            return;
        }
        for (int i = 0; i < chapters.size(); i++) {

            Chapter chapter = chapters.get(i);
            chapter.parentChapter = null;

            // Top level: both branches set nextChapter the same way, to the first child or to null
            // when there are none, so only bHasLBrother depends on being last.
            if (i == (chapters.size() - 1)) {
                chapter.bHasLBrother = false;
                if (chapter.children == null || chapter.children.size() == 0) {
                    chapter.nextChapter = null;
                } else {
                    chapter.nextChapter = chapter.children.get(0);
                }
            } else {
                chapter.bHasLBrother = true;
                if (chapter.children == null || chapter.children.size() == 0) {
                    chapter.nextChapter = null;
                } else {
                    chapter.nextChapter = chapter.children.get(0);
                }
            }

            // A null children list skips the lower levels; an empty list just runs no iterations.
            if (chapter.children == null) {
                continue;
            }

            for (int j = 0; j < chapter.children.size(); j++) {

                Chapter childChapter = chapter.children.get(j);
                childChapter.parentChapter = chapter;
                // Second level: a last child points to its first child or to null; any other child
                // points to its first child, or else to its next sibling.
                if (j == (chapter.children.size() - 1)) {
                    childChapter.bHasLBrother = false;
                    if (childChapter.children == null || childChapter.children.size() == 0) {
                        childChapter.nextChapter = null;
                    } else {
                        childChapter.nextChapter = childChapter.children.get(0);
                    }
                } else {
                    childChapter.bHasLBrother = true;
                    if (childChapter.children == null || childChapter.children.size() == 0) {
                        childChapter.nextChapter = chapter.children.get(j + 1);
                    } else {
                        childChapter.nextChapter = childChapter.children.get(0);
                    }
                }

                if (childChapter.children == null) {
                    continue;
                }

                for (int m = 0; m < childChapter.children.size(); m++) {
                    childChapter.children.get(m).parentChapter = childChapter;
                    // Third level: the last grandchild points to the sibling after its parent if
                    // the parent has one, else to null; the others point to the next grandchild.
                    // E.g. under A with children B(C1, C2) and D: C1 goes to C2, and C2 goes to D.
                    if (m == (childChapter.children.size() - 1)) {
                        childChapter.children.get(m).bHasLBrother = false;
                        if (!childChapter.bHasLBrother) {

                            childChapter.children.get(m).nextChapter = null;

                        } else {
                            childChapter.children.get(m).nextChapter = chapter.children.get(j + 1);
                        }
                    } else {
                        childChapter.children.get(m).bHasLBrother = true;
                        childChapter.children.get(m).nextChapter = childChapter.children.get(m + 1);
                    }
                }
            }
        }
    }

    /**
     * Builds a FragmentPagerAdapter over listFragments. It uses the child fragment manager when
     * object is a Fragment and the support fragment manager when it is a FragmentActivity. For any
     * other object the adapter stays null and null is set on the pager. The list is read on every
     * getCount and getItem call, so a change in its size must be followed by notifyDataSetChanged.
     */
    public static FragmentPagerAdapter setViewPagerAdapter(Object object, ViewPager mViewPager, final List<Fragment> listFragments, final SelectItemsView selectItemsView) {

        FragmentPagerAdapter fragmentPagerAdapter = null;
        if (object instanceof Fragment) {
            fragmentPagerAdapter = new FragmentPagerAdapter(((Fragment) object).getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return listFragments.get(position);
                }

                @Override
                public int getCount() {
                    return listFragments.size();
                }
            };
        } else if (object instanceof FragmentActivity) {
            fragmentPagerAdapter = new FragmentPagerAdapter(((FragmentActivity) object).getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return listFragments.get(position);
                }

                @Override
                public int getCount() {
                    return listFragments.size();
                }
            };
        }

        mViewPager.setAdapter(fragmentPagerAdapter);
        // Only when a SelectItemsView is given, each page selection, whether from a swipe or from
        // setCurrentItem, is passed to it by position.
        if (selectItemsView != null) {
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectItemsView.changeSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        return fragmentPagerAdapter;


    }

    /**
     * Decides from listCache's size whether more items can be loaded. Under ConfigNormal.limit
     * (20) items, only pull-down refresh is allowed and a footer is shown; otherwise pulling from
     * both ends is on and the footer is removed. E.g. 12 items give PULL_FROM_START plus a footer,
     * and 20 give BOTH. The footer is returned so the caller can keep it and pass it back, which
     * stops it from being added twice.
     */
    public static View pullListviewStatus(Activity activity, List listCache, PullToRefreshListView mRecycler, View footerView) {

        if (listCache.size() < ConfigNormal.limit) {
            mRecycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (footerView == null) {
                footerView = LayoutInflater.from(activity).inflate(R.layout.adapter_footerview, null);
                mRecycler.getRefreshableView().addFooterView(footerView);
            }
        } else {
            mRecycler.setMode(PullToRefreshBase.Mode.BOTH);
            if (footerView != null) {
                mRecycler.getRefreshableView().removeFooterView(footerView);
                footerView = null;
            }
        }

        return footerView;
    }
}
