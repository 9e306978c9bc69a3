/*
 * Shows a gift animation in which a frame-animated picture with the sender's text enters from the
 * upper left, pauses near the centre and leaves toward the lower right. The constructor inflates
 * the layout, fills in the text and builds the movement in init(). The frame animation and the
 * movement only begin in start(). When the movement ends, the inherited mGiftListener is notified.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvanix.app.account.R;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class BsjAnimationView extends BetterAnimView {
	private AnimatorSet animatorAll;
	private View llPorsche;
	private TextView tvUsername;
	private ImageView porscheView;
	/**
	 * This is the frame drawable resource. It is used for sizing in init() and again as the
	 * background in start().
	 */
	private int resId;
	public BsjAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BsjAnimationView(Context context) {
		super(context);
	}
	
	public BsjAnimationView(Context context,int resId,DriverAnim driverAnim){
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_porsche_driver, this);
		this.resId=resId;
		llPorsche = view.findViewById(R.id.ll_porsche);
		tvUsername = (TextView) view.findViewById(R.id.tv_user_name);
		porscheView = (ImageView) view.findViewById(R.id.v_porsche);
		tvUsername.setText(driverAnim.spanned);
		tvUsername.setMovementMethod(LinkMovementMethod.getInstance());
		init();
	}
	
	public void init(){
		// The drawable is shown at two thirds of its intrinsic size. For a 300x150 drawable, x=100
		// and y=50, so the view is 200x100.
		int x = getResources().getDrawable(resId).getIntrinsicWidth()/3;
		int y = getResources().getDrawable(resId).getIntrinsicHeight()/3;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(x*2,y*2);
		porscheView.setLayoutParams(layoutParams);
		// startX equals minus the view's width, so the picture begins just past the left edge.
		// With a 1080x1920 screen, the centre stop is (440, 910).
		float startX=-x*2;
		float startY=0;
		float centreX =  (screenWidth/2f - x);
		float centreY =  (screenHeight/2f - y);
		float endX = screenWidth;
		// The end Y keeps the view's bottom at the screen's bottom edge. With the example numbers,
		// the movement ends at (1080, 1820).
		float endY = screenHeight-y*2;
		
		animatorAll = new AnimatorSet();
		AnimatorSet animatorSet1 = new AnimatorSet();
		animatorSet1.playTogether(ObjectAnimator.ofFloat(llPorsche, "translationX", startX, centreX),
								ObjectAnimator.ofFloat(llPorsche, "translationY", startY, centreY));
		animatorSet1.setDuration(1500);
		animatorSet1.setInterpolator(new DecelerateInterpolator());
		
		AnimatorSet animatorSet2 = new AnimatorSet();
		animatorSet2.playTogether(ObjectAnimator.ofFloat(llPorsche, "translationX", centreX, endX),
								ObjectAnimator.ofFloat(llPorsche, "translationY", centreY, endY));
		animatorSet2.setDuration(1500);
		animatorSet2.setInterpolator(new AccelerateInterpolator());
		animatorSet2.setStartDelay(300);
		
		// The legs play in order: 1500 ms, then a 300 ms pause, then 1500 ms. The finish callback
		// fires after the last one.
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
	    porscheView.setBackgroundResource(resId);
        // The cast only works when resId is an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) porscheView.getBackground();
        animationDrawable.start();
		animatorAll.start();
	}
}
