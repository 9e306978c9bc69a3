/*
 * Plays a course chapter's video through a DWMediaPlayer drawn on a SurfaceView, with three tabs
 * below it and a download panel that can slide in. onCreate reads the chapter from the intent and
 * builds everything in initData. playDRMVideo then prepares either a downloaded local file or an
 * online video id, and onPrepared starts playback and seeks to the position last stored for that
 * video. A one-second Timer posts to mHandler to refresh the seek bar and times, while gestures on
 * the surface toggle the controls and change brightness or volume. Position is saved locally and
 * uploaded on pause, on chapter switch and on completion; completion advances along the
 * nextChapter links. The player is released when the surface is destroyed and rebuilt in onStart.
 */
package com.obvanix.app.account.activity.chapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.CommentTongji;
import com.obvanix.app.account.bean.VedioTime;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.colorUi.widget.ColorLinearLayout;
import com.obvanix.app.account.db.DataHelper;
import com.obvanix.app.account.db.DataSet;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.fragment.ChapterCommentFragment;
import com.obvanix.app.account.fragment.ChapterDownVideoFragment;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.ChapterPPTIntroFragment;
import com.obvanix.app.account.modle.LiveModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.util.MediaUtil;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ToastBetter;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity implements all these listener interfaces itself, so one instance receives the
 * player callbacks, the surface callbacks, seek bar changes, touches on the surface and the clicks
 * of every control button, which are routed through onClick by view id.
 */
public class ChapterPlayActivity extends BaseFragmentActivity implements ChapterDownVideoFragment.OnFragmentInteractionListener, ChapterFragment.OnFragmentInteractionListener, ChapterPPTIntroFragment.OnFragmentInteractionListener, ChapterCommentFragment.OnFragmentInteractionListener, SurfaceHolder.Callback, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
  //CC视频点播账号信息
  private static final String CCKEY = "YOUR_CC_USER_ID";
  /**
   * CCKEY and CCIV are passed with the video id to setVideoPlayInfo whenever the video is not
   * played from a downloaded file.
   */
  private static final String CCIV = "YOUR_CC_API_KEY";
  private SurfaceHolder surfaceHolder;
  private DWMediaPlayer player;
  private Handler mHandler;
  private boolean layoutVisibility;
  private DataHelper dataHelper;
  /**
   * True only from onPrepared until the next chapter switch or completion. It gates resuming in
   * onStart, saving the position, handling completion and toggling the controls on tap, so none of
   * these act on a player that is still preparing.
   */
  private boolean isPreparedPlay = false;
  /**
   * mChapter keeps the chapter passed in the intent and is used to set up the tabs;
   * mCurrentChapter is the chapter now playing and changes on next, on completion and in
   * playChapter.
   */
  private Chapter mCurrentChapter, mChapter;
  /**
   * Set to true in surfaceDestroyed and to false in onPause while a player exists; onStart builds
   * a new player whenever this is true or the player is null.
   */
  private boolean hasSurface;
  /**
   * Filled by loadHasComment and set after a successful post; while true, the comment button only
   * shows a toast.
   */
  private boolean hasComment;
  private int drmServerPort;
  private DownloadedReceiver receiver;
  private AudioManager mAudioManager;
  private int mMaxVolume;
  private GestureDetector mGestureDetector;
  @Bind(R.id.selectItems)
  SelectItemsView mSelectItems;//选项卡
  @Bind(R.id.viewPager)
  ViewPager mViewPager;//页卡
  @Bind(R.id.rl_vedio)
  RelativeLayout mRlVedio;//视频容器
  @Bind(R.id.surfaceView1)
  SurfaceView surfaceView;//视频控件
  @Bind(R.id.setting_view_bright_seekbar)
  SeekBar mSkbProgress;//播放进度
  @Bind(R.id.better_logo)
  ImageView mIvBetterLogo;//logo展示
  @Bind(R.id.better_loading)
  ProgressBar mIvBetterLoading;//加载进度
  @Bind(R.id.ll_bottomcontrol)
  RelativeLayout mLinearBottomControl;//播放、暂停、全屏、时间容器
  @Bind(R.id.iv_playstop)
  ImageView mIvPlayStop;//开始暂停按钮
  @Bind(R.id.iv_next)
  ImageView mIvNext;//下一章
  @Bind(R.id.better_screen)
  ImageView mIvScreen;//全屏按钮
  @Bind(R.id.iv_back)
  ImageView mIvBack;//返回按钮
  @Bind(R.id.iv_share)
  ImageView mIvShare;//分享
  @Bind(R.id.tv_duration)
  TextView mTvTime;//播放时间
  @Bind(R.id.tv_maxduration)
  TextView mTvMaxTime;//播放的最大时间
  @Bind(R.id.tv_titlename)
  TextView mTvTitleName;//播放视频名称
  @Bind(R.id.tv_tiaojie)
  TextView mTvTiaojie;//手势调节的亮度/音量
  @Bind(R.id.btn_comment)
  Button mBtnComment;//评论
  private EditText mEditContent;
  private RatingBar mRatingBar;
  private Button mBtnPost;
  private DialogUp mDialog, mDialogShare;//评论和分享Dialog
  private String[] shareSplits;
  private LiveModel mLiveModel;
  private View mShareView, view;//评论和分享的视图
  private ChapterFragment mChapterSelectFragment;//课表
  ChapterPPTIntroFragment mCourseIntroFragment;//讲义
  ChapterCommentFragment mTeacherFragment;//讨论
  List<Fragment> listFragments;
  private BetterDialog betterDialog;
  private HintDialog mHintDialog;
  @Bind(R.id.iv_collect)
  ColorImageView ivCollect;
  @Bind(R.id.iv_ask)
  ColorImageView ivAsk;
  @Bind(R.id.iv_down)
  ColorImageView ivDown;
  @Bind(R.id.ll_bottoms)
  ColorLinearLayout llBottoms;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Keeps the screen awake for as long as this window is shown, so it does not dim during
    // playback.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The platform requires window features to be requested before setContentView, so this call
    // must stay ahead of it.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setTag(false);
    super.onCreate(savedInstanceState);
    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    setContentView(R.layout.activity_chapter_play);
    hideTitleView();
    // The @Bind fields are null until this runs, so it must follow setContentView and precede
    // every use of the bound views below.
    ButterKnife.bind(this);
    // The intent must carry a Serializable "chapter" extra; without extras or without the chapter,
    // this line or the next field access throws.
    mChapter = (Chapter) getIntent().getExtras().getSerializable("chapter");
    mCurrentChapter = mChapter;
    // A favorited value of 0 shows the not-collected icon and any other value shows the collected
    // one; the same test is repeated wherever the current chapter changes.
    if (mCurrentChapter.favorited == 0) {
      ivCollect.setAttrImageResource(R.attr.chapter_collect_icon);
    } else {
      ivCollect.setAttrImageResource(R.attr.chapter_collected_icon);
    }
    loadHasComment();
    initData();
  }

  public void loadHasComment() {
    // Runs only for a logged-in user; otherwise hasComment keeps whatever value it had.
    if (BaseApplication.getLoginInfo().user_id != null) {
      // Cancels any earlier request under the same tag, so a late answer for a previous chapter
      // cannot overwrite hasComment after a switch.
      HttpBetter.cancelAll("ChapterPlayActivity");
      HashMap<String, String> map = new HashMap<>();
      map.put("source_type", "2");
      map.put("source_id", "" + mCurrentChapter.id);
      HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_comment_tongji), map, new HttpListener() {
        @Override
        public String onSuccess(String str) {
          // Only a non-null result from onSuccessResult is parsed; on a null result or a network
          // error, hasComment is left unchanged.
          String valid = onSuccessResult(str);
          if (valid != null) {
            hasComment = BaseApplication.gson.fromJson(valid, CommentTongji.class).has_comment;
          }
          return null;
        }

        @Override
        public void onError(VolleyError error) {

        }
      }, "ChapterPlayActivity");
    }
  }

  private Timer timer;
  private TimerTask timerTask;


  private void initData() {
    // fragmentManager must be set before setTabSelection runs at the end of this method.
    fragmentManager = getSupportFragmentManager();
    receiver = new DownloadedReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("obvanix.designer.chapter.service.downloaded");
    intentFilter.addAction("obvanix.designer.chapter.service.downloading");
    intentFilter.addAction("obvanix.designer.chapter.service.downloadrefresh");
    // Registered here and unregistered in onDestroy; the two calls must stay paired.
    registerReceiver(receiver, intentFilter);
    mLiveModel = new LiveModel(this);
    dataHelper = new DataHelper(this);
    // An empty share string hides the share button. Otherwise it is split on "#&&#", and share()
    // later requires exactly three parts, e.g. "text#&&#title#&&#link" gives ["text", "title",
    // "link"].
    if (TextUtils.isEmpty(BaseApplication.getChapterShare())) {
      mIvShare.setVisibility(View.GONE);
    } else {
      shareSplits = BaseApplication.getChapterShare().split("#&&#");
    }
    // initHandler must run before initPlayHandler, because the timer fires its first tick with no
    // delay and posts to mHandler. initSurface builds the player the tick reads.
    initHandler();
    initSurface();
    initPlayHandler();
    initSurfaceWidgetControl();
    initListener();
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlVedio.getLayoutParams();
    // The video area height is derived from the screen width; for example, a width of 1080 px
    // gives (int)(1080 * 0.5714286) = 617 px.
    params.height = (int) (BaseUtil.getScreenWidth() * 0.5714286F);
    mRlVedio.setLayoutParams(params);
    // The tab titles are in the same order as listFragments below, so a tab position selects the
    // matching page; this listener and onPageSelected keep tabs and pager in step both ways.
    mSelectItems.setItems(new String[]{"讲义", "课程表", "评论",
    }, new ItemListener() {
      @Override
      public void onSelectItems(int position) {
        mViewPager.setCurrentItem(position);
      }
    });
    listFragments = new ArrayList<>();
    mChapterSelectFragment = ChapterFragment.newInstance("2", "" + mChapter.id);
    // The chapter list fragment is filled from the raw "result" extra string of the intent.
    mChapterSelectFragment.loadData(getIntent().getExtras().getString("result"));
    mCourseIntroFragment = ChapterPPTIntroFragment.newInstance("", "");
    mTeacherFragment = ChapterCommentFragment.newInstance("" + mCurrentChapter.id, "2");
    listFragments.add(mCourseIntroFragment);
    listFragments.add(mChapterSelectFragment);
    listFragments.add(mTeacherFragment);
    mCourseIntroFragment.setLectureUrl(mChapter.lecture_url, mChapter.video_id);
    // A limit of 3 keeps all three pages alive, so their state survives switching tabs.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        mSelectItems.changeSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return listFragments.get(position);
      }

      @Override
      public int getCount() {
        return listFragments.size();
      }
    });
    // The hint image appears only on the first visit; the flag is cleared before showing it so
    // later visits skip it.
    if (BaseApplication.bFirstInVideo) {
      mHintDialog = new HintDialog(this, R.style.upgrade_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
      mHintDialog.setImageView(R.drawable.hint_dialog_video);
      mHintDialog.setCancelable(true);
      mHintDialog.setCanceledOnTouchOutside(true);
      BaseApplication.setbFirstInVideo(false);
      mHintDialog.show();
    }
    initComment();
    // At startup this only hides the download fragment if one is already attached under its tag;
    // otherwise it commits an empty transaction.
    setTabSelection(false);
  }

  private void initComment() {
    betterDialog = new BetterDialog(this);
    mBtnComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (BaseApplication.getLoginInfo().user_id == null) {
          ToastBetter.show(ChapterPlayActivity.this, "请先登录", Toast.LENGTH_SHORT);
          startActivity(LoginActivity.class);
        } else {
          if (hasComment) {
            ToastBetter.show(ChapterPlayActivity.this, "您已经评论过了~", Toast.LENGTH_SHORT);
          } else {
            // The dialog and its view are created once, on the first tap, and the night or day
            // layout is chosen at that moment; a later theme change does not inflate the view
            // again.
            if (null == mDialog) {
              if (BaseApplication.bNightTheme)
                view = getLayoutInflater().inflate(R.layout.dialog_comment_night, new LinearLayout(ChapterPlayActivity.this), false);
              else
                view = getLayoutInflater().inflate(R.layout.dialog_comment, new LinearLayout(ChapterPlayActivity.this), false);
              mDialog = new DialogUp(ChapterPlayActivity.this);
              mDialog.setContentView(view);
            }
            // The lookups and the post listener are redone on every open against the cached view,
            // replacing the previous listener.
            mRatingBar = (RatingBar) view.findViewById(R.id.dialog_comment_ratingbar);
            mEditContent = (EditText) view.findViewById(R.id.dialog_comment_content);
            mBtnPost = (Button) view.findViewById(R.id.dialog_comment_btn);
            mBtnPost.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                betterDialog.setTextTip("正在提交");
                betterDialog.show();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("source_type", "2");
                map.put("source_id", "" + mCurrentChapter.id);
                map.put("nickname", BaseApplication.getLoginInfo().nickname);
                map.put("content", mEditContent.getText().toString());
                // The score sent is the RatingBar progress, and the content is sent exactly as
                // typed.
                map.put("score", "" + mRatingBar.getProgress());
                map.put("source", "2");
                HttpBetter.applyNetWork(getString(R.string.url_comment_add), map, new HttpListener() {
                  @Override
                  public String onSuccess(String str) {
                    String valid = onSuccessResult(str);
                    betterDialog.dismiss();
                    if (valid == null) {
                      ToastBetter.show(ChapterPlayActivity.this, "评论失败", Toast.LENGTH_SHORT);
                    } else {
                      ToastBetter.show(ChapterPlayActivity.this, "评论成功", Toast.LENGTH_SHORT);
                      if (mTeacherFragment != null)
                        mTeacherFragment.refresh();
                      // Marks the comment as done so the button refuses a second one. The dialog
                      // closes only on success, so the user can retry after a failure.
                      hasComment = true;
                      mDialog.dismiss();
                    }
                    return null;
                  }

                  @Override
                  public void onError(VolleyError error) {
                    betterDialog.dismiss();
                    ToastBetter.show(ChapterPlayActivity.this, "评论失败", Toast.LENGTH_SHORT);
                  }
                });
              }
            });
            mDialog.show();
          }
        }
      }
    });
  }

  /**
   * 注册监听
   */
  private void initListener() {
    mIvPlayStop.setOnClickListener(this);
    mIvNext.setOnClickListener(this);
    mIvScreen.setOnClickListener(this);
    mIvBack.setOnClickListener(this);
    mIvShare.setOnClickListener(this);
    ivCollect.setOnClickListener(this);
    ivDown.setOnClickListener(this);
    ivAsk.setOnClickListener(this);
  }

  /**
   * 开启Timer每秒刷新播放进度
   */
  private void initPlayHandler() {
    // The TimerTask runs on the timer's background thread, so it only posts message 0x222; the
    // view updates happen in mHandler on the main thread.
    timer = new Timer();
    timerTask = new TimerTask() {
      @Override
      public void run() {
        mHandler.sendEmptyMessage(0x222);
      }
    };
    timer.schedule(timerTask, 0, 1000);
  }

  private void initHandler() {
    // A Handler built without a looper binds to the calling thread's looper; since this runs from
    // onCreate, messages are handled on the main thread. 0x111 hides the controls (posted by
    // setLayoutVisibility), and 0x222 is the one-second progress tick.
    mHandler = new Handler() {
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case 0x111:
            setLayoutVisibility(false);
            break;
          case 0x222:
            // player is null between surfaceDestroyed and the rebuild in onStart, and ticks in
            // that span change nothing. Positions are in milliseconds, matching the seek bar max
            // set in onPrepared.
            if (player != null) {
              mSkbProgress.setProgress(player.getCurrentPosition());
              mTvTime.setText(BaseUtil.millsecondsToStr(player.getCurrentPosition()));
              mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
            }
            break;
          default:
            break;
        }
      }
    };
  }

  private void initSurfaceWidgetControl() {
    mSkbProgress.setOnSeekBarChangeListener(this);
  }

  private void initSurface() {
    // Looks up the same id the binder already set, so the field ends up holding the same view.
    surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
    surfaceView.setOnTouchListener(this);
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(this);
    // The player starts preparing here, before surfaceCreated; the display is attached once the
    // surface exists.
    initPlayInfo();
  }

  private void initPlayInfo() {
    // Cleared so that callbacks from the new player are not treated as ready until onPrepared sets
    // it again.
    isPreparedPlay = false;
    player = new DWMediaPlayer();
    player.setOnBufferingUpdateListener(this);
    player.setOnPreparedListener(this);
    player.setOnCompletionListener(this);
    playDRMVideo();
  }

  /**
   * 播放DRM加密视频
   */
  private void playDRMVideo() {
    if (null != player) {
      // Refreshes hasComment for the chapter about to play.
      loadHasComment();
      mIvBetterLogo.setVisibility(View.VISIBLE);
      // reset puts the player back to idle so a new data source can be set when chapters switch on
      // the same instance.
      player.reset();
      player.setDRMServerPort(drmServerPort);
      mTvTitleName.setText(mCurrentChapter.name);
      String vid = mCurrentChapter.video_id;
      mIvBetterLoading.setVisibility(View.VISIBLE);
      File file = MediaUtil.createFile(vid, ".pcm");
      // The local file is used only when a download record exists, its status is 400 and the
      // ".pcm" file exists. Otherwise, or if setDataSource throws an IOException, the online video
      // id is used instead.
      if (DataSet.hasDownloadInfo(mCurrentChapter.video_id) && DataSet.getDownloadInfo(mCurrentChapter.video_id).status == 400 && file.exists()) {
        try {
          player.setDataSource(file.getAbsolutePath());
        } catch (IOException e) {
          player.setVideoPlayInfo(vid, CCKEY, CCIV, ChapterPlayActivity.this);
        }
      } else {
        player.setVideoPlayInfo(vid, CCKEY, CCIV, ChapterPlayActivity.this);
      }
      // Preparation is asynchronous; onPrepared starts playback when it finishes.
      player.prepareAsync();
    }
  }

  @Override
  public void onFragmentInteraction(Uri uri) {
    // The "closeDown" path sent by a fragment hides the download panel.
    if ("closeDown".equals(uri.getPath())) {
      setTabSelection(false);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder surfaceHolder) {
    if (player != null) {
      try {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Attaches the output to the field holder registered in initSurface. Exceptions here are
        // printed and not rethrown.
        player.setDisplay(this.surfaceHolder);
      } catch (Exception e) {
        e.printStackTrace();
      }
      player.setOnBufferingUpdateListener(this);
      player.setOnPreparedListener(this);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    // Marks the surface as gone so the next onStart builds a new player. Pending ticks are
    // removed, and the player is stopped, released and set to null so every later null check skips
    // it.
    hasSurface = true;
    if (player != null) {
      mHandler.removeMessages(0x222);
      player.stop();
      player.release();
      player = null;
    }
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(receiver);
    // Cancelling the task and the timer stops the ticks, so nothing is posted to mHandler after
    // the activity is destroyed.
    timerTask.cancel();
    timer.cancel();
    dataHelper.Close();
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
    LogUtil.lgStr("Video", "缓充:" + percent);
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    // Starts playback, then restores the position stored in dataHelper in milliseconds; "0"
    // (written on completion) means start from the beginning. For example, a stored "95000" seeks
    // to 95 s.
    player.start();
    mTvMaxTime.setText(BaseUtil.millsecondsToStr(player.getDuration()));
    BaseApplication.chapterChanged = true;
    isPreparedPlay = true;
    VedioTime vedioTime = dataHelper.getVedioTime(mCurrentChapter.video_id);
    if (null != vedioTime && !"0".equals(vedioTime.getLen())) {
      LogUtil.lgStr("TIMEGET=" + vedioTime.getId() + ":" + vedioTime.getLen());
      player.seekTo(Integer.parseInt(vedioTime.getLen()));
    }
    mIvPlayStop.setImageResource(R.drawable.play_icon);
    // The seek bar max is the duration in milliseconds, so its progress, the timer's setProgress
    // and seekTo all use the same unit.
    mSkbProgress.setMax(player.getDuration());
    mIvBetterLogo.setVisibility(View.GONE);
    mIvBetterLoading.setVisibility(View.GONE);
  }

  private int currentProgress;

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Records every change, including the timer's setProgress calls, since fromUser is ignored;
    // onStopTrackingTouch seeks to the latest value when the finger lifts.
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
    // Saves the position only while a player exists, and clears hasSurface so onStart resumes this
    // same player if the surface is not destroyed in between.
    if (player != null) {
      hasSurface = false;
      chapterInsertOrUpdateDuration();
    }
  }

  /**
   * Sends the progress as "chapterid:time", e.g. chapter 12 at 95 gives "12:95". The time is in
   * seconds when called from chapterInsertOrUpdateDuration and is the chapter's video_duration on
   * completion. It runs only for a logged-in user, and errors are ignored.
   */
  public void uploadProgress(int chapterid, long time) {
    if (BaseApplication.getLoginInfo().user_id != null) {
      HashMap<String, String> map = new HashMap<String, String>();
      map.put("video_progress", chapterid + ":" + time);
      HttpBetter.applyNetWork(getString(R.string.url_chapter_learnprogress), map, new HttpListener() {
        @Override
        public String onSuccess(String str) {
          onSuccessResult(str);
          return null;
        }

        @Override
        public void onError(VolleyError error) {
        }
      });
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // After onCreate, hasSurface is false and the player exists but is not prepared, so nothing
    // happens here and onPrepared starts playback. After the surface was destroyed, hasSurface is
    // true and the player is null, so initPlayInfo builds a new one, and onPrepared seeks to the
    // position saved in onPause. If the surface survived, the prepared player simply resumes.
    if (!hasSurface && player != null) {
      if (isPreparedPlay) {
        player.start();
      }
    } else {
      initPlayInfo();
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Seeks once, on release, to the last recorded progress in milliseconds.
    player.seekTo(currentProgress);
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // The detector is built in onResume. Its onDown returns true, and that return value is what
    // keeps the surface receiving the rest of a gesture after the down event.
    return mGestureDetector.onTouchEvent(motionEvent);
  }

  public void setLayoutVisibility(boolean b) {
    // Showing the controls removes any pending hide and posts 0x111 again after 3000 ms, so each
    // show restarts the 3-second countdown; hiding leaves a pending message in place.
    mLinearBottomControl.setVisibility(b == true ? View.VISIBLE : View.GONE);
    mTvTitleName.setVisibility(b == true ? View.VISIBLE : View.GONE);
    if (b) {
      if (mHandler.hasMessages(0x111)) {
        mHandler.removeMessages(0x111);
      }
      mHandler.sendEmptyMessageDelayed(0x111, 3000);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_playstop:
        // Toggles on isPlaying: pausing sets stop_icon and starting sets play_icon.
        if (player != null && player.isPlaying()) {
          player.pause();
          mIvPlayStop.setImageResource(R.drawable.stop_icon);
        } else if (player != null && !player.isPlaying()) {
          player.start();
          mIvPlayStop.setImageResource(R.drawable.play_icon);
        }
        break;
      case R.id.iv_next:
        Chapter next = getNextChapter();
        if (null == next) {
          ToastBetter.show(ChapterPlayActivity.this, "本章所有课已播放完，请选择其他章", Toast.LENGTH_SHORT);
        } else {
          // Moves to the next chapter and plays it; unlike playChapter, this path does not save
          // the old position or update the tab fragments.
          mCurrentChapter = next;
          if (mCurrentChapter.favorited == 0) {
            ivCollect.setAttrImageResource(R.attr.chapter_collect_icon);
          } else {
            ivCollect.setAttrImageResource(R.attr.chapter_collected_icon);
          }
          playDRMVideo();
        }
        break;
      case R.id.better_screen:
        mLiveModel.onScreen(mRlVedio, mViewPager, null, mIvScreen, true);
        break;
      case R.id.iv_back:
        onBackPressed();
        break;
      case R.id.iv_collect:
        if (BaseApplication.getLoginInfo().user_id == null) {
          ToastBetter.show(this, "请先登录", Toast.LENGTH_SHORT);
          startActivity(LoginActivity.class);
        } else {
          BaseApplication.chapterChanged = true;
          // The icon flips right away, while favorited changes only when the server confirms.
          if (mCurrentChapter.favorited == 1) {
            ivCollect.setAttrImageResource(R.attr.chapter_collect_icon);
          } else {
            ivCollect.setAttrImageResource(R.attr.chapter_collected_icon);
          }
          // Drops any earlier favorite request still in flight, so only the latest toggle can
          // answer.
          HttpBetter.cancelAll("collect_favorite");
          String url;
          if (mCurrentChapter.favorited == 1) {
            url = getString(R.string.url_cancel_coursefavorite);
          } else {
            url = getString(R.string.url_add_coursefavorite);
          }
          HashMap<String, String> map = new HashMap<String, String>();
          map.put("course_id", "" + mCurrentChapter.id);
          HttpBetter.applyNetWork(url, map, new HttpListener() {
            @Override
            public String onSuccess(String str) {
              String valid = onSuccessResult(str);
              if (valid != null) {
                // Toggles between the two states: 0 becomes 1 and 1 becomes 0.
                mCurrentChapter.favorited = (mCurrentChapter.favorited + 1) % 2;
                if (mCurrentChapter.favorited == 1)
                  ToastBetter.show(ChapterPlayActivity.this, "收藏成功", Toast.LENGTH_SHORT);
              } else {
                // On failure favorited is unchanged, so the icon is set back to match it.
                if (mCurrentChapter.favorited == 1) {
                  ivCollect.setAttrImageResource(R.attr.chapter_collected_icon);
                  ToastBetter.show(ChapterPlayActivity.this, "取消收藏失败", Toast.LENGTH_SHORT);
                } else {
                  ivCollect.setAttrImageResource(R.attr.chapter_collect_icon);
                  ToastBetter.show(ChapterPlayActivity.this, "收藏失败", Toast.LENGTH_SHORT);
                }
              }
              return null;
            }

            @Override
            public void onError(VolleyError error) {
              ChapterPlayActivity.this.onError(error);
              if (mCurrentChapter.favorited == 1) {
                ivCollect.setAttrImageResource(R.attr.chapter_collected_icon);
              } else {
                ivCollect.setAttrImageResource(R.attr.chapter_collect_icon);
              }
            }
          }, "collect_favorite");
        }
        break;
      case R.id.iv_ask:
        ToastBetter.show(this, "咨询即将上线", Toast.LENGTH_SHORT);
        break;
      case R.id.iv_share:
        share();
        break;
      case R.id.iv_down:
        setTabSelection(true);
        break;
    }
  }

  /**
   * 分享
   */
  private void share() {
    // Sharing needs exactly three parts from the split in initData; anything else shows an error
    // and stops.
    if (null == shareSplits || shareSplits.length != 3) {
      ToastBetter.show(ChapterPlayActivity.this, "分享参数错误", Toast.LENGTH_SHORT);
      return;
    }
    if (null == mDialogShare) {
      mShareView = getLayoutInflater().inflate(R.layout.dialog_share, null);
      mDialogShare = new DialogUp(ChapterPlayActivity.this);
      mDialogShare.setContentView(mShareView);
    }
    // The listeners are set again on each open against the cached share view.
    mShareView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mDialogShare.dismiss();
      }
    });
    mShareView.findViewById(R.id.iv_chat).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        share(SHARE_MEDIA.WEIXIN, false);
      }
    });
    mShareView.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
      }
    });
    mShareView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        share(SHARE_MEDIA.QQ, false);
      }
    });
    mShareView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        share(SHARE_MEDIA.QZONE, false);
      }
    });
    mDialogShare.show();
  }

  public void share(SHARE_MEDIA media, boolean b) {
    UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
    // Part 0 is the text, part 1 the title and part 2 the link; for the one button that passes
    // true, the title is part 0 as well.
    String title = shareSplits[1];
    if (b) {
      title = shareSplits[0];
    }
    new ShareAction(this)
            .setPlatform(media)
            .withText(shareSplits[0])
            .withTitle(title)
            .withTargetUrl(shareSplits[2])
            .withMedia(image)
            .share();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Passes whether the new orientation is landscape on to LiveModel.
    mLiveModel.full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
  }

  @Override
  public void onBackPressed() {
    int requestedOrientation = getRequestedOrientation();
    // In landscape, back returns to portrait: it shows the pager, resizes the video area, requests
    // sensor portrait and resets the screen icon. Only in other orientations does it leave the
    // activity.
    if ((requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
      mViewPager.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams params = mRlVedio.getLayoutParams();
      params.width = BaseUtil.getScreenHeight();
      params.height = (int) (BaseUtil.getScreenHeight() * 0.5714286F);
      mRlVedio.setLayoutParams(params);
      setRequestedOrientation(requestedOrientation);
      mIvScreen.setImageResource(R.drawable.chapter_live_big);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    LogUtil.lgStr("lg","1");
    // The flag is cleared first, so a repeated completion callback cannot advance the chapter
    // twice.
    if(player != null && player.getCurrentPosition() > 0&&isPreparedPlay){
      LogUtil.lgStr("lg", "2");
      isPreparedPlay = false;
      // Stores "0" so that replaying this video starts from the beginning.
      if (dataHelper.getVedioTime(mCurrentChapter.video_id) == null) {
        dataHelper.insertVedioTime(new VedioTime(mCurrentChapter.video_id, "0"));
      } else {
        dataHelper.updateVedioTime(new VedioTime(mCurrentChapter.video_id, "0"));
      }
      // On completion it uploads the chapter's video_duration and not the current position.
      uploadProgress(mCurrentChapter.id, mCurrentChapter.video_duration);
      Chapter next = getNextChapter();
      if (null == next) {
        ToastBetter.show(this, "本章所有课已播放完", Toast.LENGTH_SHORT);
        mIvBetterLogo.setVisibility(View.VISIBLE);
      } else {
        mCurrentChapter = next;
        if (mCurrentChapter.favorited == 0) {
          ivCollect.setAttrImageResource(R.attr.chapter_collect_icon);
        } else {
          ivCollect.setAttrImageResource(R.attr.chapter_collected_icon);
        }
        playDRMVideo();
      }
    }
  }

  /**
   * 播放时间表中插入或者修改一条数据
   */
  public void chapterInsertOrUpdateDuration() {
    // Upserts the position keyed by video id in milliseconds and uploads it in seconds; for
    // example, 95400 ms stores "95400" and uploads 95.
    if (player != null && player.getCurrentPosition() > 0 && isPreparedPlay) {
      int vedio = player.getCurrentPosition();
      if (dataHelper.getVedioTime(mCurrentChapter.video_id) == null) {
        dataHelper.insertVedioTime(new VedioTime(mCurrentChapter.video_id, vedio + ""));
      } else {
        dataHelper.updateVedioTime(new VedioTime(mCurrentChapter.video_id, vedio + ""));
      }
      /**
       * 提交进度到服务器
       */
      uploadProgress(mCurrentChapter.id, vedio / 1000);
    }
  }

  public void playChapter(Chapter chapter) {
    // The position must be saved before mCurrentChapter is replaced, or it would be stored under
    // the new chapter's video id.
    chapterInsertOrUpdateDuration();
    isPreparedPlay = false;
    mCurrentChapter = chapter;
    if (mCurrentChapter.favorited == 0) {
      ivCollect.setAttrImageResource(R.attr.chapter_collect_icon);
    } else {
      ivCollect.setAttrImageResource(R.attr.chapter_collected_icon);
    }
    playDRMVideo();
    // Points the lecture and comment tabs at the new chapter.
    if (null != mCourseIntroFragment) {
      mCourseIntroFragment.setLectureUrl(mCurrentChapter.lecture_url, mCurrentChapter.video_id);
    }
    if (null != mTeacherFragment)
      mTeacherFragment.refreshList("" + mCurrentChapter.id, "2");
  }

  /**
   * 查询下一章
   */
  public Chapter getNextChapter() {
    Chapter chapter = null;

    // Only one link is followed: a next chapter without a video id returns null with a toast
    // instead of being skipped.
    if (null == mCurrentChapter.nextChapter) {
      chapter = null;
    } else if (TextUtils.isEmpty(mCurrentChapter.nextChapter.video_id)) {
      ToastBetter.show(this, "暂时不支持播放,请选择其他章节", Toast.LENGTH_SHORT);
      chapter = null;
    } else {
      chapter = mCurrentChapter.nextChapter;
    }
    return chapter;
  }

  /**
   * 设置屏幕亮度 lp = 0 全暗 ，lp= - 1,根据系统设置， lp = 1; 最亮
   */
  public void setBrightness(float brightness) {
    // 获取屏幕的亮度
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // The step is given on a 0–255 scale, so 10 adds about 0.039. The window value starts at -1,
    // which means follow the system setting, so the first step starts from the system brightness.
    // The result always stays between 0.1 and 1.
    if (lp.screenBrightness < 0) {
      try {
        lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
    }
    // Example: with the window at -1 and a system value of 128, this starts at 0.502; adding 10 /
    // 255 gives 0.541, shown as "54%".
    lp.screenBrightness = lp.screenBrightness + brightness / 255.0f;
    if (lp.screenBrightness > 1) {
      lp.screenBrightness = 1;
      long[] pattern = {10, 200};
    } else if (lp.screenBrightness < 0.1) {
      lp.screenBrightness = (float) 0.1;
    }
    mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
    mTvTiaojie.setText((int) (lp.screenBrightness * 100) + "%");
    getWindow().setAttributes(lp);
  }

  private void onVolumeSlide(float percent) {
    int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    LogUtil.lgStr("voice", mMaxVolume + ":" + mVolume);
    // Example: with a max of 15 and a current volume of 7, a step of 0.1 adds (int)1.5 = 1, giving
    // 8, shown as 8 * 100 / 15 = "53%".
    int index = (int) (percent * mMaxVolume) + mVolume;
    if (index > mMaxVolume)
      index = mMaxVolume;
    else if (index < 0)
      index = 0;
    if (index == 0)
      mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
    else
      mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume), null, null);

    mTvTiaojie.setText(index * 100 / mMaxVolume + "%");
    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
  }

  @Override
  public void onResume() {
    // A new detector is built on every resume and replaces the one onTouch uses.
    mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent motionEvent) {
        LogUtil.lgStr("gesture", "1");
        mTvTiaojie.setVisibility(View.GONE);
        return false;
      }

      @Override
      public boolean onDown(MotionEvent motionEvent) {
        LogUtil.lgStr("gesture", "2");
        // A tap toggles the controls only once the video is prepared; onDown returns true either
        // way.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          if (isPreparedPlay)
            setLayoutVisibility(mLinearBottomControl.getVisibility() == View.GONE);
        }
        return true;
      }

      @Override
      public void onLongPress(MotionEvent motionEvent) {
        LogUtil.lgStr("gesture", "3");
        mTvTiaojie.setVisibility(View.GONE);

      }

      @Override
      public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
        LogUtil.lgStr("gesture", "4");
        mTvTiaojie.setVisibility(View.GONE);

        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Upward swipe: the start point lies more than 1 px below the current one and this step
        // moved more than 6 px. For a width of 1080, touches starting right of 648 change
        // brightness and left of 432 change volume; the middle fifth does nothing.
        if (e1.getY() - e2.getY() > 1.0 && Math.abs(distanceY) > 6.0) {
          if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5.0) {
            mTvTiaojie.setVisibility(View.VISIBLE);
            //右边往上滑动，调亮
            setBrightness(10);
          } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5.0) {
            mTvTiaojie.setVisibility(View.VISIBLE);
            //左边往上滑动，调高音量
            onVolumeSlide(0.1f);
          }
        }
        // Downward swipe: the same regions with the opposite step, applied once per scroll event
        // that moves more than 6 px.
        if (e1.getY() - e2.getY() < 1.0 && Math.abs(distanceY) > 6.0) {
          if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5.0) {
            mTvTiaojie.setVisibility(View.VISIBLE);
            //右边往下滑动，调暗
            setBrightness(-10);
          } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5.0) {
            mTvTiaojie.setVisibility(View.VISIBLE);
            //左边往下滑动，调低音量
            onVolumeSlide(-0.1f);
          }
        }
        return true;
      }

      @Override
      public void onShowPress(MotionEvent motionEvent) {
        LogUtil.lgStr("gesture", "6");
      }
    });
    super.onResume();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // ACTION_MASK strips the pointer index bits, so ACTION_UP is matched however many pointers
    // were down; lifting the finger hides the brightness or volume indicator.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_POINTER_DOWN:
        break;
      case MotionEvent.ACTION_POINTER_UP:
        break;
      case MotionEvent.ACTION_UP:
        endGesture();
        break;
    }
    return super.onTouchEvent(event);
  }

  private void endGesture() {
    mTvTiaojie.setVisibility(View.GONE);
  }


  FragmentManager fragmentManager;
  FragmentTransaction transaction;
  ChapterDownVideoFragment mChapterDownVideoFragment;

  public void setTabSelection(boolean bShow) {
    // The download panel lives under the tag "TAGDOWN". Showing adds it on first use and shows it
    // afterwards, while hiding acts only if it exists; the transaction is committed in every case.
    transaction = fragmentManager.beginTransaction();
    mChapterDownVideoFragment = (ChapterDownVideoFragment) fragmentManager.findFragmentByTag("TAGDOWN");
    if (bShow) {
      if (null == mChapterDownVideoFragment) {
        mChapterDownVideoFragment = ChapterDownVideoFragment.newInstance(getIntent().getExtras().getString("result"), "1");
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top);
        transaction.add(R.id.chapter_content, mChapterDownVideoFragment, "TAGDOWN");
      } else {
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top);
        transaction.show(mChapterDownVideoFragment);
      }
    } else {
      if (null != mChapterDownVideoFragment) {
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top);
        transaction.hide(mChapterDownVideoFragment);
      }
    }
    transaction.commit();
  }

  private class DownloadedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Matches the intent action against the three actions registered in initData.
      if (TextUtils.equals("obvanix.designer.chapter.service.downloading", intent.getAction())) {
      } else if (TextUtils.equals("obvanix.designer.chapter.service.downloaded", intent.getAction())) {
      } else if (TextUtils.equals("obvanix.designer.chapter.service.downloadrefresh", intent.getAction())) {
      }
    }
  }

}
