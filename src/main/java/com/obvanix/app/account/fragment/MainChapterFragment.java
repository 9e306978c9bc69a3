/*
 * Shows one of two child fragments in the R.id.chapter_content container: a list (tag "TAB5") or a
 * content view (tag "TAB6") for BaseApplication.currentChildSubjectid. setTabSelection does each
 * switch in one child transaction and also updates the host's back button, rotation, title and
 * right button by casting getActivity() to MainActivity, so the host must be a MainActivity.
 * initData picks the first view from whether a subject id is set. The list's onFragmentName
 * callback stores the chosen subject and opens the content view, and onClick and checkVisible
 * switch back to the list.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;

public class MainChapterFragment extends BaseFragment implements MainChapterListFragment.OnFragmentInteractionListener {

    /**
     * Child fragment manager, assigned in initData; setTabSelection and the hide helpers need it
     * set first.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private MainChapterListFragment mListFragment;
    private MainChapterContentFragment mContentFragment;
    /**
     * Start flag handed to the content fragment; set by onFragmentName and cleared by onClick.
     */
    private boolean bStart;

    public MainChapterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_chapter_main, container, false);
        setContentView(mainView);
        ButterKnife.bind(this, mainView);
        // The inflated layout goes to setContentView, and the view returned is whatever
        // BaseFragment.onCreateView builds.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showContent(true);
        initData();
    }

    private void initData() {
        // Must come before setTabSelection, which begins its transaction on this manager.
        fragmentManager = getChildFragmentManager();
        // An id of -1 opens the list; any other id, such as one stored earlier by onFragmentName,
        // opens that subject's content.
        if(BaseApplication.currentChildSubjectid == -1){
            setTabSelection(0);
        }else{
            setTabSelection(1);
        }

    }

    private void setTabSelection(int index) {
        // A new transaction is begun on every call and committed once after the switch, so each
        // switch is one commit.
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                // With a subject remembered, the list keeps a back button and rotates from 0 to
                // 180, the reverse of the content case's 180 to 0.
                if(BaseApplication.currentChildSubjectid != -1){
                    ((MainActivity) getActivity()).showHideBack(true);
                    ((MainActivity) getActivity()).showRoating(0, 180);
                }else{
                    ((MainActivity) getActivity()).showHideBack(false);
                }

                ((MainActivity) getActivity()).setTitle("章节课");
                ((MainActivity) getActivity()).showHideRight(false);
                mListFragment = (MainChapterListFragment) fragmentManager
                        .findFragmentByTag("TAB5");

                // An existing list fragment is reused only while its status tag is false;
                // otherwise a new instance is added under "TAB5".
                if (mListFragment != null && !mListFragment.getStatusTag()) {
                    transaction.setCustomAnimations(R.anim.slide_in_from_top, android.R.anim.fade_out);
                    hideContentFragments(transaction);
                    transaction.show(mListFragment);
                } else {
                    mListFragment = new MainChapterListFragment();
                    mListFragment.setStatusTag(false);
                    hideContentFragments(transaction);
                    transaction.add(R.id.chapter_content, mListFragment, "TAB5");
                }
                break;
            case 1:
                ((MainActivity) getActivity()).showHideBack(true);
                ((MainActivity) getActivity()).showDialog();
                ((MainActivity) getActivity()).showRoating(180, 0);
                ((MainActivity) getActivity()).setTitle(BaseApplication.currentChildSubjectname);

                mContentFragment = (MainChapterContentFragment) fragmentManager
                        .findFragmentByTag("TAB6");

                if (mContentFragment != null && !mContentFragment.getStatusTag()) {
                    transaction.setCustomAnimations(android.R.anim.fade_in, R.anim.slide_out_to_top);
                    hideListFragments(transaction);
                    transaction.show(mContentFragment);
                    // A reused content fragment is reloaded, because the subject id and bStart may
                    // have changed since it was last shown.
                    mContentFragment.loadId(BaseApplication.currentChildSubjectid,bStart);

                } else {
                    // A new content fragment gets the subject id and start flag through its
                    // constructor.
                    mContentFragment = new MainChapterContentFragment(BaseApplication.currentChildSubjectid,bStart);
                    mContentFragment.setStatusTag(false);
                    hideListFragments(transaction);
                    transaction.add(R.id.chapter_content, mContentFragment, "TAB6");
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        mListFragment = (MainChapterListFragment) fragmentManager
                .findFragmentByTag("TAB5");
        mContentFragment = (MainChapterContentFragment) fragmentManager
                .findFragmentByTag("TAB6");
        if (mListFragment != null) {
            transaction.hide(mListFragment);
        }
        if (mContentFragment != null) {
            transaction.hide(mContentFragment);
        }
    }

    private void hideListFragments(FragmentTransaction transaction) {
        mListFragment = (MainChapterListFragment) fragmentManager
                .findFragmentByTag("TAB5");
        if (mListFragment != null) {
            transaction.hide(mListFragment);
        }
    }

    private void hideContentFragments(FragmentTransaction transaction) {
        mContentFragment = (MainChapterContentFragment) fragmentManager
                .findFragmentByTag("TAB6");
        if (mContentFragment != null) {
            transaction.hide(mContentFragment);
        }
    }

    /**
     * Does nothing until a content fragment has been found or created.
     */
    public void setScrollView(){
        if(mContentFragment!=null){
            mContentFragment.setScrollView();
        }
    }




    @Override
    public void onFragmentName(String subjectName,int id,boolean start) {
        // The subject is stored globally, so initData chooses the content view when this fragment
        // is created again.
        BaseApplication.setcurrentSubjectid(id);
        BaseApplication.setcurrentSubjectName(subjectName);
        bStart = start;
        setTabSelection(1);
    }

    /**
     * Toggles the two views; bStart is cleared first, so reopening the content this way passes
     * false.
     */
    public void onClick(){
        bStart = false;
        if(mContentFragment !=null && mContentFragment.isVisible()){
            setTabSelection(0);
        }else{
            setTabSelection(1);
        }
    }

    /**
     * Returns true only when the content view was visible and a switch back to the list was
     * started.
     */
    public boolean checkVisible(){
        boolean bisVisible =false;
        if(mContentFragment !=null && mContentFragment.isVisible()){
            setTabSelection(0);
            bisVisible = true;
        }
        return bisVisible;
    }

    /**
     * Title follows whichever child is visible: the subject name for content, the fixed list title
     * otherwise.
     */
    public void setTitle() {
        if(mContentFragment !=null && mContentFragment.isVisible()){
            ((MainActivity) getActivity()).setTitle(BaseApplication.currentChildSubjectname);
        }else{
            ((MainActivity) getActivity()).setTitle("章节课");
        }
    }

}
