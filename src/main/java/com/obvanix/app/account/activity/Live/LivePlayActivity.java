/*
 * Runs a live class room: it joins a broadcast session through an RtSimpleImpl and its RtSdk,
 * shows the video and document views one above the other, and hosts a four-page pager for public
 * chat, private chat, teacher and PPT. initData, called once from onCreate, builds the handler and
 * the fragments, sizes and attaches the views, and finally hands the room and password to
 * LiveModel. onInited then joins with the parameter it receives. SDK chat, vote and room callbacks
 * change shared state and reach views through runOnUiThread or mHandler. hostUsers, the index
 * currentAt and currentUserId (-1000 meaning the public room) decide where typed messages go.
 * Vertical drags on the video view change screen brightness or music volume.
 */
package com.obvanix.app.account.activity.Live;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragmentActivity;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.Live.chat.PrivateChatManager;
import com.obvanix.app.account.activity.Live.chat.PrivateChatMessage;
import com.obvanix.app.account.activity.Live.chat.PublicChatManager;
import com.obvanix.app.account.activity.Live.chat.PublicChatMessage;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.adapter.GridViewAvatarAdapter;
import com.obvanix.app.account.bean.MyUserInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.dialog.HintDialog;
import com.obvanix.app.account.dialog.VoteAnswerWindow;
import com.obvanix.app.account.dialog.VoteWindow;
import com.obvanix.app.account.fragment.AllChatFragment;
import com.obvanix.app.account.fragment.LiveTeacherFragment;
import com.obvanix.app.account.fragment.PrivateChatFragment;
import com.obvanix.app.account.modle.LiveModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.FavorLayout;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ToastBetter;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.net.RtComp;
import com.gensee.pdu.GSDocView;
import com.gensee.room.RTRoom;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.rtlib.ChatResource;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vote.VoteGroup;
import com.google.android.gms.common.api.GoogleApiClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The implemented interfaces cover three roles. RtComp.Callback handles room init, IChatCallBack
 * and IVoteCallBack receive SDK events, and the fragment and avatar interfaces let child views
 * call back into the activity.
 */
public class LivePlayActivity extends BaseFragmentActivity implements RtComp.Callback, View.OnClickListener,
        AllChatFragment.OnFragmentInteractionListener, PrivateChatFragment.OnFragmentInteractionListener
        , LiveTeacherFragment.OnFragmentInteractionListener, GridViewAvatarAdapter.SelectAvatarInterface, IChatCallBack,
        IVoteCallBack, View.OnTouchListener {

    @Bind(R.id.videoView)
    GSVideoView mGsVideoView;
    @Bind(R.id.rl_favor)
    FavorLayout mRlFavor;
    @Bind(R.id.live_sitems)
    SelectItemsView mSelectItems;
    @Bind(R.id.btn_screen)
    ImageView mBtnScreen;
    @Bind(R.id.iv_love)
    ImageView mIvLove;
    @Bind(R.id.btn_ppt)
    ImageView mBtnPPT;
    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.btn_share)
    ImageView mBtnShare;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.btn_speak)
    Button mBtnSpeak;
    @Bind(R.id.ll_bottom)
    LinearLayout mLinearBottom;
    @Bind(R.id.tv_currentLove)
    TextView mTvCurrentLove;
    @Bind(R.id.tv_mylove)
    TextView mTvMyLove;
    @Bind(R.id.docview)
    GSDocViewGx mGsDocView;
    @Bind(R.id.tv_tiaojie)
    TextView mTvTiaojie;
    @Bind(R.id.tv_message)
    TextView mTvMessage;
    @Bind(R.id.iv_live_logo)
    ImageView mIvLiveLogo;
    @Bind(R.id.iv_live_loading)
    ProgressBar mIvLoading;

    /**
     * Built in initSimpleImpl with overridden room callbacks; the rtSdk field is taken from it, so
     * both refer to the same session.
     */
    private RtSimpleImpl simpleImpl;
    /**
     * Both dialogs are created on first use and then reused, so their content views are inflated
     * only once.
     */
    private DialogUp mDialogShare, mDialogSpeak;
    private View mShareView, mSpeakView;
    private int currentProgress = 0;
    private final int MaxLength = 30;
    private final int Dealy = 100;
    private AllChatFragment mAllChatFragment;
    private PrivateChatFragment mPrivateFragment;
    private LiveTeacherFragment mTeacherFragment;
    /**
     * Room-wide like counter shown in mTvCurrentLove; it is raised two seconds after each of the
     * user's own taps on the heart.
     */
    private int currentLove = 0;
    /**
     * The user's own like budget. It starts at 5, and each tap on iv_love spends one until it
     * reaches 0.
     */
    private int currentMyLove = 5;
    private ChatEditText etSpeak;
    /**
     * Id handed to the chat fragments when message 0x102 is handled. It is set to -1000 after a
     * public message, and to the partner's id for private traffic.
     */
    private long mUserID = -1000;
    private Handler mHandler;
    /**
     * Private-chat partners. Hosts, presenters and panelists are added when they join, and anyone
     * who sends a private message or is picked through chatToPerson is added too. isNew marks a
     * partner with unread messages.
     */
    public List<MyUserInfo> hostUsers;


    private GridView mGridView;
    private GridViewAvatarAdapter mGridViewAvatarAdapter;
    private ImageView mIvLaugh;
    private Button mBtnSend;
    private HintDialog mHintDialog;
    private LiveModel mLiveModel;
    /**
     * Index into hostUsers of the selected private partner. onRoomUserLeave shifts and clamps it
     * so that it stays a valid index whenever the list is non-empty.
     */
    private int currentAt = 0;
    /**
     * Target of the send button. -1000 sends to the public room; any other value is the id passed
     * to chatWithPersion.
     */
    private long currentUserId = -1000;

    /**
     * Question and result windows are each created once and reused. Opening either one dismisses
     * the other, so at most one is visible.
     */
    private VoteWindow voteDialog;
    private VoteAnswerWindow voteAnswerDialog;
    private GoogleApiClient client;
    /**
     * Own user info from onRoomJoin. onBackPressed asks for confirmation only when it is set, and
     * onRoomPublish closes the activity if the live state arrives while it is still null.
     */
    private UserInfo self;
    /**
     * Ids, as strings, of users seen in the room. Duplicates are skipped, and the list size feeds
     * the head count on the public tab.
     */
    private List<String> mListUsers;

    /**
     * Pager position, kept by onPageSelected. setRedPoint reads it so that a new private message
     * marks the private tab only when the user is on another page.
     */
    private int currentPage = 0;
    /**
     * True while the video view is on top and the document view sits below the tabs. Toggled by
     * btn_ppt; btn_screen and onBackPressed use it to pick the view on top.
     */
    private boolean bShowVideo = true;
    /**
     * Order must match the tab labels given to mSelectItems: public chat, private chat, teacher,
     * PPT.
     */
    private List<Fragment> listFragment;
    private String rtParam;
    private RtSdk rtSdk;
    /**
     * Chat mode from the SDK. A value of 0 blocks the speak button and shows a notice when it
     * arrives.
     */
    private int nChatMode = 1;
    /**
     * Cleared when the SDK reports the user as muted; btn_speak refuses to open the dialog while
     * it is false.
     */
    private boolean bChatEnable = true;


    /**
     * Music-stream volume is read and written through this manager in onVolumeSlide.
     */
    private AudioManager mAudioManager;
    //最大音量
    private int mMaxVolume;

    /**
     * Set to true when a broadcast command whose first field matches a fixed text arrives.
     */
    private boolean mControlAudio = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置该Activity常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window flags and the no-title feature are set before super.onCreate and setContentView,
        // because Android rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTag(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);

        // The audio manager and the maximum volume are ready before any gesture can call
        // onVolumeSlide.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        hideTitleView();
        // Binding must follow setContentView so that the views exist, and it must precede
        // initData, which uses the bound fields at once.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Expects the launching intent to carry extras; "room", "pwd", "teacherid", "name", "shareurl"
     * and "cover_url" are read from them here and in later methods. The order matters. The handler
     * comes first because callbacks post to it. Fragments exist before the SDK callbacks that
     * update them. Views are sized and attached before initLiveParams starts the connection.
     */
    public void initData() {
        initHanlder();
        // Without a share URL the share button stays hidden. setLayoutVisibility checks the same
        // key so that it does not show the button again.
        if(!getIntent().getExtras().containsKey("shareurl")){
            mBtnShare.setVisibility(View.GONE);
        }
        mListUsers = new ArrayList<>();
        mTvCurrentLove.setText(currentLove + "");
        mTvMyLove.setText(currentMyLove + "");
        hostUsers = new ArrayList<>();
        mHandler.sendEmptyMessageDelayed(0, 100);

        initNormalWidget();
        ChatResource.initChatResource(this);

        mLiveModel = new LiveModel(this);
        initParam();
        initSimpleImpl();
        initLiveParams();

        setOnClick();
        mGsVideoView.setOnTouchListener(this);
        //设置点击事件
        mGsDocView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {
            @Override
            public boolean onDoubleClicked(GSDocView arg0) {
                return false;
            }

            @Override
            public boolean onSingleClicked(GSDocView arg0) {
                setLayoutVisibility(mBtnBack.getVisibility() == View.GONE);
                return false;
            }

            @Override
            public boolean onEndHDirection(GSDocView arg0, int arg1) {
                return false;
            }
        });
        // The hint is shown once per install flag. The flag is cleared before show(), so rotating
        // or reopening the activity does not bring the hint back.
        if (BaseApplication.bFirstInVideo) {
            mHintDialog = new HintDialog(this, R.style.upgrade_dialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            mHintDialog.setImageView(R.drawable.hint_dialog_video);
            mHintDialog.setCancelable(true);
            mHintDialog.setCanceledOnTouchOutside(true);
            BaseApplication.setbFirstInVideo(false);
            mHintDialog.show();
        }
    }


    /**
     * Created on the main thread during onCreate, so every message runs on the UI thread. Message
     * codes: 0x101 marks the private tab and refreshes the partner list. 0x102 re-inits the chat
     * fragment for the current target. 0x111 hides the top controls. 0x103 hides the broadcast
     * text.
     */
    private void initHanlder() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0x101) {
                    setRedPoint(true);
                    mPrivateFragment.notifyDataChanged(hostUsers, currentAt);
                } else if (msg.what == 0x102) {
                    // The public fragment is refreshed while the target is the room (-1000);
                    // otherwise the private fragment is. Both receive mUserID and currentUserId as
                    // they are at the moment the message is handled.
                    if (currentUserId == -1000) {
                        mAllChatFragment.init(mUserID, currentUserId);
                    } else {
                        mPrivateFragment.init(mUserID, currentUserId);
                    }
                } else if (msg.what == 0x111) {
                    setLayoutVisibility(false);
                } else if (msg.what == 0x103) {
                    mTvMessage.setVisibility(View.INVISIBLE);
                }


            }
        };
    }

    /**
     * Only ever adds the red dot; clearing happens in onPageSelected for page 1. With tag true (a
     * new private message) the dot is set unless page 1 is showing. With tag false the dot is set
     * only if some partner still has isNew. Example: on page 0 with no unread partners,
     * setRedPoint(true) sets the dot and setRedPoint(false) leaves it as it is.
     */
    private void setRedPoint(boolean tag) {
        boolean b = false;
        for (int i = 0; i < hostUsers.size(); i++) {
            if (hostUsers.get(i).isNew) {
                b = true;
                break;
            }
        }
        if ((tag&&currentPage!=1)||(!tag&&b)) {
            mSelectItems.setRightRedPoint(1);
        }
    }

    /**
     * Builds the four pages and wires the tab strip to the pager in both directions: tapping a tab
     * moves the pager, and a page change updates the selected tab.
     */
    private void initNormalWidget() {
        listFragment = new ArrayList<>();
        mAllChatFragment = AllChatFragment.newInstance("", "");
        mPrivateFragment = PrivateChatFragment.newInstance("", "");

        mTeacherFragment = LiveTeacherFragment.newInstance(getIntent().getExtras().getString("teacherid") + "", "");
        listFragment.add(mAllChatFragment);
        listFragment.add(mPrivateFragment);
        listFragment.add(mTeacherFragment);
        // Empty page for the PPT tab; it only exists so that the pager and the four tabs line up.
        listFragment.add(new Fragment());
        // With four pages, a limit of 3 keeps every fragment alive, so chat fragments keep their
        // state while another tab is shown.
        mViewPager.setOffscreenPageLimit(3);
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
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectItems.changeSelected(position);
                currentPage = position;
                // Selecting a page also sets the send target. Page 0 switches back to the public
                // room. Page 1 targets the partner at currentAt. Pages 2 and 3 hide the bottom
                // speak bar.
                mPrivateFragment.setCurrentPage(position);
                switch (position) {
                    case 0:
                        setRedPoint(false);
                        currentUserId = -1000;
                        mBtnSpeak.setText("我来发言");
                        mLinearBottom.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // A private target is chosen only after joining and with at least one
                        // partner; otherwise the previous target and label remain.
                        if (self != null && hostUsers != null && hostUsers.size() != 0) {
                            mSelectItems.clearRightRedPoint(1);
                            mUserID = hostUsers.get(currentAt).id;
                            currentUserId = mUserID;
                            mBtnSpeak.setText("@" + hostUsers.get(currentAt).name);
                        }
                        mLinearBottom.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        setRedPoint(false);
                        mLinearBottom.setVisibility(View.GONE);
                        break;
                    case 3:

                        setRedPoint(false);
                        mLinearBottom.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll state is forwarded so that the public chat fragment can react while pages
                // are being dragged.
                if (mAllChatFragment != null)
                    mAllChatFragment.changeScroll(state);
            }
        });
        // Label positions must match listFragment. Tapping a tab calls setCurrentItem, which leads
        // to onPageSelected and its target handling.
        mSelectItems.setItems(new String[]{"公聊", "私聊", "讲师", "PPT"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * All six controls share the activity's onClick, which switches on the view id.
     */
    private void setOnClick() {
        mIvLove.setOnClickListener(this);
        mBtnSpeak.setOnClickListener(this);
        mBtnScreen.setOnClickListener(this);
        mBtnPPT.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
    }

    /**
     * Overrides the SDK's room callbacks, then registers this activity for chat and vote events
     * and attaches both display views. Callbacks that touch views do so inside runOnUiThread.
     */
    private void initSimpleImpl() {
        simpleImpl = new RtSimpleImpl() {
            @Override
            public void onChatMode(final int nChatMode) {
                // Stored before posting, so a click on btn_speak sees the new mode even if the
                // toast has not yet run.
                LivePlayActivity.this.nChatMode = nChatMode;
                LivePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (nChatMode == 0) {
                            ToastBetter.show(LivePlayActivity.this, "管理员已关闭聊天功能，请注意听讲哦", Toast.LENGTH_SHORT);
                        }
                    }
                });
            }

            @Override
            public void onJoin(boolean b) {


            }

            public Context onGetContext() {
                return getBaseContext();
            }



            // When the SDK reports that the room was left, the session is released through
            // roomLeave.
            public void onRoomLeave(int reason) {
                super.onRoomLeave(reason);
                roomLeave();
            }

            // Text containing "#&&#" is treated as a command and never shown. Commands starting
            // with "IOS#&&#" or "WEB#&&#" are ignored, and "ANDROID#&&#" is removed wherever it
            // occurs. Example: "ANDROID#&&#X#&&#Y" becomes "X#&&#Y", and split[0] is "X". Plain
            // text is shown in mTvMessage for 20 seconds.
            public void onRoomBroadcastMsg(final String msg) {
                super.onRoomBroadcastMsg(msg);
                LivePlayActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        if (msg.contains("#&&#") && (msg.startsWith("IOS#&&#") || msg.startsWith("WEB#&&#"))) {
                            return;
                        }
                        if (msg.contains("#&&#")) {
                            String body = msg;
                            if (body.startsWith("ANDROID#&&#")) {
                                body = msg.replace("ANDROID#&&#", "");
                            }
                            String[] split = body.split("#&&#");
                            if (split[0].equals("明天购买VIP课")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mControlAudio = true;
                                    }
                                });
                            }
                            return;
                        }
                        // A pending hide is removed first, so a new broadcast gets its full 20
                        // seconds instead of disappearing on the earlier timer.
                        if (mHandler.hasMessages(0x103)) {
                            mHandler.removeMessages(0x103);
                        }
                        mTvMessage.setVisibility(View.VISIBLE);
                        mTvMessage.setText(msg);
                        mHandler.sendEmptyMessageDelayed(0x103, 20 * 1000);
                    }
                });

            }

            @Override
            protected void onRelease(final int reason) {
                super.onRelease(reason);
                LivePlayActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        String msg;
                        switch (reason) {
                            case 0:
                                msg = "您已经成功退出";
                                break;
                            case 1:
                                msg = "您已被踢出";
                                break;
                            case 2:
                                msg = "时间已过";
                                break;
                            case 3:
                                msg = "直播间已经被关闭";
                                break;
                            default:
                                msg = "非正常退出";
                                break;
                        }
                        toast(msg);
                        // isDestroyed exists only from API 17, so older systems test isFinishing
                        // instead; either way finish runs at most once per live activity.
                        if (android.os.Build.VERSION.SDK_INT < 17 ? !LivePlayActivity.this.isFinishing() : !LivePlayActivity.this.isDestroyed()) {
                            try {
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }


            @Override
            public void onRoomPublish(final State s) {
                super.onRoomPublish(s);
                LivePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (s.getValue() == 0) {
                            LivePlayActivity.this.toast("直播未开始");
                            mIvLiveLogo.setVisibility(View.VISIBLE);
                            mIvLoading.setVisibility(View.VISIBLE);
                        } else if (s.getValue() == 3) {
                            LivePlayActivity.this.toast("直播暂停");
                            mIvLiveLogo.setVisibility(View.VISIBLE);
                            mIvLiveLogo.setBackgroundResource(R.drawable.live_better_log_pause);
                        } else if (s.getValue() == 1) {
                            LivePlayActivity.this.toast("直播进行中");
                            if(rtSdk == null||self==null){
                                finish();
                                return;
                            }
                            mIvLoading.setVisibility(View.GONE);
                            mIvLiveLogo.setVisibility(View.GONE);
                        } else if (s.getValue() == 2) {
                            LivePlayActivity.this.toast("直播停止");
                            mIvLiveLogo.setVisibility(View.VISIBLE);
                            mIvLiveLogo.setBackgroundResource(R.drawable.live_better_log_pause);
                        }
                    }
                });
            }

            @Override
            protected void onVideoStart() {
                LivePlayActivity.this.toast("视频开始");
            }

            @Override
            protected void onVideoEnd() {
            }


            // Saving self and reporting the result are left to roomJoin.
            public void onRoomJoin(int result, UserInfo self) {
                super.onRoomJoin(result, self);
                roomJoin(result, self);
            }

            // Hosts, presenters and panelists become private-chat partners; the contains check
            // relies on MyUserInfo.equals. Every user id is counted once in mListUsers, and the
            // public tab shows the total, for example "公聊 (12人)".
            public void onRoomUserJoin(final UserInfo userInfo) {
                super.onRoomUserJoin(userInfo);
                LivePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo.IsHost() || userInfo.IsPresentor() || userInfo.IsPanelist()) {
                            MyUserInfo hostUser = new MyUserInfo();
                            hostUser.id = userInfo.getId();
                            hostUser.name = userInfo.getName();
                            if (!hostUsers.contains(hostUser))
                                hostUsers.add(hostUser);
                        }
                        if (!mListUsers.contains(userInfo.getId() + ""))
                            mListUsers.add(userInfo.getId() + "");
                        mSelectItems.setText("公聊 (" + mListUsers.size() + "人)", 0);
                        if (mPrivateFragment != null) {
                            mPrivateFragment.notifyDataChanged(hostUsers);
                        }
                    }
                });
            }

            // Removes a leaving staff member from hostUsers and counts down the public tab for any
            // user.
            public void onRoomUserLeave(final UserInfo userInfo) {
                super.onRoomUserLeave(userInfo);
                LivePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo.IsHost() || userInfo.IsPresentor() || userInfo.IsPanelist()) {
                            // The list is walked backwards so that removing an element does not
                            // skip the next one. currentAt moves down for each removal before it,
                            // so it keeps pointing at the same partner. Example: [A, B, C] with
                            // currentAt 2 (C); B leaves, so currentAt becomes 1 and still points
                            // at C.
                            for (int i = hostUsers.size() - 1; i >= 0; i--) {
                                if (hostUsers.get(i).id == userInfo.getId()) {
                                    hostUsers.remove(i);
                                    if (i < currentAt) currentAt--;
                                }
                            }
                            // If the selected partner itself left, the index is pulled back into
                            // range. Example: [A] with currentAt 0; A leaves and max(0, -1) gives
                            // 0, which is used only while the list is empty-checked.
                            if (currentAt >= hostUsers.size()) currentAt = Math.max(0, hostUsers.size() - 1);
                            // A private target follows currentAt; with no partner left it is the room again.
                            if (currentUserId != -1000) {
                                currentUserId = hostUsers.isEmpty() ? -1000 : hostUsers.get(currentAt).id;
                                mUserID = currentUserId;
                                mBtnSpeak.setText(hostUsers.isEmpty() ? "我来发言" : "@" + hostUsers.get(currentAt).name);
                            }
                        }
                        mListUsers.remove(userInfo.getId() + "");
                        mSelectItems.setText("公聊 (" + mListUsers.size() + "人)", 0);
                        if (mPrivateFragment != null) {
                            mPrivateFragment.notifyDataChanged(hostUsers, currentAt);
                        }
                    }
                });
            }

        };
        // rtSdk exists only after simpleImpl is built, so the callback registration and view
        // attachment must follow it.
        rtSdk = simpleImpl.getRtSdk();
        rtSdk.setChatCallback(this);
        rtSdk.setVoteCallback(this);
        simpleImpl.setVideoView(mGsVideoView);
        simpleImpl.setGSDocViewGx(mGsDocView);
        mGsDocView.showFillView();
        mGsDocView.setDefImg(BitmapFactory.decodeResource(getResources(), R.drawable.vip_ppt_bg), false);
        // The document view background follows the app's night-theme flag.
        if (BaseApplication.bNightTheme) mGsDocView.setBackgroundColor(getResources().getColor(R.color.color29));
        else mGsDocView.setBackgroundColor(getResources().getColor(R.color.color3));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * self is stored right away, before the UI post. Result 0 only shows a success toast; every
     * other code sets a description and leaves through onBackPressed.
     */
    private void roomJoin(int result, UserInfo self) {
        this.self = self;
        final int ret = result;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String resultDesc = null;
                switch (ret) {
                    case 0:
                        toast("您已加入成功");
                        break;
                    case 1:
                        resultDesc = "加入失败，重试或联系管理员";
                        break;
                    case 2:
                        resultDesc = "直播间已被锁定";
                        break;
                    case 3:
                        resultDesc = "老师已经加入，请以其他身份加入";
                        break;
                    case 4:
                        resultDesc = "人数已满，联系管理员";
                        break;
                    case 5:
                        resultDesc = "编码不匹配";
                        break;
                    case 6:
                        resultDesc = "已经超过直播结束时间";
                        break;
                    default:
                        resultDesc = "其他结果码：" +  ret + "联系管理员";
                }
                if (resultDesc != null) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Releases the SDK session; the completion result is not used.
     */
    private void roomLeave() {
        rtSdk.release(new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {

            }
        });
    }

    /**
     * Starts the connection with the room and password from the intent. Success arrives in
     * onInited and failure in onErr.
     */
    private void initLiveParams() {
        mLiveModel.initParams(getIntent().getExtras().getString("room"), getIntent().getExtras().getString("pwd"));
    }

    /**
     * 添加各个view的适配参数
     */
    private void initParam() {
        // Video, logo and document views all get the full screen width and a 4:3 height. Example:
        // width 1080 gives height (int)(1080 * 0.75) = 810.
        ViewGroup.LayoutParams mVideoViewParam = mGsVideoView.getLayoutParams();
        mVideoViewParam.width = BaseUtil.getScreenWidth();
        mVideoViewParam.height = (int) (mVideoViewParam.width * 0.75f);
        ViewGroup.LayoutParams mLiveLogoViewParam = mGsVideoView.getLayoutParams();
        mLiveLogoViewParam.width = BaseUtil.getScreenWidth();
        mLiveLogoViewParam.height = (int) (mVideoViewParam.width * 0.75f);
        mIvLiveLogo.setLayoutParams(mLiveLogoViewParam);

        ViewGroup.LayoutParams mDocViewParam = mGsDocView.getLayoutParams();
        mDocViewParam.width = BaseUtil.getScreenWidth();
        mDocViewParam.height = (int) (mDocViewParam.width * 0.75f);

        mGsVideoView.setLayoutParams(mVideoViewParam);
        mGsDocView.setLayoutParams(mDocViewParam);

    }


    @Override
    public void onInited(final String param) {
        this.rtParam = param;
        simpleImpl.joinWithParam("", param);

    }

    @Override
    public void onErr(int ret) {
        switch (ret) {
            case -100:
                toast("domain不正确");
                break;
            case -106:
                toast("请选择正确服务类型（webcast meeting training）");
                break;
            case 0:
                toast("直播间不存在");
                break;
            case 4:
                toast("口令错误");
                break;
            case -107:
                toast("initParam 不正确");
                break;
            case -104:
                toast("请检查网络");
                break;
            case -101:
                toast("连接超时，请重试");
                break;
            default:
                toast("初始化错误，错误码：" + ret + ",请查对");
        }
    }

    /**
     * Posts to the UI thread and uses the application context, so it is callable from SDK threads
     * and does not hold on to the activity in the toast.
     */
    private void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastBetter.show(LivePlayActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_ppt:

                // Swapping the two views is refused in landscape, where the layout is controlled
                // through LiveModel.
                int orientation = getRequestedOrientation();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    ToastBetter.show(LivePlayActivity.this, "横屏状态下暂时不支持切换", Toast.LENGTH_SHORT);
                    return;
                }
                // removeRule needs API 17, so on older systems the swap stops here and bShowVideo
                // stays unchanged.
                if (Build.VERSION.SDK_INT < 17) {
                    ToastBetter.show(LivePlayActivity.this, "手机系统版本过低，暂不支持切换", Toast.LENGTH_SHORT);
                    return;

                }
                // With video on top, the document view is moved to the top, the tabs go below it
                // and the video goes below the tabs; the else branch does the reverse. Tab 3 is
                // renamed to the view that now sits in the lower slot.
                if (bShowVideo) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mGsDocView.getLayoutParams();
                    param.removeRule(RelativeLayout.BELOW);
                    mGsDocView.setLayoutParams(param);
                    param = (RelativeLayout.LayoutParams) mSelectItems.getLayoutParams();
                    param.addRule(RelativeLayout.BELOW, R.id.docview);
                    mSelectItems.setLayoutParams(param);
                    param = (RelativeLayout.LayoutParams) mGsVideoView.getLayoutParams();
                    param.addRule(RelativeLayout.BELOW, R.id.live_sitems);
                    mGsVideoView.setLayoutParams(param);
                    mBtnPPT.setImageResource(R.drawable.vip_live_video);
                    mSelectItems.setText("视频", 3);
                } else {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mGsVideoView.getLayoutParams();
                    param.removeRule(RelativeLayout.BELOW);
                    mGsVideoView.setLayoutParams(param);
                    param = (RelativeLayout.LayoutParams) mSelectItems.getLayoutParams();
                    param.addRule(RelativeLayout.BELOW, R.id.videoView);
                    mSelectItems.setLayoutParams(param);
                    param = (RelativeLayout.LayoutParams) mGsDocView.getLayoutParams();
                    param.addRule(RelativeLayout.BELOW, R.id.live_sitems);
                    mGsDocView.setLayoutParams(param);
                    mSelectItems.setText("PPT", 3);
                    mBtnPPT.setImageResource(R.drawable.vip_live_ppt);
                }
                if (BaseApplication.bFirstInVip) {
                    BaseApplication.setFirstInVip(false);
                }
                // Flipped only after the layout change, so btn_screen and onBackPressed see the
                // new arrangement.
                bShowVideo = !bShowVideo;
                break;
            case R.id.btn_share:
                share();
                break;
            case R.id.btn_screen:
                // LiveModel.onScreen receives whichever view is on top as the main view and the
                // other as the secondary one. The boolean is true on pages 2 and 3, where the
                // bottom bar is hidden.
                if (bShowVideo) {
                    mLiveModel.onScreen(mGsVideoView, mBtnScreen, mLinearBottom, mViewPager.getCurrentItem() == 2 || mViewPager.getCurrentItem() == 3, mSelectItems, mViewPager, mGsDocView);
                } else {
                    mLiveModel.onScreen(mGsDocView, mBtnScreen, mLinearBottom, mViewPager.getCurrentItem() == 2 || mViewPager.getCurrentItem() == 3, mSelectItems, mViewPager, mGsVideoView);

                }
                break;
            case R.id.iv_love:
                // Each tap spends one of the user's likes at once and adds one to the room counter
                // after 2 seconds. Example: five quick taps turn 5 into 0 and the room count grows
                // by 5; a sixth tap only shows a toast.
                if (currentMyLove < 1) {
                    ToastBetter.show(getApplicationContext(), "没有爱心了", Toast.LENGTH_SHORT);
                    return;
                } else {
                    currentMyLove--;
                    mTvMyLove.setText(currentMyLove + "");
                    mRlFavor.addFavor();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentLove++;
                            mTvCurrentLove.setText(currentLove + "");
                        }
                    }, 2000);

                }
                break;
            case R.id.btn_speak:
                // The chat mode and mute flag are checked before the dialog is built, so a muted
                // user never sees the input box.
                if (nChatMode == 0) {
                    ToastBetter.show(LivePlayActivity.this, "管理员已关闭聊天功能", Toast.LENGTH_SHORT);
                    return;
                }
                if (!bChatEnable) {
                    ToastBetter.show(LivePlayActivity.this, "你已被禁言，暂时不能发言", Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog and its view are built once. Listeners and the view references are
                // set again on every open, each time from the same mSpeakView.
                if (mDialogSpeak == null) {
                    mSpeakView = getLayoutInflater().inflate(R.layout.dialog_speak, new LinearLayout(this),
                            false);
                    mDialogSpeak = new DialogUp(this);
                    mDialogSpeak.setContentView(mSpeakView);
                }
                mDialogSpeak.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mGridView.setVisibility(View.GONE);
                    }
                });
                mDialogSpeak.show();
                etSpeak = (ChatEditText) mSpeakView.findViewById(R.id.edit_speak);


                if (BaseApplication.bNightTheme) {
                    etSpeak.setBackgroundResource(R.drawable.live_white1_corner_night);
                    etSpeak.setTextColor(getResources().getColor(R.color.color11));
                }
                else {
                    etSpeak.setBackgroundResource(R.drawable.live_white1_corner);
                    etSpeak.setTextColor(getResources().getColor(R.color.color7));
                }
                mBtnSend = (Button) mSpeakView.findViewById(R.id.btn_send);
                etSpeak.setFocusable(true);
                etSpeak.setFocusableInTouchMode(true);
                etSpeak.requestFocus();
                mIvLaugh = (ImageView) mSpeakView.findViewById(R.id.iv_laugh);
                mGridView = (GridView) mSpeakView.findViewById(R.id.chat_grid_view);
                mIvLaugh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mGridView.getVisibility() == View.GONE)
                            mGridView.setVisibility(View.VISIBLE);
                        else if (mGridView.getVisibility() == View.VISIBLE)
                            mGridView.setVisibility(View.GONE);

                    }
                });
                // The hint names the private partner at currentAt, or asks for a public message
                // when the target is the room.
                if (currentUserId == -1000) {
                    etSpeak.setHint("请发言...");
                } else {
                    etSpeak.setHint("@" + hostUsers.get(currentAt).name);
                }
                mBtnSend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat text and the rich text (which carries emoji) are both sent.
                        // Input counts as empty only when both strings are empty.
                        String mStringText = etSpeak.getChatText();
                        String richText = etSpeak.getRichText();
                        if (mStringText.isEmpty()&&richText.isEmpty()) {
                            ToastBetter.show(LivePlayActivity.this, "聊天内容不能为空", Toast.LENGTH_SHORT);
                            return;
                        }
                        // The target is read when Send is pressed, not when the dialog opened.
                        // Both callbacks post 0x102, so the fragment refresh runs on the UI thread
                        // whatever thread reports completion.
                        if (currentUserId == -1000)
                            rtSdk.chatWithPublic(mStringText, richText, new OnTaskRet() {
                                @Override
                                public void onTaskRet(boolean b, int i, String s) {
                                    mHandler.sendEmptyMessage(0x102);
                                }
                            });
                        else
                            rtSdk.chatWithPersion(mStringText, richText, currentUserId, new OnTaskRet() {
                                @Override
                                public void onTaskRet(boolean b, int i, String s) {
                                    mHandler.sendEmptyMessage(0x102);
                                }
                            });
                        etSpeak.setText("");

                        mDialogSpeak.dismiss();

                    }
                });
                // The emoji grid adapter is created once and only refreshed on later opens.
                if (mGridViewAvatarAdapter == null) {
                    mGridViewAvatarAdapter = new GridViewAvatarAdapter(this, this);
                    mGridView.setAdapter(mGridViewAvatarAdapter);
                } else {
                    mGridViewAvatarAdapter.notifyDataSetChanged();
                }
                // The keyboard request is posted so that it runs after the dialog is shown and the
                // field has focus.
                etSpeak.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) etSpeak.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(etSpeak, 0);
                    }
                });
                break;

        }
    }

    /**
     * The share sheet is built once; each open binds the four platform buttons again. Only the
     * Moments button passes true, which changes the title.
     */
    private void share() {
        if (mDialogShare == null) {
            mShareView = getLayoutInflater().inflate(R.layout.dialog_share, new LinearLayout(this),
                    false);
            mDialogShare = new DialogUp(this);
            mDialogShare.setContentView(mShareView);
        }
        mShareView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialogShare.dismiss();
            }
        });
        mShareView.findViewById(R.id.iv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN, false);
            }
        });
        mShareView.findViewById(R.id.iv_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
            }
        });
        mShareView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ, false);
            }
        });
        mShareView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QZONE, false);
            }
        });
        mDialogShare.show();
    }

    /**
     * The image defaults to the launcher icon and is replaced by "cover_url" when that extra is
     * non-empty. The body text quotes the course "name" extra, and the link is "shareurl".
     */
    public void share(SHARE_MEDIA platform, boolean wxcircle) {
        //初始化图片资源
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher));
        if (!TextUtils.isEmpty(getIntent().getExtras().getString("cover_url"))) {
            image = new UMImage(this, getIntent().getExtras().getString("cover_url"));
        }
        String title = getString(R.string.app_name) + "直播课";
        if (wxcircle) {
            title = "我在学习《" + getIntent().getExtras().getString("name") + "》直播课，你也过来吧！这老师讲的很好！";
        }
        new ShareAction(this).setPlatform(platform)
                .withText("我在学习《" + getIntent().getExtras().getString("name") + "》直播课，你也过来吧！这老师讲的很好！")
                .withTitle(title)
                .withTargetUrl(getIntent().getExtras().getString("shareurl"))
                .withMedia(image)
                .share();
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mDialogShare != null && mDialogShare.isShowing()) {
            mDialogShare.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLiveModel.full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        int orientation = getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            if (bShowVideo) {
                ViewGroup.LayoutParams mVideoViewParam = mGsVideoView.getLayoutParams();
                mVideoViewParam.width = BaseUtil.getScreenHeight();
                mVideoViewParam.height = (int) (BaseUtil.getScreenHeight() * 0.75f);
                mGsVideoView.setLayoutParams(mVideoViewParam);
                mGsDocView.setVisibility(View.VISIBLE);

            } else {
                ViewGroup.LayoutParams mVideoViewParam = mGsDocView.getLayoutParams();
                mVideoViewParam.width = BaseUtil.getScreenHeight();
                mVideoViewParam.height = (int) (BaseUtil.getScreenHeight() * 0.75f);
                mGsDocView.setLayoutParams(mVideoViewParam);
                mGsVideoView.setVisibility(View.VISIBLE);
            }
            setRequestedOrientation(orientation);
            mViewPager.setVisibility(View.VISIBLE);
            mSelectItems.setVisibility(View.VISIBLE);
            if(mViewPager.getCurrentItem()==2||mViewPager.getCurrentItem()==3){
                mLinearBottom.setVisibility(View.GONE);
            }
            if(mViewPager.getCurrentItem()==0||mViewPager.getCurrentItem()==1){
                mLinearBottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (self != null) {
                dialogLeave();
            } else {
                leaveCast();
                finish();
            }

        }
    }

    private void dialogLeave() {
        // Only the confirm button acts: it leaves the room and closes the activity. Cancel just
        // closes the dialog.
        new DialogCenter(this, 2, "亲，真的要离开么？", new String[]{"取消", "确认"}, false, new OnDialogListener() {
            @Override
            public void onLeftButton() {
                super.onLeftButton();

            }

            @Override
            public void onRightButton() {
                super.onRightButton();
                leaveCast();
                finish();
            }
        });
    }

    /**
     * Clears the public chat store, then leaves the room. Each step has its own try, so a failure
     * in the first does not skip the second. It also runs from onDestroy, so it can run twice
     * after a confirmed exit; exceptions are printed and ignored.
     */
    private void leaveCast() {
        try {
            PublicChatManager ins = PublicChatManager.getIns();
            if (ins != null)
                ins.clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            simpleImpl.leave(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        leaveCast();
    }


    @Override
    public void chatToPerson(String name, long otherId) {
        mViewPager.setCurrentItem(1);
        mBtnSpeak.setText("@" + name);
        mUserID = otherId;
        boolean b = false;
        for (int i = 0; i < hostUsers.size(); i++) {
            if (hostUsers.get(i).id == otherId) {
                b = true;
                currentAt = i;
            }
        }
        if (!b) {
            MyUserInfo user = new MyUserInfo();
            user.id = otherId;
            user.name = name;
            hostUsers.add(user);
            currentAt = hostUsers.size() - 1;
        }
        currentUserId = mUserID;
        mPrivateFragment.notifyDataChanged(hostUsers, currentAt);
        mHandler.sendEmptyMessage(0x102);
    }

    @Override
    public void selectAvatar(String sAvatar, Drawable resId) {
        if (etSpeak != null)
            etSpeak.insertAvatar(sAvatar, 0);
    }

    public void hideSoftWindow(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }

    @Override
    public void onChatJoinConfirm(boolean b) {

    }

    @Override
    public void onChatWithPersion(UserInfo userInfo, String msg, String rich) {
        LogUtil.lgStr("Chat", "onChatWithPersion");
        PrivateChatMessage message = new PrivateChatMessage();
        message.setText(msg);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(userInfo.getId());
        message.setRich(rich);
        message.setSendUserName(userInfo.getName());
        message.setRole(userInfo.IsHost() || userInfo.IsPresentor() || userInfo.IsPanelist() ? 1 : 0);
        PrivateChatManager.getIns().addMsg(userInfo.getId(), message);
        final long senderId = userInfo.getId();
        final String senderName = userInfo.getName();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean b = false;
                for (int i = 0; i < hostUsers.size(); i++) {
                    if (hostUsers.get(i).id == senderId) {
                        b = true;
                        if (currentAt != i) {
                            hostUsers.get(i).isNew = true;
                        } else hostUsers.get(i).isNew = false;
                    }
                }
                if (!b) {
                    MyUserInfo user = new MyUserInfo();
                    user.id = senderId;
                    user.name = senderName;
                    user.isNew = true;
                    hostUsers.add(user);
                }
                mHandler.sendEmptyMessage(0x101);
                mUserID = senderId;
                if (currentUserId != -1000)
                    currentUserId = hostUsers.get(currentAt).id;
                mHandler.sendEmptyMessage(0x102);
            }
        });
    }

    @Override
    public void onChatWithPublic(UserInfo userInfo, String msg, String rich) {
        LogUtil.lgStr("Chat", "onChatWithPublic");
        PublicChatMessage mPublicChatMessage = new PublicChatMessage();
        mPublicChatMessage.setText(msg);
        mPublicChatMessage.setRich(rich);
        mPublicChatMessage.setSendUserName(userInfo.getName());
        mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
        mPublicChatMessage.setRole(userInfo.IsHost() || userInfo.IsPresentor() || userInfo.IsPanelist() ? 1 : 0);
        mPublicChatMessage.setSendUserId(userInfo.getId());
        PublicChatManager.getIns().addMsg(mPublicChatMessage);
        mUserID = -1000;
        mHandler.sendEmptyMessage(0x102);
    }

    @Override
    public void onChatToPersion(long userId, String msg, String rich) {
        LogUtil.lgStr("Chat", "onChatToPersion");
        PrivateChatMessage message = new PrivateChatMessage();
        message.setText(msg);
        message.setTime(Calendar.getInstance().getTimeInMillis());
        message.setSendUserId(RTRoom.getIns().getUserId());
        message.setRich(rich);
        message.setReceiveUserId(userId);
        message.setSendUserName(rtSdk.getSelfUserInfo().getName());
        PrivateChatManager.getIns().addMsg(userId, message);
        mUserID = userId;
        mHandler.sendEmptyMessage(0x102);

    }


    @Override
    public void onChatEnable(boolean b) {
        bChatEnable = b;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bChatEnable) {
                    ToastBetter.show(LivePlayActivity.this, "你已被解禁，可以发言了", Toast.LENGTH_SHORT);
                } else {
                    ToastBetter.show(LivePlayActivity.this, "你已被管理员禁言", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onVoteJoinConfirm(boolean b) {
    }

    @Override
    public void onVoteAdd(VoteGroup voteGroup) {

    }

    @Override
    public void onVoteDel(VoteGroup voteGroup) {

    }

    @Override
    public void onVotePublish(final VoteGroup voteGroup) {

        LivePlayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (voteDialog == null) {
                    voteDialog = new VoteWindow(LivePlayActivity.this);
                } else if (voteDialog != null && voteDialog.isShowing()) {
                    voteDialog.dismiss();
                }
                if (voteAnswerDialog != null && voteAnswerDialog.isShowing()) {
                    voteAnswerDialog.dismiss();
                }
                try {
                    voteDialog.init(rtSdk, voteGroup);
                    voteDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVotePublishResult(final VoteGroup voteGroup) {
        LivePlayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (voteAnswerDialog == null)
                    voteAnswerDialog = new VoteAnswerWindow(LivePlayActivity.this);
                else if (voteAnswerDialog != null && voteAnswerDialog.isShowing()) {
                    voteAnswerDialog.dismiss();
                }
                if (voteDialog != null && voteDialog.isShowing()) {
                    voteDialog.dismiss();
                }
                try {
                    voteAnswerDialog.init(rtSdk, voteGroup);
                    voteAnswerDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onVoteSubmit(VoteGroup voteGroup) {

    }

    @Override
    public void onVoteDeadline(VoteGroup voteGroup) {
        LivePlayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (voteDialog != null && voteDialog.isShowing())
                    voteDialog.dismiss();
            }
        });
    }

    @Override
    public void onVotePostUrl(String msg, long msgId) {

    }

    @Override
    public void onCardPublish(Card card) {

    }

    @Override
    public void onCardResultPublish(int i, int i1, int[] ints, int[] ints1) {

    }

    @Override
    public void onCardSubmit(long l, int[] ints) {

    }

    @Override
    public void onCardEnd() {

    }


    /**
     * Adds brightness/255 to the window brightness and clamps it to 0.1..1. One +10 step adds
     * about 0.039. The window default is -1, meaning no override, so the first change from the
     * default starts from the system brightness. The label shows the value in percent, e.g. 0.5 -> "50%".
     */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A negative value means the window does not override brightness, so the system setting
        // scaled to 0..1 is used as the starting point. If that setting cannot be read, the value
        // stays at -1; adding 10/255 gives about -0.96, which the lower clamp raises to 0.1.
        if (lp.screenBrightness < 0) {
            try {
                lp.screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255.0f;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        lp.screenBrightness = lp.screenBrightness + brightness / 255.0f;
        if (lp.screenBrightness > 1) {
            lp.screenBrightness = 1;
            long[] q = {10, 200};
        } else if (lp.screenBrightness < 0.1) {
            lp.screenBrightness = (float) 0.1;
        }
        mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_brightness), null, null);
        mTvTiaojie.setText((int) (lp.screenBrightness * 100) + "%");
        getWindow().setAttributes(lp);
    }

    /**
     * Moves the music volume by a share of its maximum and clamps the result to 0..max. Example:
     * max 15, current 7 and percent 0.1 give (int)1.5 + 7 = 8, shown as 8*100/15 = 53%. With max
     * 7, (int)0.7 is 0, so one step has no effect. At volume 0 the label shows the muted icon.
     */
    private void onVolumeSlide(float percent) {
        //当前系统音量
        int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        LogUtil.lgStr("voice", mMaxVolume + ":" + mVolume);
        //每次调整音量大概的增长步长
        int index = (int) (mMaxVolume * percent) + mVolume;
        if (index > mMaxVolume)
            index = mMaxVolume;
        else if (index < 0)
            index = 0;
        if (index == 0)
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume_no), null, null);
        else
            mTvTiaojie.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.play_gesture_volume), null, null);
        mTvTiaojie.setText((index * 100 / mMaxVolume) + "%");
        //设置系统音量--
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

    }

    /**
     * Created in onResume and replaced on every resume. onTouch uses it, so video touches rely on
     * onResume having run.
     */
    private GestureDetector mGestureDetector;

    @Override
    public void onResume() {
        mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            public boolean onSingleTapUp(MotionEvent e) {
                LogUtil.lgStr("gesture", "1");
                mTvTiaojie.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                LogUtil.lgStr("gesture", "2");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setLayoutVisibility(mBtnBack.getVisibility() == View.GONE);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                LogUtil.lgStr("gesture", "3");
                mTvTiaojie.setVisibility(View.GONE);
            }

            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                LogUtil.lgStr("gesture", "4");
                mTvTiaojie.setVisibility(View.GONE);
                return true;
            }

            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                LogUtil.lgStr("gesture", "5:" + e2.getAction());
                if (e1.getY() - e2.getY() > 1 && Math.abs(distanceY) > 6) {

                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5.0) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("up");
                        setBrightness(10f);
                    } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5.0) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("up");
                        onVolumeSlide(0.1f);
                    }
                }
                if (e1.getY() - e2.getY() < 1 && Math.abs(distanceY) > 6) {
                    if (e1.getX() > BaseUtil.getScreenWidth() * 3.0 / 5.0) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("down");
                        setBrightness(-10f);

                    } else if (e1.getX() < BaseUtil.getScreenWidth() * 2.0 / 5.0) {
                        mTvTiaojie.setVisibility(View.VISIBLE);
                        LogUtil.lgStr("up");
                        onVolumeSlide(-0.1f);

                    }
                }

                return true;
            }

            public void onShowPress(MotionEvent e) {
                LogUtil.lgStr("gesture", "6");
            }
        });


        super.onResume();
    }


    /**
     * Shows or hides back, full-screen, PPT and, if a share URL exists, share together. Showing
     * them (re)starts a 3-second 0x111 timer that hides them again. An earlier pending hide is
     * removed first so that the delay always counts from the latest show.
     */
    public void setLayoutVisibility(boolean visibility) {
        mBtnBack.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mBtnScreen.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if(getIntent().getExtras().containsKey("shareurl")){
            mBtnShare.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        mBtnPPT.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility) {
            if (mHandler.hasMessages(0x111)) {
                mHandler.removeMessages(0x111);
            }
            mHandler.sendEmptyMessageDelayed(0x111, 3 * 1000);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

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

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return mGestureDetector.onTouchEvent(motionEvent);

    }
}
