/*
 * Shows a hint image over the whole window, placed inside the root layout by the caller's gravity.
 * The image is set afterwards through setImageView, and a tap anywhere on the root dismisses the
 * dialog.
 */
package com.obvanix.app.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvanix.app.account.R;

/**
 * First-use hint: an image over the whole window, placed by gravity; a tap anywhere closes it.
 */
public class HintDialog extends Dialog {
    private final ImageView mIvTip;

    public HintDialog(Context context, int themeResId, int gravity) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_display_papers_tip);
        LinearLayout root = (LinearLayout) findViewById(R.id.display_papers_lin);
        // The gravity goes to the root LinearLayout, so a value such as Gravity.BOTTOM |
        // Gravity.RIGHT puts the image in that corner of the window.
        root.setGravity(gravity);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mIvTip = (ImageView) findViewById(R.id.imageView_chapter_tip);
    }

    public void setImageView(int drawableRes) {
        mIvTip.setImageResource(drawableRes);
    }
}
