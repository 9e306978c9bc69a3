package com.obvanix.app.account.activity.chapter;

import android.net.Uri;
import android.os.Bundle;

import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.fragment.ChapterPPTIntroFragment;

/**
 * Shows the lecture of the "chapter" extra: the downloaded page when there is one, else its
 * lecture_url. Callers also pass "chapterList" (and sometimes "result"), which this screen does not
 * need.
 */
public class ChapterPPTActivity extends BaseFragmentActivity implements ChapterPPTIntroFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_ppt);
        Chapter chapter = (Chapter) getIntent().getExtras().getSerializable("chapter");
        setTitle(chapter.name);
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, ChapterPPTIntroFragment.newInstance(chapter.lecture_url, chapter.video_id))
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
