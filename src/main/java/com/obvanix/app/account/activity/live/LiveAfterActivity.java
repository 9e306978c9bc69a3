/*
 * Builds the end-of-live summary purely from intent extras: a title chosen by whether the viewer
 * was the anchor, the anchor's avatar and name when a LiveInfo was passed, the audience count and
 * the coins earned. LiveAnchorActivity opens it with live_self true after it leaves the room. The
 * OK button is the only listener set here, and it just closes the screen.
 */
package com.obvanix.app.account.activity.live;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.CircleImageView;

/**
 * 直播结束页：主播（live_self）或观众看到的本场观看人数和收获的金币，以及主播头像和昵称
 * (liveinfo，可能没有)。
 */
public class LiveAfterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_after);
        // Missing extras fall back to false and 0, so an intent without them shows the audience
        // title and "观看人数  0".
        boolean liveSelf = getIntent().getBooleanExtra("live_self", false);
        int lookUserNum = getIntent().getIntExtra("look_user_num", 0);
        // get_num arrives as text, not a number, and is shown exactly as passed; a null or empty
        // value is shown as 0, e.g. "本场收获  0 金币", while "120" gives "本场收获  120 金币".
        String getNum = getIntent().getStringExtra("get_num");
        LiveInfo liveInfo = (LiveInfo) getIntent().getSerializableExtra("liveinfo");

        ((TextView) findViewById(R.id.tv_title)).setText(liveSelf ? "直播结束" : "直播已结束");
        CircleImageView ivHead = (CircleImageView) findViewById(R.id.iv_head);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        if (liveInfo != null) {
            if (!TextUtils.isEmpty(liveInfo.anchor_avatar)) {
                // The suffix is appended to the stored URL as it stands; with an empty avatar
                // nothing is loaded and the head keeps what the layout gives it.
                HttpBetter.applyShowImage(liveInfo.anchor_avatar + "@80w", R.drawable.default_icon, ivHead);
            }
            tvName.setText(liveInfo.anchor_name);
        } else {
            // Without a LiveInfo both head and name are hidden rather than left blank.
            ivHead.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_number)).setText("观看人数  " + lookUserNum);
        ((TextView) findViewById(R.id.tv_total)).setText("本场收获  " + (TextUtils.isEmpty(getNum) ? "0" : getNum) + " 金币");
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
