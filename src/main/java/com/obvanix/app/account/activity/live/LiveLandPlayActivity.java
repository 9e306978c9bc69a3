/*
 * Audience room that keeps isLandScape in step with the device orientation, set from the current
 * configuration on creation and updated on every configuration change; everything else is
 * inherited from LivePlayActivity.
 */
package com.obvanix.app.account.activity.live;

import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 观众的直播间，横屏的流（TopWindowService 在 source_type 为 2 时打开它）：基类为它选
 * activity_base_living_land，全屏按钮在横竖屏间切换。其余和 LivePlayActivity 一样。
 */
public class LiveLandPlayActivity extends LivePlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLandScape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
