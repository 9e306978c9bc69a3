/*
 * Shows a gift animation in which the sender's text and a frame-animated picture cross the screen
 * twice. The picture first enters from the right and exits toward the lower left. It then switches
 * to a second frame set, re-enters from the lower right and exits toward the upper left. init()
 * computes every waypoint once from the first drawable's size and starts its frames. start()
 * builds and runs the four-leg movement. When the movement ends, it notifies the inherited
 * mGiftListener and hides the view.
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

public class CarDoubleTranView extends BetterAnimView {
	private float startInX,startOutX,midX;
	private int endInX,endOutX;
	private float endInY,midY,startOutY;
	private int startInY,endOutY;
	private TextView tvUsername;
	private View ferrariView,llFerrari;
	/**
	 * This is the second frame set, which replaces the first after the second leg.
	 */
	private int residNag;
	public CarDoubleTranView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CarDoubleTranView(Context context) {
		super(context);
	}
	
	public CarDoubleTranView(Context context,final int residPos,final int residNag,DriverAnim driverAnim){
		super(context);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ferrari_driver, this);
		llFerrari = view.findViewById(R.id.ll_ferrari);
		tvUsername = (TextView) view.findViewById(R.id.tv_user_name);
		ferrariView = view.findViewById(R.id.v_ferrari);
		tvUsername.setText(driverAnim.spanned);
		tvUsername.setMovementMethod(LinkMovementMethod.getInstance());
		init(residPos,residNag);
	}

	private void init(final int residPos,final int residNag) {
		// The waypoints are based on half of the first drawable's size. For a 200x100 drawable on
		// a 1080x1920 screen, x=100 and y=50, so the centre stop is (440, 910) and the first entry
		// starts at (1080, 100).
		int x = getResources().getDrawable(residPos).getIntrinsicWidth()/2;
		int y = getResources().getDrawable(residPos).getIntrinsicHeight()/2;
		startInX = screenWidth;
		startInY = y*2;
		midX =  (screenWidth/2f - x);
		midY =  (screenHeight/2f - y);
		// With the example numbers, the first exit ends at (-400, 1720). The second entry starts
		// at (1080, 1720), and the second exit ends at (-200, 100).
		endInX=-x*4;
		endInY=screenHeight-y*4;
		startOutX = screenWidth;
		startOutY = screenHeight-y*4;
		endOutX = -x*2;
		endOutY = y*2;
		this.residNag=residNag;
		ferrariView.setBackgroundResource(residPos);
		// The cast only works when residPos is an animation-list drawable. Its frames loop from
		// construction onward.
		AnimationDrawable animationDrawable = (AnimationDrawable) ferrariView.getBackground();
		animationDrawable.start();
	}
	
	@Override
	public void start() {
		// A new set is built on every call, so calling start() again replays from the stored
		// waypoints rather than resuming.
		AnimatorSet animatorAll = new AnimatorSet();
		AnimatorSet animatorSet1 = new AnimatorSet();
		int time = 2000;
		animatorSet1.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", startInX, midX),
								ObjectAnimator.ofFloat(llFerrari, "translationY", startInY, midY));
		animatorSet1.setDuration(time);
		animatorSet1.setInterpolator(new DecelerateInterpolator());
		
		
		AnimatorSet animatorSet2 = new AnimatorSet();
		animatorSet2.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", midX, endInX),
								ObjectAnimator.ofFloat(llFerrari, "translationY", midY, endInY));
		animatorSet2.setDuration(time);
		animatorSet2.setInterpolator(new AccelerateInterpolator());
		animatorSet2.setStartDelay(300);
		
		AnimatorSet animatorSet3 = new AnimatorSet();
		animatorSet3.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", startOutX, midX),
								ObjectAnimator.ofFloat(llFerrari, "translationY", startOutY, midY));
		animatorSet3.setDuration(time);
		animatorSet3.setInterpolator(new DecelerateInterpolator());
		
		AnimatorSet animatorSet4 = new AnimatorSet();
		animatorSet4.playTogether(ObjectAnimator.ofFloat(llFerrari, "translationX", midX, endOutX),
								ObjectAnimator.ofFloat(llFerrari, "translationY", midY, endOutY));
		animatorSet4.setDuration(time);
		animatorSet4.setInterpolator(new AccelerateInterpolator());
		animatorSet4.setStartDelay(300);
		
		// The legs run in order: 2000 ms, then a 300 ms pause and 2000 ms, then 2000 ms, then a
		// 300 ms pause and 2000 ms. That is 8600 ms in all.
		animatorAll.playSequentially(animatorSet1,animatorSet2,animatorSet3,animatorSet4);
		
		// The frame set is swapped when the second leg ends, just before the second entry begins.
		// The cast requires residNag to be an animation-list drawable.
		animatorSet2.addListener(new BetterAnimatorListener(){
			@Override
			public void onAnimationEnd(Animator animation) {
				ferrariView.setBackgroundResource(residNag);
				AnimationDrawable animationDrawable1 = (AnimationDrawable) ferrariView.getBackground();
				animationDrawable1.start();
			}
		});
		
		animatorAll.addListener(new BetterAnimatorListener(){
			@Override
			public void onAnimationStart(Animator animation) {
				llFerrari.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The listener is notified before the view is hidden. In AnimationManager, that
				// call removes the view and can start the next queued animation.
				mGiftListener.onGiftAnimFinish();
				llFerrari.setVisibility(View.GONE);
			}
		});
		
		
		animatorAll.start();
	}
}
