/*
 * Plays a recorded course through the Gensee VODPlayer, either from a local file path or by a
 * remote vod id. onCreate builds the UI, and initData then sets up the model, tabs, layout size,
 * click handlers, the player and a hide timer, in that order. The player's callbacks arrive
 * through this activity as its listener and are moved onto the UI thread to drive the seek bar,
 * time label, play/pause icon and loading spinner. Playback position is saved in the
 * "VOD_PROGRESS" preferences under vodId when the user confirms leaving, restored in onInit, and
 * reset to 0 when playback ends. Touch gestures toggle the control bars, and vertical slides on
 * the side fifths of the screen change brightness or volume.
 */
package com.obvanix.app.account.activity.Live;

import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.fragment.ChapterCommentFragment;
import com.obvanix.app.account.fragment.ChapterPPTIntroFragment;
import com.obvanix.app.account.modle.LiveModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ToastBetter;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.GSDocView;
import com.gensee.utils.StringUtil;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class RetryPlayActivity extends BaseFragmentActivity implements ChapterCommentFragment.OnFragmentInteractionListener, ChapterPPTIntroFragment.OnFragmentInteractionListener, View.OnClickListener, GSOLPlayer.OnOLPlayListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener {
    /**
     * Holds the local path if one was given, otherwise the vod id; initPlayer reads it before it
     * creates the player.
     */
    private String vodIdOrLocalPath;
    private int pauseState;
    /**
     * Tracks the selected ViewPager page; only the page listener writes it.
     */
    private int currentPage = 0;
    /**
     * Key under which playback progress is saved and restored in "VOD_PROGRESS"; it is set from
     * the "vodid" extra even when a local path is played.
     */
    private String vodId;
    /**
     * True while the user drags the seek bar, so that onPosition does not move the thumb under the
     * finger.
     */
    private boolean bTracking;

    @Bind(R.id.videoView)
    GSVideoView mGsVideoView;
    @Bind(R.id.docView)
    GSDocViewGx mGsDocView;
    @Bind(R.id.live_rl_show)
    RelativeLayout mRlShow;
    @Bind(R.id.live_sitems)
    SelectItemsView mSelectItems;
    @Bind(R.id.btn_screen)
    ImageView mBtnScreen;
    @Bind(R.id.btn_ppt)
    ImageView mBtnPPT;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.setting_view_bright_seekbar)
    SeekBar mSkbProgress;
    @Bind(R.id.better_logo)
    ImageView mIvBetterLogo;
    @Bind(R.id.better_loading)
    ProgressBar mIvBetterLoading;   //视频加载动画
    @Bind(R.id.ll_bottomcontrol)
    LinearLayout mLinearBottomControl;
    @Bind(R.id.iv_playstop)
    ImageView mIvPlayStop;
    @Bind(R.id.ll_topcontrol)
    LinearLayout mLinearTopControl;
    @Bind(R.id.iv_back)
    ImageView mIvBack;    //后退
    @Bind(R.id.tv_duration)
    TextView mTvTime;
    @Bind(R.id.tv_titlename)
    TextView mTvTitleName;
    @Bind(R.id.tv_tiaojie)
    TextView mTvTiaojie;

    ChapterPPTIntroFragment mCourseIntroFragment;
    ChapterCommentFragment mTeacherFragment;

    private List<Fragment> listFragment;
    private LiveModel mLiveModel;
    /**
     * Starts false; each tap on the PPT button flips it after swapping the document and video
     * views.
     */
    private boolean bShowVideo;
    private boolean bLocal;   //判断缓存播放，还是视频进入
    /**
     * Carries only message 0x111, which hides the control bars; it is posted with a 5-second delay
     * whenever the controls are shown or a drag ends.
     */
    private Handler mHandler;
    private HintDialog mHintDialog;
    private DialogUp mDialog;
    private int maxDuration;   //最长时间
    /**
     * Created once in initPlayer and set back to null in release, so the null checks in stopPlay
     * and onStopTrackingTouch cover the time after release.
     */
    private VODPlayer mGSOLPlayer;
    //gesture
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are set before super.onCreate and
        // setContentView, because Android accepts requestWindowFeature only before content is
        // added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);     //去掉标题
        setTag(false);
        super.onCreate(savedInstanceState);
        mAudioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_retry_play);
        // Must follow setContentView so the generated binder finds every view; initData then
        // relies on these fields being non-null.
        ButterKnife.bind(this);
        hideTitleView();
        initData();
    }

    /**
     * The calls run in order: bLocal is decided first because initParam and the control visibility
     * depend on it, and the handler is created last, before any tap can show the controls.
     */
    public void initData(){
        mLiveModel = new LiveModel(this);
        mSkbProgress.setOnSeekBarChangeListener(this);
        mGsVideoView.setOnTouchListener(this);
        mGsDocView.showFillView();
        mGsDocView.setDefImg(BitmapFactory.decodeResource(getResources(), R.drawable.vip_ppt_bg), false);
        // The intent must carry extras, since getExtras() is dereferenced directly. The presence
        // of "lecture_url", even with a null value, marks remote playback; without it, playback is
        // treated as local.
        if (getIntent().getExtras().containsKey("lecture_url")) {
            bLocal = false;
        } else {
            bLocal = true;
        }
        docViewsetOnClick();
        initNormalWidget();
        initParam();
        setOnClick();
        initPlayer();
        initHandler();
    }

    /**
     * A Handler created with no Looper argument binds to the creating thread's looper; here that
     * is the main thread, so handleMessage can change views.
     */
    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0x111:
                        setLayoutVisibility(false);
                        break;
                }
            }
        };
    }

    private void docViewsetOnClick(){
        // Handles taps on the document view so it behaves like the video view: a single tap
        // toggles the control bars, and a double tap switches display modes.
        mGsDocView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {
            @Override
            public boolean onSingleClicked(GSDocView gsDocView) {
                // Passing true when the bottom bar is GONE shows the bars, which also re-arms the
                // 5-second auto-hide; otherwise it hides them.
                setLayoutVisibility(mLinearBottomControl.getVisibility() == View.GONE);
                return true;
            }

            @Override
            public boolean onEndHDirection(GSDocView gsDocView, int i) {
                return false;
            }

            @Override
            public boolean onDoubleClicked(GSDocView gsDocView) {
                // Show mode 1 switches to the adapt view, and any other mode switches to the fill
                // view, so repeated double taps alternate between the two.
                int docfillMode = gsDocView.getShowMode();
                if(docfillMode != 1) {
                    gsDocView.showFillView();
                } else {
                    gsDocView.showAdaptView();
                }
                return true;
            }
        });
    }

    /**
     * Builds the player only once, because of the null check. The video and document views are
     * attached before play so the first frames and pages have somewhere to render, and this
     * activity is passed as the OnOLPlayListener that receives every callback below.
     */
    private void initPlayer(){
        vodIdOrLocalPath = getVodIdOrLocalPath();
        if (vodIdOrLocalPath != null && !TextUtils.isEmpty(vodIdOrLocalPath)) {
            if (mGSOLPlayer == null) {
                mGSOLPlayer = new VODPlayer();
                mGSOLPlayer.setGSVideoView(mGsVideoView);
                mGSOLPlayer.setGSDocViewGx(mGsDocView);
                mGSOLPlayer.play(vodIdOrLocalPath, this, "");
                LogUtil.lgStr("gensee","begin:" + vodIdOrLocalPath);
            }
        } else {
            // Runs when neither "play_path" nor "vodid" holds a non-empty value; no player is
            // created, so the play/stop button never gets its listener.
            Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 远程为ID 本地为path
     */
    private String getVodIdOrLocalPath() {
        // A non-empty local path wins over the id. For example, play_path "/sdcard/a" and vodid
        // "v1" return "/sdcard/a", while vodId still becomes "v1" for the progress key. If both
        // are empty, the method returns null.
        vodId = getIntent().getExtras().getString("vodid");
        String localpath = getIntent().getExtras().getString("play_path");
        String vodIdOrLocalPath = null;
        if (!StringUtil.isEmpty(localpath)) {
            vodIdOrLocalPath = localpath;
        } else if (!StringUtil.isEmpty(vodId)){
            vodIdOrLocalPath = vodId;
        }
        return vodIdOrLocalPath;
    }

    private void initNormalWidget(){
        // The handout page gets the lecture_url extra, and the comment page gets the "id" extra
        // with "1" as its second argument.
        mCourseIntroFragment = ChapterPPTIntroFragment.newInstance("", "");
        mCourseIntroFragment.setLectureUrl(getIntent().getExtras().getString("lecture_url"),null);
        mTeacherFragment = ChapterCommentFragment.newInstance(getIntent().getExtras().getString("id"),"1");
        mTvTitleName.setText(getIntent().getExtras().getString("name"));
        /**
         * viewPager的适配器，显示讲义和评论
         */
        listFragment = new ArrayList<>();
        listFragment.add(mCourseIntroFragment);
        listFragment.add(mTeacherFragment);
        // A limit of 4 is above the two pages in the list, so both fragments stay alive and keep
        // their state while the user swipes between them.
        mViewPager.setOffscreenPageLimit(4);   //防止切换fragment，会刷新页面
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragment.get(position);
            }
            @Override
            public int getCount() {
                return listFragment.size();
            }
        });
        // Swiping updates the tab strip, and tapping a tab in mSelectItems sets the pager's item,
        // so the two stay in step from either side.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                mSelectItems.changeSelected(i);
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSelectItems.setItems(new String[]{"讲义", "评论"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
    }

    private void setOnClick(){
        mBtnScreen.setOnClickListener(this);
        mBtnPPT.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mGsVideoView.setOnTouchListener(this);
        // The base class's title back button also routes through onBackPressed, so it gets the
        // same landscape-exit and leave-dialog handling.
        getIvBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Local playback forces sensor landscape and swaps the dimensions, sizing the container to
     * screen height by screen width; the PPT toggle is hidden because local playback shows no
     * document switch. Remote playback fills the screen width at a 4:3 ratio; for example, width
     * 1080 gives height 810.
     */
    private void initParam(){
        if (bLocal){
            ViewGroup.LayoutParams vllp = mRlShow.getLayoutParams();
            vllp.width = BaseUtil.getScreenHeight();
            vllp.height = BaseUtil.getScreenWidth();
            mRlShow.setLayoutParams(vllp);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mBtnScreen.setImageResource(R.drawable.live_big);
            mBtnPPT.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams vllp = mRlShow.getLayoutParams();
            vllp.width = BaseUtil.getScreenWidth();
            vllp.height = (int) (vllp.width * 0.75f);
            mRlShow.setLayoutParams(vllp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_playstop:
                // pauseState is 0 while playing and 1 while paused. Only the player's
                // onPlayPause and onPlayResume callbacks change it, so a tap asks the player and
                // the flag and icon follow its answer. This listener is attached only in onInit,
                // so no tap reaches the player before it is ready.
                if(pauseState == 0){
                    mGSOLPlayer.pause();
                }
                else if(pauseState == 1){
                    mGSOLPlayer.resume();
                }
                break;
            case R.id.iv_back:  //点击返回
                onBackPressed();
                break;
            case R.id.btn_screen: //最大化
                mLiveModel.onScreen(mRlShow,mViewPager,null,mBtnScreen);
                break;
            case R.id.btn_ppt:
                // While the flag is false the document view is shown and the video hidden. After
                // the flip, the next tap reverses this, and the icon always offers the view that
                // is hidden.
                if (bShowVideo) {
                    mGsDocView.setVisibility(View.GONE);
                    mGsVideoView.setVisibility(View.VISIBLE);
                    mBtnPPT.setImageResource(R.drawable.vip_live_ppt);
                } else {
                    mGsDocView.setVisibility(View.VISIBLE);
                    mGsVideoView.setVisibility(View.GONE);
                    mBtnPPT.setImageResource(R.drawable.vip_live_video);
                }
                bShowVideo = !bShowVideo;
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, passes false to
        // mLiveModel.full.
        boolean bFull = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mLiveModel.full(bFull);
    }

    //解决横竖屏的问题
    @Override
    public void onBackPressed() {
        // Local playback never returns to portrait, so back always asks whether to leave.
        if (bLocal) { //本地播放不切换横竖屏
            //离开房间
            dialogLeave();
            return;
        }
        // In remote mode the first back press in landscape only returns to portrait and restores
        // the pager below a 4:3 container; for example, 1080 gives 810. A second press in portrait
        // opens the leave dialog.
        int orientation = getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            mViewPager.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams vllp = mRlShow.getLayoutParams();
            vllp.width = BaseUtil.getScreenHeight();
            vllp.height = (int) (BaseUtil.getScreenHeight() * 0.75f);
            mRlShow.setLayoutParams(vllp);
            setRequestedOrientation(orientation);
            mBtnScreen.setImageResource(R.drawable.live_big);
        } else {
            //离开房间
            dialogLeave();
        }
    }

    private void dialogLeave(){
        // Only the right button leaves. It saves the seek-bar position under vodId before release
        // and finish, so onInit can resume there next time. The left button just dismisses the
        // dialog.
        new DialogCenter(this,2, "亲，真的要离开么？", new String[]{"取消", "确认"}, false, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();
            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                // 保存播放进度
                try {
                    int progress = mSkbProgress.getProgress();
                    getSharedPreferences("VOD_PROGRESS", Context.MODE_PRIVATE)
                            .edit().putInt(vodId, progress).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // release also runs again from onDestroy; because release nulls mGSOLPlayer the
                // first time, the second call only does the null checks.
                release();
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detector is rebuilt on every resume; touches reach it only through onTouch on the
        // video view, which is attached in initData.
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.lgStr("gesture","1");
                mTvTiaojie.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                LogUtil.lgStr("gesture","2");
                if (e.getAction() == MotionEvent.ACTION_DOWN){
                    setLayoutVisibility(mLinearTopControl.getVisibility() == View.GONE);
                }
                // Returning true from onDown keeps the detector tracking the gesture, which is
                // required for onScroll and onFling to be delivered. Because onDown fires on every
                // touch, even a slide toggles the bars.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LogUtil.lgStr("gesture","3");
                mTvTiaojie.setVisibility(View.GONE);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                LogUtil.lgStr("gesture","4");
                mTvTiaojie.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                //滑动
                LogUtil.lgStr("gesture","5:" + e2.getAction() );
                // e1 is where the finger first went down, so direction comes from the total
                // travel, while distanceY must exceed 6 px since the previous event. The screen is
                // split into fifths: with width 1080, x above 648 adjusts brightness, x below 432
                // adjusts volume, and the middle fifth does nothing.
                if ((e1.getY() - e2.getY()) > 1 && Math.abs(distanceY) > 6) {   //往上滑动
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr(("up"));
                        setBrightness(10);
                    } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr(("up"));
                        onVolumeSlide(0.1f);
                    }
                }
                // A movement of exactly 1 px, or a move downward, counts as a downward slide. Each
                // qualifying scroll event applies one step, so a long slide steps many times.
                if ((e1.getY() - e2.getY()) < 1 && Math.abs(distanceY) > 6) {   //往下滑动
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr(("down"));
                        setBrightness(-10);
                    } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr(("up"));
                        onVolumeSlide(-0.1f);
                    }
                }
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                LogUtil.lgStr("gesture","6");
            }
        });
    }
    /**
     * Stops playback before releasing, then drops the reference so later calls and callbacks
     * guarded by null checks do nothing.
     */
    private void release() {
        stopPlay();
        if (mGSOLPlayer != null) {
            mGSOLPlayer.release();
            mGSOLPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A window's screenBrightness starts at -1, meaning "follow the system", so the first step
        // starts from the system brightness. The result is held in [0.1, 1]; for example, 0.5 is
        // shown as "50%".
        if (lp.screenBrightness < 0) {
            try {
                lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A step of 10 adds 10/255, about 0.039. For example, 0.5 becomes 0.539, which is shown as
        // "53%" after truncation. Only this window's brightness changes, not the system setting.
        lp.screenBrightness += (brightness / 255.0f);
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            long [] ls = {10, 200};
        } else if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = (float) 0.1;
        }
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.play_gesture_brightness),null, null);
        mTvTiaojie.setText((int) (lp.screenBrightness * 100) + "%");
        getWindow().setAttributes(lp);
    }

    private void onVolumeSlide(float percent) {
        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LogUtil.lgStr(("voice"),mMaxVolume + ":" +mVolume);
        // The step is truncated after scaling. With a maximum of 15 and a step of 0.1, the product
        // 1.5 becomes 1, so volume 7 goes to 8 and shows 8*100/15 = "53%". With a maximum below 10
        // the step truncates to 0.
        int index = (int) (percent * mMaxVolume) + mVolume;
        if (index > mMaxVolume){
            index = mMaxVolume;
        }else if (index < 0){
            index = 0;
        }
        if (index == 0){
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.play_gesture_volume_no),null, null);
        }else{
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.play_gesture_volume),null, null);
        }
        mTvTiaojie.setText((index * 100/mMaxVolume) + "%");
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    private void stopPlay() {
        if (mGSOLPlayer != null) {
            mGSOLPlayer.stop();
        }
    }

    /*
  播放回调 播放器视频相关
   */
    @Override
    public void onInit(final int code,final boolean flag,final int duration, List<DocInfo> list) {
        LogUtil.lgStr(("gensee"), "onInit");
        // Player callbacks are marshalled onto the UI thread here and in the other callbacks,
        // because they touch views. The duration becomes the seek bar's maximum, so progress
        // values are the same millisecond positions passed to seekTo.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                maxDuration = duration;
                mSkbProgress.setMax(duration);
                mTvTime.setText(BaseUtil.millsecondsToHmsStr(0) + "/" + BaseUtil.millsecondsToHmsStr(duration));
                // The play/stop button gets its listener only here, so taps cannot reach the
                // player before it has initialized. The saved position is read under vodId,
                // defaulting to 0 for a vod with no saved entry, and the player then jumps there.
                mIvPlayStop.setOnClickListener(RetryPlayActivity.this);
                mIvPlayStop.setImageResource(R.drawable.play_icon);
                mIvBetterLogo.setVisibility(View.GONE);
                // 播放开始需去取播放进度
                int savedPosition = getSharedPreferences("VOD_PROGRESS", Context.MODE_PRIVATE).getInt(vodId, 0);
                // 播放器跳转
                mGSOLPlayer.seekTo(savedPosition);
            }

        });
    }

    @Override
    public void onPlayStop() {
        // Clearing the saved position to 0 makes the next viewing start from the beginning instead
        // of near the end. The activity then finishes without the leave dialog.
        runOnUiThread(new Runnable() {
            public void run() {
                // 结束后清空进度
                getSharedPreferences("VOD_PROGRESS", Context.MODE_PRIVATE).edit().putInt(vodId, 0).apply();
                ToastBetter.show(getApplicationContext(), "播放结束", Toast.LENGTH_SHORT);
                RetryPlayActivity.this.finish();
            }

        });

    }

    /**
     * The icons are swapped and pauseState is set only from these player callbacks, so the button
     * reflects what the player actually did.
     */
    @Override
    public void onPlayPause() {
        runOnUiThread(new Runnable() {
            public void run() {
                mIvPlayStop.setImageResource(R.drawable.stop_icon);
                pauseState = 1;
            }

        });
    }
    @Override
    public void onPlayResume() {
        runOnUiThread(new Runnable() {
            public void run() {
                mIvPlayStop.setImageResource(R.drawable.play_icon);
                pauseState = 0;
            }
        });
    }

    @Override
    public void onPosition(final int duration) {
        runOnUiThread(new Runnable() {
            public void run() {
                // While the user drags, playback position reports are dropped, so the thumb and
                // label show the dragged value until onStopTrackingTouch seeks.
                if (!bTracking) {  //如果在滑动操作 则跳过处理
                    mSkbProgress.setProgress(duration);
                    mTvTime.setText(BaseUtil.millsecondsToHmsStr(duration) + "/" + BaseUtil.millsecondsToHmsStr(maxDuration));
                }
            }
        });
    }

    @Override
    public void onVideoSize(int i, int i1, int i2) {

    }

    @Override
    public void onPageSize(int i, int i1, int i2) {

    }

    /**
     * Unlike onPosition, this ignores bTracking and always moves the thumb to the position the
     * player reports after a seek.
     */
    @Override
    public void onSeek(final int duration) {
        runOnUiThread(new Runnable() {
            public void run() {
                mSkbProgress.setProgress(duration);
                mTvTime.setText(BaseUtil.millsecondsToHmsStr(duration) + "/" + BaseUtil.millsecondsToHmsStr(maxDuration));
            }
        });
    }

    @Override
    public void onAudioLevel(int i) {

    }

    /**
     * Shows the spinner while the player reports buffering and hides it when buffering ends.
     */
    @Override
    public void onCaching(final boolean bShow) {
        runOnUiThread(new Runnable() {
            public void run() {
                mIvBetterLoading.setVisibility(bShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onChat(List<ChatMsg> list) {

    }

    @Override
    public void onError(final int errorCode) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Each of codes 1 to 5 shows its own failure toast; any other code is ignored.
                switch (errorCode) {
                    case 1:
                        ToastBetter.show(getApplicationContext(), "播放失败", Toast.LENGTH_SHORT);
                        break;
                    case 2:
                        ToastBetter.show(getApplicationContext(), "暂停失败", Toast.LENGTH_SHORT);
                        break;
                    case 3:
                        ToastBetter.show(getApplicationContext(), "恢复失败", Toast.LENGTH_SHORT);
                        break;
                    case 4:
                        ToastBetter.show(getApplicationContext(), "停止失败", Toast.LENGTH_SHORT);
                        break;
                    case 5:
                        ToastBetter.show(getApplicationContext(), "进度变化失败", Toast.LENGTH_SHORT);
                        break;
                }

            }
        });
    }

    /*
     Seekbar 拖动监听
      */
    @Override
    public void onProgressChanged(SeekBar seekBar, final int duration, boolean fromUser) {
        // Keeps the time label in step with the thumb, for both user drags and calls to
        // setProgress from onPosition and onSeek.
        runOnUiThread(new Runnable() {
            public void run() {
                mSkbProgress.setProgress(duration);
                mTvTime.setText(BaseUtil.millsecondsToHmsStr(duration) + "/" + BaseUtil.millsecondsToHmsStr(maxDuration));
            }
        });
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        bTracking = true;
        setLayoutVisibility(true);
        // setLayoutVisibility(true) has just queued a hide, so removing 0x111 here keeps the
        // controls visible for the whole drag.
        if (mHandler.hasMessages(0x111)) {
            mHandler.removeMessages(0x111);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        bTracking = false;
        runOnUiThread(new Runnable() {
            public void run() {
                // Seeks only on release, to the thumb's final value, and then restarts the
                // 5-second countdown to hide the controls.
                if (mGSOLPlayer != null) {
                    int pos = mSkbProgress.getProgress();
                    mGSOLPlayer.seekTo(pos);
                }
                if (mHandler.hasMessages(0x111)) {
                    mHandler.removeMessages(0x111);
                }
                mHandler.sendEmptyMessageDelayed(0x111, 5000);
            }
        });
    }

    /**
     * Feeds video-view touches to the detector and reports them consumed according to its result,
     * which is true for down and scroll events.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }


    /**
     * Only touches that no view consumed reach the activity. A lifted finger there hides the
     * brightness/volume indicator.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                endGesture();
                break;
        }
        return super.onTouchEvent(e);
    }

    private void endGesture() {
        mTvTiaojie.setVisibility(View.GONE);
    }

    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * The PPT toggle appears only for remote playback, even when the bars are shown.
     */
    public void setLayoutVisibility(boolean layoutVisibility){
        mLinearBottomControl.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);
        mLinearTopControl.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);
        mBtnPPT.setVisibility(layoutVisibility && !bLocal ? View.VISIBLE : View.GONE);
        mBtnScreen.setVisibility(layoutVisibility ? View.VISIBLE : View.GONE);

        // Showing the bars replaces any pending hide with a fresh 5-second one. Hiding leaves a
        // pending hide queued, and that hide only hides the bars again.
        if (layoutVisibility){
            if (mHandler.hasMessages(0x111)){
                mHandler.removeMessages(0x111);
            }
            mHandler.sendEmptyMessageDelayed(0x111,5000);
        }
    }

}
