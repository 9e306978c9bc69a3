// Stand-in for the gensee SDK's video view: a plain View, as no video is received here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {
    public GSVideoView(Context context) {
        super(context);
    }

    public GSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
