/*
 * Shows a titled empty page: nothing is loaded, and showNullContent fills the content with
 * "暂无贡献记录".
 */
package com.obvanix.app.account.activity.mine;

import android.os.Bundle;

import com.obvanix.app.account.BaseActivity;

/**
 * 主播的贡献榜（直播间点金币数进来，带主播 id 和 living）。这一版的服务器没有贡献榜的接口，
 * 直播间里的榜单来自进房时的主播信息（ContributionFragment），这里没有数据可显示。
 */
public class ContributionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("贡献榜");
        showNullContent(2, "暂无贡献记录", null);
    }
}
