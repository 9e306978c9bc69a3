/*
 * Renders one gift banner in a RelativeLayout and animates it through a fixed cycle. initData
 * loads a GiftMessage and sets the starting and target counts. startAnimation posts to a
 * WeakHandler, which runs start(): it fills the texts and images and slides the banner in. When
 * the slide ends, addGiftNum steps the shown count toward giftNum, once per handler message, until
 * it reaches the target. After ANIM_OUT_TIME the banner floats up, fades out, is hidden and
 * cleared, and the RepeatAnimListener is told the slot can be reused.
 */
package com.obvanix.app.account.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvanix.app.account.Animation.Util;
import com.obvanix.app.account.R;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.listener.BetterAnimatorListener;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class GiftRepeatView extends RelativeLayout
{

	/**
	 * Handler message codes: ANIM_ADD_NUM steps the count, ANIM_START runs start(), and the
	 * literal 2 used in the handler and addGiftNum triggers the exit animation.
	 */
	public final int ANIM_ADD_NUM = 0;
	public final int ANIM_START = 1;
	public final int STRING_SIZE = 16;
	/**
	 * Delay in milliseconds between the last count step and the start of the exit animation.
	 */
	public final int ANIM_OUT_TIME = 2500;

	private CircleImageView civHead;
	private TextView tvUsername;
	private TextView tvInfo;
	private ImageView ivGift;
	private LinearLayout llNum;
	private TextView tvGiftNum, tvGiftNumX;
	public GiftMessage giftMessage;
	/**
	 * ivGiftNum is the count currently displayed, and giftNum is the target it climbs toward;
	 * counting stops once ivGiftNum reaches giftNum.
	 */
	private int ivGiftNum = 0;
	private int giftNum = 0;
	private WeakHandler mHandler;
	private boolean isSelf;//是否时自己发送的

	private RepeatAnimListener repeatAnimListener;
	public int index;

	public static final int STATE_INIT = 0;//礼物人离场状态
	public static final int STATE_START = 1;//礼物进场动画
	public static final int STATE_NUM_RUNNING = 2;//礼物加1状态
	public static final int STATE_REPEAT_END = 3;//礼物数量不在增加，倒计时状态
	public static final int STATE_ANIM_OUT = 2;//离场动画
	public static final int STATE_ANIM_OUT_START = 4;//离场动画
	public static final int STATE_END = 5;//礼物结束，可以继续复用
	/**
	 * Stays -1 until initData sets STATE_INIT; startOutAnim only proceeds from STATE_REPEAT_END.
	 */
	public int state = -1;
	/**
	 * Set only when isScale is false, clamped by start() to the range 50 to 100.
	 */
	public int scaleTime;

	public boolean isScale = true;

	/**
	 * Only this constructor calls initView, so only it inflates the layout, binds the child views
	 * and creates mHandler.
	 */
	public GiftRepeatView(Context context)
	{
		super(context);
		initView(context);
	}

	public GiftRepeatView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public GiftRepeatView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

	}

	@TargetApi(21)
	public GiftRepeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);

	}

	private void initView(Context context)
	{
		this.getContext().getSystemService(Context.WINDOW_SERVICE);
		View view = View.inflate(context, R.layout.view_gift_repeat_layout, this);
		civHead = (CircleImageView) view.findViewById(R.id.civ_head_gift_repeat);
		tvUsername = (TextView) view.findViewById(R.id.tv_username_gift_repeat);
		tvInfo = (TextView) view.findViewById(R.id.tv_info_gift_repeat);
		ivGift = (ImageView) view.findViewById(R.id.iv_gift_gift_repeat);
		llNum = (LinearLayout) view.findViewById(R.id.ll_num_gift_repeat);
		tvGiftNum = (TextView) findViewById(R.id.tv_gift_num);
		tvGiftNumX = (TextView) findViewById(R.id.tv_gift_x);

		RelativeLayout rlPaodao = (RelativeLayout) findViewById(R.id.rl_paodao);

		// The track width is three fifths of the shorter screen side, e.g. 648 px on a 1080x1920
		// screen in either orientation.
		ViewGroup.LayoutParams layoutParams = rlPaodao.getLayoutParams();
		if (BaseUtil.getScreenWidth() < BaseUtil.getScreenHeight())
		{
			layoutParams.width = BaseUtil.getScreenWidth() * 3 / 5;
		}
		else
		{
			layoutParams.width = BaseUtil.getScreenHeight() * 3 / 5;
		}
		rlPaodao.setLayoutParams(layoutParams);

		// Every state change runs through this handler, so counting steps and the delayed exit are
		// queued messages rather than direct calls.
		mHandler = new WeakHandler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case ANIM_ADD_NUM:
					addGiftNum(false);
					break;
				case ANIM_START:
					start();
					break;
				case 2:
					startOutAnim();
					break;
				default:
					break;
				}
				return false;
			}
		});

		civHead.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicking the avatar opens the sender's dialog through the message's own
				// listener, only while a message with user info is bound.
				if (giftMessage != null && giftMessage.giftUserInfo != null)
				{
					giftMessage.listener.openDialog(getContext(), giftMessage.giftUserInfo, giftMessage.listener, giftMessage.room_id);
				}
			}
		});

		// The view stays hidden until playEnterAnimation runs.
		this.setVisibility(INVISIBLE);
	}

	/**
	 * E.g. counter 1 and getGiftNum 10 give ivGiftNum 0 and giftNum 10, so the display later
	 * counts 1 to 10.
	 */
	public void initData(GiftMessage giftMessage)
	{
		this.giftMessage = giftMessage;
		this.state = STATE_INIT;
		ivGiftNum = giftMessage.counter - 1;
		giftNum = ivGiftNum+giftMessage.getGiftNum();
		this.isSelf = giftMessage.isSelf;
	}

	/**
	 * 开始动画
	 */
	public void startAnimation()
	{
		this.state = STATE_START;
		mHandler.sendEmptyMessage(ANIM_START);
	}

	public void startNum()
	{
		state = GiftRepeatView.STATE_NUM_RUNNING;
		mHandler.sendEmptyMessage(ANIM_ADD_NUM);
	}

	public void start()
	{
		if (giftMessage != null)
		{
			// Username and description are cut to STRING_SIZE before display.
			tvInfo.setText(Util.subStr(giftMessage.getGiftDec(), STRING_SIZE));
			tvUsername.setText(Util.subStr(giftMessage.getUsername(), STRING_SIZE));
			ivGift.setVisibility(View.INVISIBLE);
			// Clears the previous count so a reused view does not flash an old number.
			initLLNumVisable();
			// Counts spanning more than 50 steps skip the per-step animation. E.g. giftNum 100
			// gives 45000/100 = 450, clamped to 100. giftNum 1000 gives 45, raised to 50. giftNum
			// exceeds 51 here, so the division never hits zero.
			isScale = giftNum - giftMessage.counter <= 50;
			if(!isScale){
				int temp = 45000 / giftNum;
				scaleTime = temp > 100 ? 100 : temp;
				scaleTime = scaleTime < 50 ? 50 : scaleTime;
			}
			HttpBetter.applyShowImage(giftMessage.getFaceImg()+"@80w", R.drawable.default_icon, civHead);
			HttpBetter.applyShowImage(giftMessage.getGiftImg(), ivGift);
			playEnterAnimation();
		}
	}

	/**
	 * 进场动画
	 */
	private void playEnterAnimation()
	{
		this.setVisibility(VISIBLE);

		AnimatorSet firstAnimatorSet = new AnimatorSet();
		// The banner slides in from half a screen width plus 10dp to the left over 400 ms, then
		// the gift icon follows over 300 ms; the icon stays invisible until the banner's slide
		// ends.
		ObjectAnimator firstGiftAnim = ObjectAnimator.ofFloat(this, "translationX", -(BaseUtil.getScreenWidth() * 1 / 2 + BaseUtil.dip2px(10)), 0);
		firstGiftAnim.setDuration(400);
		ObjectAnimator giftIconAnim = ObjectAnimator.ofFloat(ivGift, "translationX", -(BaseUtil.getScreenWidth() * 1 / 2 + BaseUtil.dip2px(10)), 0);
		giftIconAnim.setDuration(300);
		firstAnimatorSet.playSequentially(firstGiftAnim, giftIconAnim);
		firstGiftAnim.addListener(new BetterAnimatorListener()
		{
			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
			{
				ivGift.setVisibility(View.VISIBLE);
			}
		});
		firstAnimatorSet.addListener(new BetterAnimatorListener()
		{

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
			{
				setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
			{
				// The first count step starts only after both slides finish.
				addGiftNum(false);
			}
		});
		firstAnimatorSet.start();
	}

	private void initLLNumVisable()
	{
		tvGiftNumX.setText("");
		tvGiftNum.setText("");
	}

	public void addNum(int num){
		// Raising the target while counting is still running extends the loop, because each step
		// checks giftNum > ivGiftNum again.
		giftNum+=num;
		if(giftMessage != null){
			giftMessage.setGiftNum(giftNum);
		}
	}

	public String getUserId(){
		if(giftMessage == null){
			return "";
		}
		return giftMessage.getUserId();
	}
	public String getBatch_num(){
		if(giftMessage == null){
			return "";
		}
		return giftMessage.batch_num;
	}


	private void startOutAnim()
	{
		// The delayed exit message is ignored if the state has left STATE_REPEAT_END, for example
		// when another call reset it before the delay expired.
		if (state != STATE_REPEAT_END)
		{
			return;
		}
		state = STATE_ANIM_OUT_START;

		AnimatorSet animatorSet = new AnimatorSet();
		AnimatorSet animatorSetDisplay = new AnimatorSet();
		AnimatorSet animatorSetDisplayTmp = new AnimatorSet();
		// Over 500 ms the banner rises 80dp while fading to transparent.
		animatorSetDisplay.playTogether(ObjectAnimator.ofFloat(this, "translationY",0, -BaseUtil.dip2px(80)), ObjectAnimator.ofFloat(this, "alpha", 1, 0));
		// resets position and alpha right after the fade-out so the view can be reused
		animatorSetDisplayTmp.playTogether(ObjectAnimator.ofFloat(this, "translationY",0), ObjectAnimator.ofFloat(this, "alpha",1));
		animatorSetDisplayTmp.setDuration(1);
		 animatorSetDisplay.setDuration(500);

		 animatorSetDisplay.addListener(new BetterAnimatorListener()
		{
			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
			{
				// After hiding, the message is dropped, so getUserId and getBatch_num return empty
				// strings until the next initData.
				setVisibility(View.GONE);
				state = STATE_END;
				giftMessage.giftUserInfo = null;
				giftMessage = null;
				if (repeatAnimListener != null)
				{
					repeatAnimListener.onRepeatAnimEnd();
				}
			}
		});
		 animatorSet.playSequentially(animatorSetDisplay,animatorSetDisplayTmp);
		 animatorSet.start();
	}

	/**
	 * 加数字
	 *
	 * @param isSelf
	 *            是否自己发出的
	 */
	public int addGiftNum(boolean isSelf)
	{
		this.clearAnimation();
		ivGift.clearAnimation();
		// The parameter shadows the isSelf field. Steps with isSelf false, or with nothing shown
		// yet, advance the display. Otherwise only the target is raised, with no animation.
		if (ivGiftNum <= 0 || !isSelf)
		{
			ivGiftNum++;
			// Caps the display at the target and returns without animating or scheduling anything
			// further.
			if (ivGiftNum > giftNum && !isSelf)
			{
				ivGiftNum = giftNum;
				return ivGiftNum;
			}
			if (llNum.getAnimation() != null)
			{
				llNum.clearAnimation();
				llNum.postInvalidate();
			}
		}
		else
		{
			giftNum ++;
			return giftNum;
		}

		// Animated path: the count drops in scaled up and offset, and overshoots into place over
		// 700 ms. The next step is decided only when that animation ends.
		if(isScale){
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(
					ObjectAnimator.ofFloat(llNum, "rotationX", 0,0,30, 0),
					ObjectAnimator.ofFloat(llNum, "translationX", -BaseUtil.getScreenWidth()/5,-20,30,0),
					ObjectAnimator.ofFloat(llNum, "translationY", -BaseUtil.getScreenWidth()/10, -40, 60, 0),
					ObjectAnimator.ofFloat(llNum, "scaleX", 3, 1.5f, 0.4f, 1), ObjectAnimator.ofFloat(llNum, "scaleY", 3, 1, 0.2f, 1), ObjectAnimator.ofFloat(llNum, "alpha", 0.8f, 1));
			anim.setInterpolator(new OvershootInterpolator());
			anim.setDuration(700).start();
			updateNum();
			anim.addListener(new BetterAnimatorListener()
			{
				@Override
				public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
				{
					// If more remain, state returns to STATE_NUM_RUNNING and the next step is
					// queued. Otherwise the exit is scheduled ANIM_OUT_TIME later.
					if (giftNum > ivGiftNum)
					{
						startNum();
					}
					else
					{
						state = STATE_REPEAT_END;
						mHandler.sendEmptyMessageDelayed(2, ANIM_OUT_TIME);
					}
				}
			});
		}else{
			// Instant path: the number changes without animation and the next step is queued at
			// once, so long counts run at the speed of the message loop.
			updateNum();
			if (giftNum > ivGiftNum)
			{
				startNum();
			}
			else
			{
				state = STATE_REPEAT_END;
				mHandler.sendEmptyMessageDelayed(2, ANIM_OUT_TIME);
			}
		}
		return ivGiftNum;
	}

	private void updateNum(){
		// A zero count leaves both labels blank instead of showing x0.
		if(ivGiftNum != 0){
			tvGiftNumX.setText("x");
			tvGiftNum.setText(String.valueOf(ivGiftNum));
		}

	}

	/**
	 * 设置动画状态监听器
	 *
	 * @param repeatAnimListener
	 *            RepeatAnimListener
	 */
	public void setRepeatAnimListener(RepeatAnimListener repeatAnimListener)
	{
		this.repeatAnimListener = repeatAnimListener;
	}

	/**
	 * Called once per cycle, after the exit fade ends and the view is hidden, so the owner can
	 * rebind or release it.
	 */
	public interface RepeatAnimListener
	{
		public void onRepeatAnimEnd();
	}
}
