/*
 * Schedules three kinds of gift animations into the containers its caller passes in. Barrages go
 * into two rows that hold one item each, and extra barrages wait in a queue. Ride animations play
 * one at a time in a single container: a non-null driverView means one is playing, later requests
 * are queued, and the view's finish callback, onGiftAnimFinish, starts the next one. Repeat gifts
 * are handed to a RepeatManager. Each container is taken from the first call of its kind and kept
 * until onDestroy clears everything.
 */
package com.obvanix.app.account.Animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.R;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.BarrageRelativelayout;

import java.util.concurrent.LinkedBlockingQueue;

public class AnimationManager implements BetterAnimView.OnGiftListener {

    /**
     * Type codes for playAnimation. Any value its switch doesn't list, including TYPE_REPEAT_SELF,
     * does nothing.
     */
    public static final int TYPE_BARRAGE = 1;
    public static final int TYPE_PORSCHE = 2;
    public static final int TYPE_FERRARI = 3;
    public static final int TYPE_FERRARI_COLOR = 4;
    public static final int TYPE_AIRDRIVER = 5;
    public static final int TYPE_SHIPDRIVER = 6;
    public static final int TYPE_REPEAT = 7;
    public static final int TYPE_REPEAT_SELF = 8;
    public static final int TYPE_FIREWORKS = 9;

    private ViewGroup barragelayout;//弹幕容器，两行
    private ViewGroup driverlayout;//座驾容器，一个View
    private ViewGroup repeatlayout;

    /**
     * poll() on these queues returns null when they are empty, which the play-next methods use to
     * stop the chain.
     */
    private LinkedBlockingQueue<BarrageRelativelayout> barrageQueue=new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<DriverAnim> driverQueue=new LinkedBlockingQueue<>();
    private Context context;
    /**
     * Non-null exactly while a ride animation is on screen. This is what makes startPlayDriver
     * queue instead of playing.
     */
    private BetterAnimView driverView;


    private RepeatManager repeatManager;

    public AnimationManager() {
        context = BaseApplication.getInstance();
    }

    /**
     * The obj parameter must match the type. Barrage types need a BarrageRelativelayout, ride
     * types a DriverAnim, and repeat types a GiftMessage. Otherwise the casts below throw.
     */
    public void playAnimation(int type,Object obj,ViewGroup layout) {
        switch (type){
            case TYPE_BARRAGE:
                startPlayBarrage(obj,layout);
                break;
            case TYPE_PORSCHE:
            case TYPE_FERRARI:
            case TYPE_FERRARI_COLOR:
            case TYPE_AIRDRIVER:
            case TYPE_SHIPDRIVER:
            case TYPE_FIREWORKS:
                startPlayDriver(type,obj,layout);
                break;
            case TYPE_REPEAT:
                startPlayRepeat(obj,layout);
                break;
        }
    }

    //开启Repeat的播放
    private void startPlayRepeat(Object obj,ViewGroup layout){
        // Only the first layout is kept, and the manager is built lazily around it.
        if (null==repeatlayout){
            repeatlayout=layout;
        }
        if (null==repeatManager) {
            repeatManager = new RepeatManager(repeatlayout);
        }
        repeatManager.addGiftMessage((GiftMessage) obj);
    }

    //开启Driver的播放
    private void startPlayDriver(int type, Object obj, ViewGroup layout){
        if (null==driverlayout) {
            driverlayout=layout;
        }
        ((DriverAnim)obj).animationType=type;
        if(null==driverView){
            playDriver((DriverAnim)obj);
        }else {
            driverQueue.add((DriverAnim)obj);
        }
    }

    /**
     * Picks a view class and frame resource for the stored type. It then adds the view to the ride
     * container and starts it. The view later calls onGiftAnimFinish, which removes it.
     */
    private void playDriver(DriverAnim driverAnim){
        switch (driverAnim.animationType){
            case TYPE_PORSCHE:
                driverView=new BsjAnimationView(context,R.drawable.porsche_frame,driverAnim);
                break;
            case TYPE_FERRARI:
                driverView=new CarDoubleTranView(context,R.drawable.ferrari_frame_one,R.drawable.ferrari_frame_two,driverAnim);
                break;
            case TYPE_FERRARI_COLOR:
                driverView=new CarDoubleTranView(context,R.drawable.ferrari_color_frame_one,R.drawable.ferrari_color_frame_two,driverAnim);
                break;
            case TYPE_AIRDRIVER:
                driverView = new AirDriverView(context, R.drawable.air_driver_frame,driverAnim);
                break;
            case TYPE_SHIPDRIVER:
                driverView = new ShipDriverView(context, R.drawable.ship,driverAnim);
                break;
            case TYPE_FIREWORKS:
                driverView=new FireworksDriverView(context);
                break;
        }
        // This registration must happen before start(). The views call the listener from their
        // animation-end callbacks.
        driverView.setOnGiftListener(this);
        driverlayout.addView(driverView);
        driverView.start();
    }

    //播放队列中的下一个座驾
    private void playNextDriver(){
        if (null==driverQueue) {
            return;
        }
        DriverAnim driverAnim=driverQueue.poll();
        if (null!=driverAnim) {
            playDriver(driverAnim);
        }
    }

    //开启弹幕播放
    private void startPlayBarrage(Object obj,ViewGroup layout){
        if (null==barragelayout) {
            barragelayout=layout;
        }
        // The container is assigned before this check, so a call with a null layout leaves
        // barragelayout null, and the next call takes its layout instead.
        if (null==layout || null==obj || !(obj instanceof BarrageRelativelayout)) {
            return;
        }
        // The barrage container is expected to have two child rows. The item is queued only when
        // both rows are already holding one barrage.
        if (((ViewGroup)barragelayout.getChildAt(0)).getChildCount()==1 && ((ViewGroup)barragelayout.getChildAt(1)).getChildCount()==1) {
            //两行容器都有弹幕进行中
            barrageQueue.add((BarrageRelativelayout)obj);
        }else {
            //存在空的容器
            playBarrage(obj);
        }
    }

    private void playBarrage(Object obj){
        final BarrageRelativelayout barrageRelativelayout=(BarrageRelativelayout)obj;
        // The barrage stays invisible until the posted runnable starts it, so it doesn't appear
        // before its animation runs.
        barrageRelativelayout.setVisibility(View.INVISIBLE);
        // Row 0 is preferred. Row 1 is used only when row 0 is busy, which startPlayBarrage has
        // already checked.
        if (((ViewGroup)barragelayout.getChildAt(0)).getChildCount()==0) {
            ((ViewGroup)barragelayout.getChildAt(0)).addView(barrageRelativelayout);
            barrageRelativelayout.post(new Runnable() {
                @Override
                public void run() {
                    barrageRelativelayout.start();
                    barrageRelativelayout.setVisibility(View.VISIBLE);
                    barrageRelativelayout.setOnAnimaitonEnd(new BarrageRelativelayout.AnimationEndListener() {
                        @Override
                        public void animaitionEnd() {
                            // This null check covers an animation that ends after onDestroy has
                            // cleared the container.
                            if(null!=barragelayout){
                                ((ViewGroup)barragelayout.getChildAt(0)).removeView(barrageRelativelayout);
                                playNextBarrage();
                            }
                        }
                    });
                }
            });
        }else {
            ((ViewGroup)barragelayout.getChildAt(1)).addView(barrageRelativelayout);
            barrageRelativelayout.post(new Runnable() {
                @Override
                public void run() {
                    barrageRelativelayout.start();
                    barrageRelativelayout.setVisibility(View.VISIBLE);
                    barrageRelativelayout.setOnAnimaitonEnd(new BarrageRelativelayout.AnimationEndListener() {
                        @Override
                        public void animaitionEnd() {
                            if(null!=barragelayout){
                                ((ViewGroup)barragelayout.getChildAt(1)).removeView(barrageRelativelayout);
                                playNextBarrage();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Called each time a row frees up. It takes at most one queued barrage, which is placed in
     * whichever row is empty.
     */
    private void playNextBarrage(){
        if (null==barrageQueue) {
            return;
        }
        BarrageRelativelayout barrage=barrageQueue.poll();
        if (null!=barrage) {
            playBarrage(barrage);
        }
    }

    /**
     * 座驾动画结束的回调
     */
    @Override
    public void onGiftAnimFinish() {
        // Runs when the current ride animation ends. It removes that view, hides whatever is now
        // child 0 of the container, then clears driverView so the queue can continue.
        if (null!=driverlayout && null!=driverView) {
            driverlayout.removeView(driverView);
        }
        if (null!=driverlayout && null!=driverlayout.getChildAt(0)) {
            driverlayout.getChildAt(0).setVisibility(View.GONE);
        }
        driverView=null;
        // Polling here chains the queue: each finished ride starts at most one queued ride.
        playNextDriver();
    }

    @Override
    public void onError(String info) {

    }

    /**
     * Child views are removed while the layouts are still referenced. The queues are then nulled,
     * so a late driver callback ends in playNextDriver's null guard, and a late barrage callback in
     * its own check of barragelayout.
     */
    public void onDestroy(){
        ALog.e("onDestroy=====");
        if(null!=repeatManager){
            repeatManager.destroyWork();
            repeatManager=null;
        }
        // Like the barrage container, the repeat container is expected to hold two child groups,
        // and both are emptied.
        if(null!=repeatlayout){
            ((ViewGroup)repeatlayout.getChildAt(0)).removeAllViews();
            ((ViewGroup)repeatlayout.getChildAt(1)).removeAllViews();
        }
        if(null!=driverlayout && null!=driverlayout.getChildAt(0)){
            driverlayout.removeView(driverView);
        }
        if (null!=barragelayout) {
            ((ViewGroup)barragelayout.getChildAt(0)).removeAllViews();
            ((ViewGroup)barragelayout.getChildAt(1)).removeAllViews();
        }
        barragelayout=null;
        driverlayout=null;
        repeatlayout=null;
        driverView=null;
        if (null != driverQueue) {
            driverQueue.clear();
            driverQueue=null;
        }
        if (null != barrageQueue) {
            barrageQueue.clear();
            barrageQueue=null;
        }
    }
}
