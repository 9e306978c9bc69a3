/*
 * Runs a three-image swipe guide with one indicator dot per page. onCreate binds the pager and the
 * three dot views, then initData installs an adapter that inflates one page per image and a
 * listener that lights the dot of the selected page. Only the final page shows the button, and
 * tapping it stores the seen flag, opens the next screen and closes this one.
 */
package com.obvanix.app.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;

/**
 * Guide pages shown on the first start. The last page's button writes "first_comming"=false, which
 * WelcomeActivity reads, and opens the pre-login screen.
 */
public class GuidePageActivity extends Activity {
    /**
     * Page order follows this array, and the adapter's count is its length, so it must stay the
     * same length as mPoints for each page to have a dot.
     */
    private int[] mImages = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    private ImageView[] mPoints;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Indexed by page position: setPoints lights dot i for page i.
        mPoints = new ImageView[]{(ImageView) findViewById(R.id.iv_point1),
                (ImageView) findViewById(R.id.iv_point2), (ImageView) findViewById(R.id.iv_point3)};
        initData();
    }

    private void initData() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(GuidePageActivity.this).inflate(
                        R.layout.fragment_guide_fragment, container, false);
                ((ImageView) view.findViewById(R.id.iv_image)).setImageResource(mImages[position]);
                Button btnOk = (Button) view.findViewById(R.id.btn_ok);
                // Only the last page has the button.
                if (position == mImages.length - 1) {
                    btnOk.setVisibility(View.VISIBLE);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishGuide();
                        }
                    });
                } else {
                    btnOk.setVisibility(View.GONE);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the view returned by instantiateItem, so removing it undoes that
                // addView.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setPoints(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // ViewPager does not report the initial page through onPageSelected, so the first dot is
        // lit here by hand.
        setPoints(0);
    }

    private void setPoints(int position) {
        for (int i = 0; i < mPoints.length; i++) {
            // Example: position 1 lights the second dot and resets the first and third to normal.
            mPoints[i].setImageResource(i == position ? R.drawable.banner_select : R.drawable.banner_normal);
        }
    }

    private void finishGuide() {
        // commit writes synchronously, so the flag is stored before the next screen starts.
        getSharedPreferences("first", MODE_PRIVATE).edit().putBoolean("first_comming", false).commit();
        startActivity(new Intent(this, LoginPreActivity.class));
        // Finishing drops the guide from the back stack, so Back from the pre-login screen does
        // not return here.
        finish();
    }
}
