/*
 * Plays one chapter video full screen, using a local file named from the intent's video id when it
 * exists and otherwise the online play info for that id. A Timer posts a message every second to a
 * main-thread Handler that refreshes the seek bar and time labels. A delayed message hides the top
 * and bottom controls three seconds after they are shown. The playback position is stored per
 * video id through DataHelper on pause and reset to "0" on completion, and onPrepared seeks to any
 * nonzero stored value. The player is released when the surface is destroyed and rebuilt in
 * onStart, and vertical swipes on the surface change window brightness on the right and music
 * volume on the left.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.VedioTime;
import com.obvanix.app.account.colorUi.widget.ColorFilterImageView;
import com.obvanix.app.account.db.DataHelper;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.modle.LiveModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the player's prepared, buffering and completion listener, the surface callback,
 * the seek bar listener and the click and touch listener, so every playback event lands in this
 * one instance.
 */
public class ChapterLoadPlayActivity extends BaseActivity implements SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
    @Bind(R.id.rl_vedio)
    RelativeLayout mRlVedio;
    @Bind(R.id.surfaceView1)
    SurfaceView surfaceView;
    @Bind(R.id.setting_view_bright_seekbar)
    SeekBar mSkbProgress;
    @Bind(R.id.better_logo)
    ColorFilterImageView mIvBetterLogo;
    @Bind(R.id.better_loading)
    ProgressBar mIvBetterLoading;
    @Bind(R.id.ll_bottomcontrol)
    RelativeLayout mLinearBottomControl;
    @Bind(R.id.iv_playstop)
    ImageView mIvPlayStop;
    @Bind(R.id.ll_topcontrol)
    LinearLayout mLinearTopControl;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
    @Bind(R.id.tv_duration)
    TextView mTvTime;
    @Bind(R.id.tv_maxduration)
    TextView mTvMaxTime;
    @Bind(R.id.tv_titlename)
    TextView mTvTitleName;
    @Bind(R.id.tv_tiaojie)
    TextView mTvTiaojie;

    private SurfaceHolder surfaceHolder;
    private DWMediaPlayer player;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set true in surfaceDestroyed and false in onPause; onStart rebuilds the player whenever this
     * is true.
     */
    private boolean hasSurface;
    private boolean layoutVisibility;
    private Chapter nextChapter;
    private int drmServerPort;
    /**
     * True from onPrepared until onCompletion or the next initPlayInfo. It gates position saving,
     * control toggling and completion handling.
     */
    private boolean isPreparedPlay = false;
    private String  videoId;
    private DataHelper dataHelper;
    private LiveModel mLiveModel;
    /**
     * Last seek bar value in milliseconds, applied to the player only when the user lifts the
     * thumb.
     */
    private int currentProgress;

    private HintDialog mHintDialog;
    private AudioManager mAudioManager;
    /**
     * Largest index of the music stream, read once in onCreate and used to scale volume swipes.
     */
    private int mMaxVolume;

    private GestureDetector mGestureDetector;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /** 去除title  **/
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /** 设置不暗屏  **/
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /** 获取系统sevice　**/
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // requestWindowFeature above has to run before setContentView, which Android enforces by
        // throwing.
        setContentView(R.layout.activity_chapterload_play);
        hideTitleView();
        // Binding follows setContentView and comes before initData, whose helpers use the bound
        // views straight away.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        mLiveModel = new LiveModel(this);
        dataHelper = new DataHelper(this);
        // The handler is created before the timer because the timer task fires with no initial
        // delay and posts to mHandler at once.
        initHandler();
        // initSurface also creates the player and starts asynchronous preparation, so loading can
        // begin before surfaceCreated attaches the display.
        initSurface();
        initPlayHandler();
        initSurfaceWidgetControl();
        initListener();
        // The application flag is cleared before the dialog is shown, so later checks of it skip
        // the hint.
        if(BaseApplication.bFirstInVideo){
            mHintDialog = new HintDialog(this,R.style.upgrade_dialog, Gravity.CENTER);
            mHintDialog.setImageView(R.drawable.hint_dialog_video);
            mHintDialog.setCancelable(true);
            mHintDialog.setCanceledOnTouchOutside(true);
            BaseApplication.setbFirstInVideo(false);
            mHintDialog.show();
        }
    }

    private void initListener() {
        mIvPlayStop.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }


    private void initPlayHandler() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(546);
            }
        };
        // Runs every 1000 ms from the start on the timer's own thread, so the task only posts
        // message 546 and leaves all view work to the handler.
        timer.schedule(timerTask, 0, 1000);
    }

    private void initHandler() {
        // Created on the main thread during onCreate, so the no-argument Handler uses the main
        // looper and view updates run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 546://更新时间UI
                        // The null check covers the time after surfaceDestroyed releases the
                        // player, while the timer keeps posting.
                        if(player != null){
                            // Progress is in milliseconds because onPrepared sets the seek bar
                            // maximum to the duration.
                            mSkbProgress.setProgress(player.getCurrentPosition());
                            mTvTime.setText(BaseUtil.millsecondsToStr(player.getCurrentPosition()));
                            mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
                        }
                        break;
                    case 273://消失控制界面
                        setLayoutVisibility(false);
                        break;
                }
            }
        };
    }

    private void initSurfaceWidgetControl() {
        mSkbProgress.setOnSeekBarChangeListener(this);
    }

    private void initSurface(){
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
        surfaceView.setOnTouchListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        initPlayInfo();
    }

    private void initPlayInfo(){
        isPreparedPlay = false;
        // Each call makes a fresh player with this activity as its listener; the previous one has
        // already been released by surfaceDestroyed when onStart takes this path.
        player = new DWMediaPlayer();
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        playDRMVideo();
    }

    private void playDRMVideo() {
        mIvBetterLogo.setVisibility(View.VISIBLE);
        // reset returns the player to its idle state so that a data source can be set.
        player.reset();
        player.setDRMServerPort(drmServerPort);
        // The launching intent must carry extras, since getExtras() returns null when none were
        // set.
        mTvTitleName.setText(getIntent().getExtras().getString("title"));
        videoId = getIntent().getExtras().getString("videoId");
        mIvBetterLoading.setVisibility(View.VISIBLE);
        // A local file named from the video id with the .pcm suffix is preferred. When it is
        // absent, or setting it as the data source throws IOException, playback falls back to the
        // online play info for the id.
        File file = MediaUtil.createFile(videoId,".pcm");
        if(file.exists()){
            try {
                player.setDataSource(file.getAbsolutePath());
            } catch (IOException e) {
                player.setVideoPlayInfo(videoId, "YOUR_USER_ID", "YOUR_API_KEY", this);
            }
        }else{
            player.setVideoPlayInfo(videoId, "YOUR_USER_ID", "YOUR_API_KEY", this);
        }
        // Nothing waits here; onPrepared starts playback once preparation ends.
        player.prepareAsync();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(player != null){
            try {
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The display is attached only now that the surface exists, even though
                // preparation may already be under way; any exception is only logged.
                player.setDisplay(surfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Flags that the player is gone, so the next onStart takes the rebuild branch.
        hasSurface = true;
        if(player != null){
            // Pending time updates are dropped, then the player is stopped, released and nulled,
            // so later handler messages and play/pause clicks see null and do nothing.
            mHandler.removeMessages(546);
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the task and timer ends the one-second posts. The database helper is closed
        // here because onPause, which runs earlier, still writes to it.
        timerTask.cancel();
        timer.cancel();
        dataHelper.Close();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.lgStr("Video", "缓充:"+percent);

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        player.start();
        mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
        BaseApplication.chapterChanged = true;
        isPreparedPlay = true;
        VedioTime videoTime = dataHelper.getVedioTime(videoId);
        // A stored "0" means there is no resume point, and onCompletion writes that value. Any
        // other value is parsed as milliseconds and sought, e.g. "45000" seeks to 45 s.
        if(videoTime != null && !"0".equals(videoTime.getLen())){
            LogUtil.lgStr("TIMEGET="+videoTime.getId()+":"+videoTime.getLen());
            player.seekTo(Integer.parseInt(videoTime.getLen()));
        }
        mIvPlayStop.setImageResource(R.drawable.play_icon);
        // The maximum equals the duration in milliseconds, so bar progress and player position
        // share units; a 600000 ms video gives a bar from 0 to 600000.
        mSkbProgress.setMax(player.getDuration());
        mIvBetterLogo.setVisibility(View.GONE);
        mIvBetterLoading.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Records every change, including the timer's own setProgress calls, but only
        // onStopTrackingTouch applies the value.
        currentProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(player != null){
            hasSurface = false;
            // Saved before surfaceDestroyed releases the player, so the one rebuilt in onStart
            // seeks back to it in onPrepared.
            if(isPreparedPlay){
                VedioTime time = new VedioTime(videoId, String.valueOf(player.getCurrentPosition()));
                // Inserts when the id has no stored record and updates it otherwise.
                if(dataHelper.getVedioTime(videoId) == null){
                    dataHelper.insertVedioTime(time);
                }else{
                    dataHelper.updateVedioTime(time);
                }
            }
        }
    }

    public void uploadProgress(int chapterid,long time){
        HashMap<String, String> map = new HashMap<>();
        // Chapter id and time are joined by a colon in one field, e.g. chapter 12 at 3000 gives
        // "12:3000". A successful reply goes to BaseActivity.onSuccessResult.
        map.put("video_progress", chapterid+":"+time);
        HttpBetter.applyNetWork(getString(R.string.url_chapter_learnprogress), map, new HttpListener() {
            @Override
            public String onSuccess(String result) {
                ChapterLoadPlayActivity.super.onSuccessResult(result);
                return null;
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Resumes the held player when one exists, is prepared and the flag is clear (an unprepared
     * one starts in onPrepared). Otherwise it builds a new player, which is prepared again and
     * seeks to the saved position.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!hasSurface && player != null){
            if(isPreparedPlay){
                player.start();
            }
        }else{
            initPlayInfo();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once, when the thumb is released, to the last value onProgressChanged stored.
        player.seekTo(currentProgress);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned because onDown answers true, and that keeps the move
        // and up events of each touch coming to the surface listener.
        return mGestureDetector.onTouchEvent(event);
    }

    public void setLayoutVisibility(boolean layoutVisibility){
        mLinearBottomControl.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);
        mLinearTopControl.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);
        if(layoutVisibility){
            // Any queued hide is removed before a new one is queued, so each show restarts the
            // full 3000 ms countdown.
            if(mHandler.hasMessages(273)){
                mHandler.removeMessages(273);
            }
            mHandler.sendEmptyMessageDelayed(273,3000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_playstop:
                // Pausing shows stop_icon and resuming shows play_icon, the same icon onPrepared
                // sets when playback starts. With no player the click does nothing.
                if(player!=null && player.isPlaying()){
                    player.pause();
                    mIvPlayStop.setImageResource(R.drawable.stop_icon);
                }else if(player!=null && !player.isPlaying()){
                    player.start();
                    mIvPlayStop.setImageResource(R.drawable.play_icon);
                }

                break;
            case R.id.iv_back:
                onBackPressed();
                break;

        }
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes true only for landscape; portrait and any other orientation pass false.
        mLiveModel.full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? true : false);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs only for a prepared player that has moved past position 0. Clearing isPreparedPlay
        // first means a later completion callback fails the guard.
        if(player != null && player.getCurrentPosition() > 0 && isPreparedPlay){
            isPreparedPlay = false;
            // The stored position becomes "0", which onPrepared treats as no resume point, so the
            // next opening of this video starts from the beginning.
            if(dataHelper.getVedioTime(videoId) == null){
                dataHelper.insertVedioTime(new VedioTime(videoId,"0"));
            }else{
                dataHelper.updateVedioTime(new VedioTime(videoId,"0"));
            }
            ToastBetter.show(this,"已播放完",Toast.LENGTH_SHORT);
            onBackPressed();
        }
    }

    /**
     * A new detector replaces the old one on every resume. The tap, long-press and fling callbacks
     * hide the adjustment label, and each callback logs its own tag.
     */
    @Override
    public void onResume() {
        //创建手势识别器
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            //单击事件
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.lgStr("gesture", "1");

                mTvTiaojie.setVisibility(View.GONE);
                return false;
            }
            //按下时切换控制界面
            @Override
            public boolean onDown(MotionEvent event) {
                LogUtil.lgStr("gesture", "2");
                // The controls are toggled by the bottom bar's visibility alone, and only once
                // playback is prepared. The true return keeps the rest of the gesture coming to
                // the detector.
                if(event.getAction() == MotionEvent.ACTION_DOWN && isPreparedPlay){
                    setLayoutVisibility(mLinearBottomControl.getVisibility() == View.GONE ? true : false);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LogUtil.lgStr("gesture", "3");
                mTvTiaojie.setVisibility(View.GONE);
            }
            //滑屏后抬起
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                LogUtil.lgStr("gesture", "4");
                mTvTiaojie.setVisibility(View.GONE);
                return true;
            }

            //滑屏事件
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                LogUtil.lgStr("gesture", "5:"+e2.getAction());
                // e1 is the touch-down event and e2 the current one, so a start-minus-current Y
                // above 1 px is an upward drag, and distanceY above 6 px since the previous scroll
                // filters out small steps. The right two fifths of the width adjust brightness,
                // the left two fifths adjust volume, and the middle does nothing; on a 1080 px
                // wide screen x above 648 is brightness and x below 432 is volume.
                if (e1.getY() - e2.getY() > 1 && Math.abs(distanceY) > 6) {
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5) {//屏幕右边

                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("up");
                        setBrightness(10);

                    } else if(e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5){
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("up");
                        onVolumeSlide(0.1f);
                    }
                }
                // A difference below 1 covers downward drags, and a difference of exactly 1
                // matches neither branch. Each scroll callback applies one step, so a long swipe
                // applies many.
                if (e1.getY() - e2.getY() < 1 && Math.abs(distanceY) > 6) {//向下滑动
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("down");
                        setBrightness(-10);
                    } else if(e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5){
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("up");
                        onVolumeSlide(-0.1f);
                    }
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                LogUtil.lgStr("gesture", "6");
            }
        });
        super.onResume();
    }

    /**
     * 按增量调整屏幕亮度（以0--255为刻度），并使之生效
     */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A negative value means the window follows the system setting. The system value (0 to
        // 255) is read and scaled to 0 to 1 first; if it cannot be read, the increment is added to
        // the negative value and the clamp below lifts the result to 0.1.
        if (lp.screenBrightness < 0) {
            try {
                lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // With a system value of 128: 128/255 ≈ 0.502, plus 10/255 ≈ 0.039, gives about 0.541,
        // which the label shows as 54%. The result is then clamped to 0.1 through 1, so the label
        // runs from 10% to 100%.
        lp.screenBrightness += brightness / 255.0f;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            long pattern[] = {10, 200};
        } else if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = (float) 0.1;
        }
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
        mTvTiaojie.setText((int)(lp.screenBrightness*100)+"%");
        // Only this window's brightness changes; the system setting is left as it was.
        getWindow().setAttributes(lp);

    }
    /**
     * 滑动改变声音大小
     *
     * @param percent
     */
    private void onVolumeSlide(float percent) {
        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtil.lgStr("voice",mMaxVolume+":" +mVolume);
        // The fraction is scaled by the stream maximum and truncated before it is added. With a
        // maximum of 15 and 0.1, the step is 1, so 7 becomes 8 and the label shows 8*100/15 = 53%.
        // With a maximum below 10 the step truncates to 0 and the volume does not move.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;
        // Index 0 switches the label to the muted icon.
        if(index == 0){
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
        }else{
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume), null, null);
        }
        mTvTiaojie.setText(index*100/mMaxVolume+"%");
        // Flags of 0 change the volume without showing the system volume panel or playing a sound.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //此操作是否能取代surview的onTouch事件
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_UP:

                // Releasing the finger hides the label that the brightness and volume swipes
                // showed.
                endGesture();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void endGesture() {
        mTvTiaojie.setVisibility(View.GONE);
    }

}
