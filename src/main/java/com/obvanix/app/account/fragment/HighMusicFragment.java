/*
 * Declares nothing beyond DialogFragment's defaults except the public no-argument constructor the
 * framework uses to recreate it.
 */
package com.obvanix.app.account.fragment;

import android.support.v4.app.DialogFragment;

/**
 * 主播的音效面板。直播页只留了它的字段（dialogYinXiaoFragment），这一版里没有打开它的入口。
 */
public class HighMusicFragment extends DialogFragment {

    public HighMusicFragment() {
        // Required empty public constructor
    }
}
