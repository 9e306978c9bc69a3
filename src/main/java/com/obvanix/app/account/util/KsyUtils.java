package com.obvanix.app.account.util;

import android.content.Intent;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.service.TopWindowService;

/**
 * 直播播放器（小窗）相关
 */
public class KsyUtils {

    /**
     * Closes the floating player, if one is in use, through TopWindowService's RELEASE operation
     * (hides the window, releases the player, clears mFloatingBean).
     */
    public static void releaseTopFloating() {
        if (BaseApplication.ksyMediaPlayer != null || BaseApplication.mFloatingBean != null) {
            Intent intent = new Intent(BaseApplication.getInstance(), TopWindowService.class);
            intent.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_RELEASE);
            BaseApplication.getInstance().startService(intent);
        }
    }
}
