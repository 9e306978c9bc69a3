/*
 * Shows a chapter's content in a MainChapterContentFragment built from the launching intent's
 * extras and adds a header download action. That action opens ChapterDownActivity with the
 * fragment's loaded result string, or shows a toast when nothing has loaded yet. initData must run
 * after setContentView because the fragment is added into R.id.content.
 */
package com.obvanix.app.account.activity.chapter;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.MainChapterContentFragment;
import com.obvanix.app.account.view.ToastBetter;

public class ChapterContentActivity extends BaseFragmentActivity implements ChapterFragment.OnFragmentInteractionListener {


    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private MainChapterContentFragment mChapterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_content);
        initData();
    }

    private void initData() {
        // getExtras() must not be null; a missing "id" reads as 0 and a missing "bStart" as false.
        setTitle(getIntent().getExtras().getString("intro"));
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        mChapterFragment = new MainChapterContentFragment(getIntent().getExtras().getInt("id"), getIntent().getExtras().getBoolean("bStart"));
        transaction.add(R.id.content, mChapterFragment);
        transaction.commit();
        showHideRight(true, "下载", R.attr.head_down_icon, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                // A null or empty result both count as not loaded yet, so the download screen
                // never opens without data.
                if (mChapterFragment == null || mChapterFragment.result == null || TextUtils.isEmpty(mChapterFragment.result)) {
                    ToastBetter.show(ChapterContentActivity.this, "数据暂未加载出", Toast.LENGTH_SHORT);
                    return;
                }
                Bundle mBundle = new Bundle();
                // The raw result string is the only data handed on, and ChapterDownActivity reads
                // it back under the same "result" key.
                mBundle.putString("result", mChapterFragment.result);
                startActivity(ChapterDownActivity.class, mBundle);
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
