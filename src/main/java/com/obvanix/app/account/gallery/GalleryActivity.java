/*
 * Shows a swipeable gallery of subjects loaded from the server and lets the user pick one.
 * onCreate binds the views and runs initData, which sets up the pager and requests the list.
 * onSuccess then builds an adapter over three back-to-back copies of the list and opens on the
 * middle copy. The page listener quietly jumps back into that copy near either end, so paging
 * seems endless. Tapping a page calls submit, which stores the subject locally or saves it on the
 * server and reloads the user's info, then opens the main screen.
 */
package com.obvanix.app.account.gallery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.PSubject;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class GalleryActivity extends BaseFragmentActivity {

    @Bind(R.id.view_pager)
    GalleryViewPager mViewPager;
    @Bind(R.id.rl)
    RelativeLayout mContainer;
    /**
     * Created in onSuccess once a non-empty list is parsed, and null before that.
     */
    GalleryAdapter adapter;
    /**
     * Subjects from the server; every adapter position maps to the index position % size.
     */
    private List<PSubject> pSubjectList;
    /**
     * Number of copies of the subject list laid end to end in the adapter; NUMBER / 2 picks the
     * starting copy (3 / 2 = 1, the middle one).
     */
    private int NUMBER = 3;
    private Handler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        setTitle("请选择科目");
        initData();
    }

    public void initData() {
        // Created on the UI thread with no looper argument, so the delayed runnables posted below
        // run on the UI thread too.
        myHandler = new Handler() {
        };

        mViewPager.setPageMargin(40);
        mViewPager.setCurrentItem(0);

        // With the 40 pixel page gap set above, DepthPageTransformer scales each page's height
        // down toward 80% as it moves away from the center.
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The jump is posted with a 100 ms delay, so it runs after this selection callback has
            // returned rather than inside it.
            @Override
            public void onPageSelected(final int position) {

                // Jump back into the middle copy of the list when nearing either end
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example with 4 subjects: the adapter has 12 pages and opens on page 4.
                        // Reaching page 1 jumps to 5, and reaching page 10 (12 - 2) jumps to 6.
                        // Each target shows the same subject (1 % 4 == 5 % 4, 10 % 4 == 6 % 4),
                        // and passing false skips the scroll animation.
                        if (position == 1) {
                            mViewPager.setCurrentItem(pSubjectList.size() + 1, false);
                        } else if (position == adapter.getCount() - 2) {
                            mViewPager.setCurrentItem(position - pSubjectList.size(), false);
                        }
                    }
                }, 100);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Hands every touch on the container to the pager, so a swipe that starts on the container
        // outside the pager still turns pages.
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });

        // The reply comes back through this activity's onSuccess or onError.
        applyNetWork();

    }

    private void submit(final PSubject pSubject) {

        // Without a logged-in user, the choice is stored only in the local login info and subject
        // settings, and no request is sent.
        if (BaseApplication.getLoginInfo().user_id == null) {
            BaseApplication.getLoginInfo().subject_id = pSubject.id;
            BaseApplication.getLoginInfo().subject_name = pSubject.name;
            BaseApplication.setChapterSubject(Integer.parseInt(pSubject.id), pSubject.name);
            BaseApplication.setLiveSubject(Integer.parseInt(pSubject.id), pSubject.name);
            BaseApplication.setVipSubject(Integer.parseInt(pSubject.id), pSubject.name);
            startActivity(MainActivity.class);
            setResult(RESULT_OK);
            finish();
            return;
        }

        final BetterDialog betterDialog = new BetterDialog(this);
        betterDialog.setTextTip("正在提交");
        betterDialog.show();
        // Any dismissal of the dialog, including by the user, cancels requests tagged
        // PSubjectAdapter, the tag given to the save request below.
        betterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HttpBetter.cancelAll("PSubjectAdapter");
            }
        });

        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("subject_id", pSubject.id);
        map.put("subject_child_ids", "*");
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_editsubject),
                map, new HttpListener() {
                    @Override
                    public String onSuccess(String result) {
                        betterDialog.dismiss();
                        // A null from onSuccessResult counts as a failed save.
                        String backSuccess = onSuccessResult(result);
                        if (backSuccess != null) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("user_id", BaseApplication.getLoginInfo().user_id);

                            // Second step: after the subject is saved, the user's info is fetched
                            // again and replaces the cached login info before the main screen
                            // opens.
                            HttpBetter.applyNetWork(Request.Method.POST,
                                    getString(R.string.url_getmyinfo), map, new HttpListener() {
                                        @Override
                                        public String onSuccess(String result) {
                                            betterDialog.dismiss();
                                            String succ = onSuccessResult(result);
                                            if (succ != null) {
                                                ToastBetter.show(GalleryActivity.this,
                                                        "提交成功", Toast.LENGTH_SHORT);
                                                BaseApplication.setLoginInfo(succ);

                                                BaseApplication.setChapterSubject(Integer.parseInt(pSubject.id), pSubject.name);
                                                BaseApplication.setLiveSubject(Integer.parseInt(pSubject.id), pSubject.name);
                                                BaseApplication.setVipSubject(Integer.parseInt(pSubject.id), pSubject.name);
                                                startActivity(MainActivity.class);
                                                // Reports RESULT_OK to the screen that launched this
                                                // one before it closes.
                                                setResult(RESULT_OK);
                                                finish();

                                            } else {
                                                ToastBetter.show(GalleryActivity.this, "提交失败", Toast.LENGTH_SHORT);
                                            }
                                            return null;
                                        }

                                        @Override
                                        public void onError(VolleyError error) {
                                            ToastBetter.show(GalleryActivity.this, "提交失败", Toast.LENGTH_SHORT);
                                            betterDialog.dismiss();

                                        }
                                    });


                        } else {
                            ToastBetter.show(GalleryActivity.this,
                                    "提交失败", Toast.LENGTH_SHORT);
                        }

                        return null;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        betterDialog.dismiss();
                        ToastBetter.show(GalleryActivity.this,
                                "提交失败，请检查网络连接", Toast.LENGTH_SHORT);

                    }
                }, "PSubjectAdapter");
    }

    public void applyNetWork() {
        HashMap<String, String> map = new HashMap<String, String>();
        HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_recommendlist),
                map, this, true);
    }

    @Override
    public String onSuccess(String result) {
        // The reply first passes through the base class, and the value it returns is parsed as a
        // JSON array of PSubject.
        result = super.onSuccess(result);
        try {
            pSubjectList = BaseApplication.gson.fromJson(result,
                    new TypeToken<List<PSubject>>() {
                    }.getType());

            // With no subjects, no adapter is set and the pager stays empty.
            if (pSubjectList == null || pSubjectList.size() == 0) {
                return null;
            }

            // An offscreen limit of 3n pages on each side of the current page covers the whole
            // adapter, so no page's fragment is torn down while the user pages.
            mViewPager.setOffscreenPageLimit(pSubjectList.size() * NUMBER);
            adapter = new GalleryAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(adapter);
            // Opens on the first page of the middle copy, e.g. page 4 of 12 for 4 subjects, which
            // leaves room to page in both directions.
            mViewPager.setCurrentItem(NUMBER / 2 * pSubjectList.size());


        } catch (Exception e) {
            // Any parsing or setup failure is only logged, and the pager is left as it was.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
    }

    class GalleryAdapter extends FragmentPagerAdapter {
        public GalleryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // position % size folds each of the 3n positions back onto one subject, so the three
            // copies show the same pages in the same order.
            ItemFragment itemFragment = ItemFragment.create(pSubjectList.get(position % pSubjectList.size()).cover_url, pSubjectList.get(position % pSubjectList.size()).name);
            itemFragment.setOnClickListener(new ItemListener() {
                @Override
                public void onSelectItems(int positionItem) {
                    // Submits the subject for the pager position captured when this page was
                    // created.
                    submit(pSubjectList.get(position % pSubjectList.size()));
                }
            });
            return itemFragment;
        }

        @Override
        public int getCount() {
            // Zero until the list is loaded, so an adapter shows no pages before then.
            return pSubjectList == null ? 0 : NUMBER * pSubjectList.size();
        }
    }
}
