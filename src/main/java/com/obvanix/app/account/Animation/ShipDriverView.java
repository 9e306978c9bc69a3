/*
 * Plays a one-off gift animation in which a ship crosses the screen diagonally, with a looping
 * wave frame animation under it and a user-name label whose links can be tapped. The
 * three-argument constructor inflates the layout, binds the name text and wave background, and
 * then calls init, which builds the whole animator set. start plays that set, and when the set
 * ends the inherited gift listener is told the animation has finished.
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

/**
 * 货船效果
 */
public class ShipDriverView extends BetterAnimView {
    private View llShip;
    private TextView tvUsername;
    private View shipView;
    private View ivDown;
    private AnimatorSet animatorAll;

    public ShipDriverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShipDriverView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the views and builds animatorAll, so start depends on the
     * view having been created through it; shipIndex is a drawable resource id.
     */
    public ShipDriverView(Context context, int shipIndex, DriverAnim driverAnim) {
        super(context);
        View driverView = LayoutInflater.from(getContext()).inflate(R.layout.view_ship_driver, this);
        llShip = driverView.findViewById(R.id.ll_ship);
        tvUsername = (TextView) driverView.findViewById(R.id.tv_user_name);
        shipView = driverView.findViewById(R.id.v_ship);
        ivDown = driverView.findViewById(R.id.iv_wave_down);
        // The wave background must be set here, before init, because init casts it to
        // AnimationDrawable and starts it.
        ivDown.setBackgroundResource(R.drawable.ship_frame_down);
        tvUsername.setText(driverAnim.spanned);
        tvUsername.setMovementMethod(LinkMovementMethod.getInstance());
        init(shipIndex);
    }

    private void init(int shipIndex) {
        // Half the ship drawable's intrinsic width; for example, a 200px-wide ship gives 100, so
        // start_X is -200 (fully off the left edge) and on a 1080px screen center_X is 440, which
        // centres the ship at 540.
        int widthdVar = getResources().getDrawable(shipIndex).getIntrinsicWidth() / 2;
        int heightVar = getResources().getDrawable(shipIndex).getIntrinsicHeight() / 2;
        float start_X = widthdVar * (-2);//起始X值
        float start_Y = screenHeight / 4.0F;//起始Y值
        float end_X = screenWidth;//结束X值
        float end_Y = screenHeight * 3.0F / 4.0F;//结束Y值

        float center_X = (screenWidth / 2.0F) - widthdVar;//中点X
        float center_Y = screenHeight / 2.0F;//中点Y

        shipView.setBackgroundResource(shipIndex);
        ((AnimationDrawable) ivDown.getBackground()).start();

        animatorAll = new AnimatorSet();
        //第一动画（起点=>中点）
        AnimatorSet animator1 = new AnimatorSet();
        animator1.playTogether(ObjectAnimator.ofFloat(llShip, "translationX", start_X, center_X),
                ObjectAnimator.ofFloat(llShip, "translationY", start_Y, center_Y));
        animator1.setDuration(1500);
        animator1.setInterpolator(new DecelerateInterpolator());//减速
        //第二动画（中点=>终点）
        AnimatorSet animator2 = new AnimatorSet();
        animator2.playTogether(ObjectAnimator.ofFloat(llShip, "translationX", center_X, end_X),
                ObjectAnimator.ofFloat(llShip, "translationY", center_Y, end_Y));
        animator2.setDuration(1500);
        animator2.setInterpolator(new AccelerateInterpolator());//加速
        animator2.setStartDelay(1000);
        // Glides in and slows to the centre over 1500ms, waits 1000ms, then speeds up over 1500ms
        // to the right edge and lower quarter, 4000ms in all.
        animatorAll.playSequentially(animator1, animator2);
        animatorAll.addListener(new BetterAnimatorListener() {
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
