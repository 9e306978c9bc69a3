/*
 * A rich-text view that treats a touch released over a name region at its top-left corner as a tap
 * on that name and reports it through a MyTouch callback. setRichText sets the region's width from
 * the measured width of the name text and gives it a fixed height. onTouchEvent checks each
 * ACTION_UP against that region, then passes the event on to the superclass.
 */
package com.obvanix.app.account.activity.Live.chat;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvanix.app.account.util.BaseUtil;
import com.gensee.view.MyTextViewEx;

public class MyTextView extends MyTextViewEx {
    private Context context;
    private MyTouch myTouch;

    public MyTextView(Context context) {
        super(context);
        this.context = context;
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }


    /**
     * The region stays empty, all zeros, until setRichText runs, and RectF.contains is false for
     * an empty rect, so no tap can match before then.
     */
    RectF rect = new RectF();

    public void setRichText(String strname, String str, MyTouch myTouch) {
        super.setRichText(str);
        rect.left = 0;
        rect.top = 0;
        rect.right = getPaint().measureText(strname);
        // The height is one and a half times 14 dip in pixels; for example, if dip2px(14) gives 28
        // the height is 42.
        rect.bottom = (float) (BaseUtil.dip2px(14) * 1.5);
        this.myTouch = myTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Only a release inside the name area counts as a tap on the name
                if (rect != null && rect.contains(event.getX(), event.getY())) {
                    if (myTouch != null) {
                        myTouch.down();
                    }
                }
                break;
        }
        // The superclass always receives the event, so the name check never consumes it.
        return super.onTouchEvent(event);
    }
}
