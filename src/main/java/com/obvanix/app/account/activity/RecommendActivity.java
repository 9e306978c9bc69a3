package com.obvanix.app.account.activity;

import android.os.Bundle;

import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.R;

/**
 * 推荐有奖: a page of recommend text opened from the mine tab.
 */
public class RecommendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        setTitle("推荐有奖");
    }
}
