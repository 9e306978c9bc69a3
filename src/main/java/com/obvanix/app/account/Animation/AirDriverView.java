/*
 * Shows a gift animation in which a frame-animated picture with the sender's text flies in from
 * the right edge, stops near the centre and then leaves toward the lower left. The constructor
 * inflates the layout, fills in the text, starts the frame animation and builds the movement. A
 * later call to start() plays the movement, and when it ends the inherited mGiftListener is
 * notified. The screen sizes and the listener come from BetterAnimView.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AirDriverView extends BetterAnimView {
    private AnimatorSet animatorAll;
    private TextView tvUsername;
    private View airView,llAir;
    
    public AirDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirDriverView(Context context) {
        super(context);
    }
    
    public  AirDriverView(Context context,final int res,DriverAnim driverAnim){
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_air_driver, this);
        llAir = view.findViewById(R.id.ll_air);
        tvUsername = (TextView) view.findViewById(R.id.tv_user_name);
        airView = view.findViewById(R.id.v_air);
        tvUsername.setText(driverAnim.spanned);
        // LinkMovementMethod lets clickable spans in the sender text respond to taps. Without it
        // they would only be drawn.
        tvUsername.setMovementMethod(LinkMovementMethod.getInstance());
        init(res);
    }

    private void init(final int res) {
        // Half of the drawable's intrinsic size is used to centre it. For example, a 200x100
        // drawable on a 1080x1920 screen gives x=100 and y=50, so centerX=440 and centerY=910.
        int x = getResources().getDrawable(res).getIntrinsicWidth()/2;
        int y = getResources().getDrawable(res).getIntrinsicHeight()/2;
        float centerX = (screenWidth/2f - x);
        float centerY = (screenHeight/2f - y);
        airView.setBackgroundResource(res);
        // The cast only works when res is an animation-list drawable. Its frames start looping
        // here, before start() is called.
        AnimationDrawable animationDrawable2 = (AnimationDrawable) airView.getBackground();
        animationDrawable2.start();
        
        animatorAll = new AnimatorSet();
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(ObjectAnimator.ofFloat(llAir, "translationX", screenWidth, centerX),
                ObjectAnimator.ofFloat(llAir, "translationY", y, centerY));
        animatorSet1.setDuration(1500);
        animatorSet1.setInterpolator(new DecelerateInterpolator());
        
        AnimatorSet animatorSet2 = new AnimatorSet();
        // With the example numbers, the second leg moves X from 440 to -300 and Y from 910 to
        // 1920-300=1620. Both offsets use x.
        animatorSet2.playTogether(ObjectAnimator.ofFloat(llAir, "translationX", centerX, -x*3),
                ObjectAnimator.ofFloat(llAir, "translationY", centerY, screenHeight-x*3));
        animatorSet2.setDuration(1500);
        animatorSet2.setInterpolator(new AccelerateInterpolator());
        animatorSet2.setStartDelay(300);
        
        // The legs run one after the other, so the whole move lasts 1500 + 300 delay + 1500 = 3300
        // ms. The finish callback fires only after the second leg ends.
        animatorAll.playSequentially(animatorSet1,animatorSet2);
        animatorAll.addListener(new BetterAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                mGiftListener.onGiftAnimFinish();
            }
        });
    }  
    
    @Override
    public void start() {
        animatorAll.start();
    }
    
}
