/*
 * Base screen for a live room, shared by the anchor, viewer and replay screens. Its subclasses
 * choose the mode through getLiveType() and the close action through endLiveX(). onCreate starts
 * the socket connection, binds the views, hides the controls the mode does not use, and registers
 * for EventBus. Socket events then arrive as EventBus posts and are handled by the
 * onEventMainThread overloads. These write the shared room state (room_id, roomInfo, selfInfo,
 * anchorInfo, userlist) that the click handlers and dialogs later read. The root overlay stays
 * hidden and most click listeners stay unwired until a UserEnterRoom event supplies that state.
 * User actions go back out as objects sent through WebSocketManager. A custom dispatchTouchEvent
 * splits each touch between the gift panel, the seek bar, the member strip, and a horizontal swipe
 * that moves the whole overlay.
 */
package com.obvanix.app.account.activity.live;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvanix.app.account.Animation.AnimBitmapLoader;
import com.obvanix.app.account.Animation.AnimationManager;
import com.obvanix.app.account.Animation.DriverAnim;
import com.obvanix.app.account.Animation.HeartLayout;
import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.Balance;
import com.obvanix.app.account.WebSocket.bean.Chat;
import com.obvanix.app.account.WebSocket.bean.ChatItemMsg;
import com.obvanix.app.account.WebSocket.bean.EnterGroup;
import com.obvanix.app.account.WebSocket.bean.FollowAnchor;
import com.obvanix.app.account.WebSocket.bean.GiftSocket;
import com.obvanix.app.account.WebSocket.bean.Light;
import com.obvanix.app.account.WebSocket.bean.LoginSuccess;
import com.obvanix.app.account.WebSocket.bean.MsgNewTotal;
import com.obvanix.app.account.WebSocket.bean.RoomCoin;
import com.obvanix.app.account.WebSocket.bean.RoomMemberList;
import com.obvanix.app.account.WebSocket.bean.UserBanned;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoom;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.WebSocket.bean.UserUnBanned;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.activity.mine.ContributionActivity;
import com.obvanix.app.account.activity.mine.MyAccountActivity;
import com.obvanix.app.account.adapter.GiftAdapter;
import com.obvanix.app.account.adapter.RvLiveMessageAdapter;
import com.obvanix.app.account.adapter.UserListLiveTranAdapter;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.bean.ChatItemInfo;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.GiftMessage;
import com.obvanix.app.account.bean.GiftPage;
import com.obvanix.app.account.bean.LiveInfo;
import com.obvanix.app.account.bean.LiveTranMessage;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.Message;
import com.obvanix.app.account.bean.SendSocketBean.RoomChat;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomLight;
import com.obvanix.app.account.bean.SendSocketBean.RoomMember;
import com.obvanix.app.account.bean.SendSocketBean.RoomSendGift;
import com.obvanix.app.account.bean.SendSocketBean.UserFollowAnchor;
import com.obvanix.app.account.bean.UserInfo;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.DialogCenter;
import com.obvanix.app.account.dialog.DialogUp;
import com.obvanix.app.account.dialog.UserInfoDialog;
import com.obvanix.app.account.emoji.ViewPagerAdapter;
import com.obvanix.app.account.fragment.ContributionFragment;
import com.obvanix.app.account.fragment.HighMusicFragment;
import com.obvanix.app.account.fragment.LocalMusicFragment;
import com.obvanix.app.account.fragment.MessageFragment;
import com.obvanix.app.account.fragment.MessageInfoFragment;
import com.obvanix.app.account.listener.LivingListener;
import com.obvanix.app.account.activity.inter.OnDialogListener;
import com.obvanix.app.account.listener.OnFragmentInteractionListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.view.ToastBetter;
import com.obvanix.app.account.util.VerticalImageSpan;
import com.obvanix.app.account.util.log.ALog;
import com.obvanix.app.account.view.BarrageRelativelayout;
import com.obvanix.app.account.view.CircleImageView;
import com.obvanix.app.account.view.GiftPageLinearLayout;
import com.obvanix.app.account.view.ResizeLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own LivingListener, click listener and fragment listener. Adapters, gift
 * pages and dialogs are handed `this` and call back into the methods below.
 */
public abstract class BaseLivingActivity extends FragmentActivity implements LivingListener, View.OnClickListener, OnFragmentInteractionListener {

    public static final String TAG = BaseLivingActivity.class.getSimpleName();
    /**
     * Member pages are requested with a count of LIST_NUM * 2, which is 20. A returned page
     * shorter than LIST_NUM marks the list as fully loaded.
     */
    public static final int LIST_NUM = 10;
    public ImageView ivShare;
    public TextView tvDiam;
    public TextView tvRoomUserCount;
    public TextView tvRoomCoin;
    public ImageView ivGiftLiveTran;
    public LinearLayout llMoneyGift;
    public TextView tvGiftSend;
    public ViewPager vpGift;
    public LinearLayout llIndexGiftPage;
    public ImageView btnFloating;
    public ImageView ivIsBarrage;
    public TextView tvRepeat;
    public TextView tvFollow;
    public ImageView ivClose;
    public SeekBar mPlayerSeekbar;
    public LinearLayout mProgressBar;
    public ImageView mIvPlayerContr;
    public TextView mTvTag;
    private ImageView mBtnCollect;
    public ResizeLayout rlRootView;
    public LinearLayout llRepeat;
    public TextView textView;
    public TextView textTime;
    public TextView mTvAnchorLive;
    public GLSurfaceView mCameraPreview;
    public RecyclerView rvPlayMessage;
    public EditText etEditSend;
    public LinearLayout llEdit;
    public LinearLayout llFunction;
    public RecyclerView hlvUserList;
    public CircleImageView civAnchorHead;
    public LinearLayoutManager mUsersRecyclerViewLayoutManager;
    public RvLiveMessageAdapter rvLiveMessageAdapter;
    public int curUserPage;
    public int cur_coin;
    public DialogCenter dialogCenter;
    public LinearLayout mLinearYinXiao;
    public MessageFragment dialogFragment;
    public MessageInfoFragment dialogInfoFragment;
    public LocalMusicFragment dialogMusicFragment;
    public HighMusicFragment dialogYinXiaoFragment;
    public Button mBtnYinxiao,mBtnYinxiaoGuan;
    public ContributionFragment dialogContribution;
    /**
     * room_id is overwritten with the server's room id on each UserEnterRoom event. Sharing,
     * collecting, coin updates and the member adapter all read it. reply is reset to an empty
     * string every time the edit bar opens.
     */
    public String room_id, group_id, reply;
    public LinearLayout llUser, llUserinfo, llZuanShi;
    /**
     * The gift cell chosen in the gift panel. Null means no gift is selected, and the send button
     * is then drawn grey. Both sending and the repeat timer read the gift's id and price from it.
     */
    public GiftAdapter.ViewHolder lastSelectHolder;
    public UserInfoDialog userInfoDialog;
    public Animation transIn, transOut;
    public RelativeLayout rlMessage;
    public TextView tvBeautySetPopup, tvFlipSetPopup, tvLightSetPopup, tvShareSetPopup;
    public ImageView ivEditLiveTran, ivSet, ivMessageNew;
    private ImageView ivBg, ivQuan;
    public FrameLayout flDriver;
    /**
     * ivIsBarragepre picks the chat type sent: 7 for a barrage message, 6 for a plain one.
     * isLoading is true while a member page request is waiting for its RoomMemberList reply.
     * isLoadingMore is set once a short page arrives and then blocks further scroll-triggered
     * requests.
     */
    public boolean ivIsBarragepre, isLoading, isLoadingMore;
    /**
     * While this is set, the next size change of the root layout skips keyboard handling, and that
     * same pass clears the flag.
     */
    protected boolean isChangeView;
    public static final int ANCHOR_TYPE = 1, PLAY_TYPE = 0, RETRY_TYPE = 2;
    public int liveType;
    public HeartLayout mHeartLayout;
    /**
     * Set on each initBaseLiving. The first UserEnterRoom after that replays the application's
     * stored messages into the chat list and clears it, so they appear once per init.
     */
    public boolean isOnceEnter;
    public int room_online_count;
    /**
     * Server room data from UserEnterRoom. When present, its create_time shifts the fallback heart
     * colors in userLightColor.
     */
    public RoomInfo roomInfo;
    AnimationManager animationManager;
    public UserInfo selfInfo,anchorInfo;
    /**
     * Stays -1 until the first heart is tapped. A random index is then picked once and reused, so
     * this user's own heart color does not change for the life of the activity.
     */
    public int heartIndex = -1;
    public Button btnEditSend;
    public LinearLayout llGift;
    public PopupWindow setWin;
    public GiftPage giftPage;
    /**
     * The gift ViewPager pages and indicator are built on the first open of the gift panel only.
     * Later opens reuse them.
     */
    public boolean isInitGiftPanel;
    public boolean isLandScape = false;
    public UserListLiveTranAdapter userListLiveTranAdapter;
    /**
     * Shared with UserListLiveTranAdapter, which is given this same list. Its copy-on-write
     * iterators let the event handlers add and remove members while the list is being read.
     */
    public CopyOnWriteArrayList<UserInfo> userlist;
    public LiveInfo mLiveInfo;
    public String _mRoomQuit = "/v1/room.quit";
    public LinearLayout llBarrage;
    private static final int REQUEST_PHONE_PERMISSIONS = 0;
    /**
     * Gates sending a RoomLight. It is cleared after one send and set again when the server echoes
     * this user's own Light event, or when the room is entered. This keeps at most one unanswered
     * light in flight while taps keep drawing hearts locally.
     */
    public boolean isClickLightSend;
    /**
     * Routing state for the current gesture. -1 means undecided and is reset on ACTION_UP. 0 means
     * the gesture was claimed for the overlay swipe, so later moves skip the member strip even if
     * they pass over it. 1 keeps the whole gesture on the member strip.
     */
    private int isUserListScroll = -1;
    public RelativeLayout.LayoutParams layoutParams;
    public SurfaceView mVideoSurfaceView;
    public RelativeLayout rlUserinfo;
    /**
     * When true at the end of dispatchTouchEvent, the event is consumed and not passed to child
     * views. It is set by a horizontal drag, by closing the edit bar, or by closing the gift
     * panel.
     */
    public boolean mScrolling;
    /**
     * downX is the raw x at which the overlay was last moved, so each move applies only the new
     * delta. initX and initY hold where the gesture began, for the slop and direction checks.
     */
    public int downX;
    /**
     * Latest horizontal velocity in pixels per second, taken from vt during moves. It is read on
     * ACTION_UP to decide whether a fling hides or shows the overlay.
     */
    public float currentVt;
    public int initX;
    public int initY;
    public VelocityTracker vt;
    public int source_type = 1;
    /**
     * True when the server's UserEnterRoom says this user is the anchor, even on the viewer
     * screen. The anchor-away notice is then not shown.
     */
    public boolean bAnchorInPlay;
    public View mViewClose;

    /**
     * The order matters. liveType must be read before setViewGone uses it, and the views must be
     * bound before initBaseLiving configures the lists. EventBus registration comes last, after
     * every view the handlers touch exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSocketManager.getInstance().startConnect();
        liveType = getLiveType();
        // The theme is applied before initContentView so the inflated layout uses the transparent
        // style.
        setTheme(R.style.Transparent);
        initContentView();
        animationManager = new AnimationManager();
        // Keeps the display on for the whole live session while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initBaseView();
        setViewGone();
        initBaseLiving();
        EventBus.getDefault().register(this);
    }

    /**
     * The two landscape subclasses get the landscape layout and every other subclass gets the
     * portrait one. initBaseView looks up the same ids in either layout, so both layouts must
     * contain them.
     */
    protected void initContentView() {
        if (this instanceof LiveLandPlayActivity || this instanceof LiveRetryLandActivity) {
            setContentView(R.layout.activity_base_living_land);
        } else {
            setContentView(R.layout.activity_base_living);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused activity receiving a new intent resets its chat list, member list and gift
        // data. It also hides the overlay again until the next UserEnterRoom arrives.
        super.onNewIntent(intent);
        initBaseLiving();
    }

    public void initBaseLiving() {
        isOnceEnter = true;
        initUserList();
        rvLiveMessageAdapter = new RvLiveMessageAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest chat line at the bottom and fills the list
        // upward, the way a live chat reads.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPlayMessage.setLayoutManager(linearLayoutManager);
        rvPlayMessage.setAdapter(rvLiveMessageAdapter);
        giftPage = new GiftPage();
        // The gift page takes its own ArrayList copy of the global gift configuration, so paging
        // does not change the shared list object.
        giftPage.setGiftAList(new ArrayList<>(BaseApplication.giftConfiglist));
        // The settings popup is built only when setWin is still null. Its dismiss listener is
        // attached again on every call.
        initSetWindow();
        if (BaseApplication.msgNewTotal>0){
            ivMessageNew.setVisibility(View.VISIBLE);
        }
        // Hidden until the server's UserEnterRoom event supplies the room, user and anchor data
        // the overlay shows.
        rlRootView.setVisibility(View.GONE);
    }

    public void initBaseView() {
        mTvAnchorLive = (TextView) findViewById(R.id.tv_anchor_live);
        mProgressBar = (LinearLayout) findViewById(R.id.progressbar);
        mTvTag = (TextView) findViewById(R.id.tv_tag);
        textView = (TextView) findViewById(R.id.tv_number);
        llRepeat = (LinearLayout) findViewById(R.id.ll_repeat_live_tran);
        flDriver = (FrameLayout) findViewById(R.id.act_land_driver_container);
        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        llFunction = (LinearLayout) findViewById(R.id.rl_function_live_tran);
        llUserinfo = (LinearLayout) findViewById(R.id.ll_user_info_live_tran);
        rlUserinfo = (RelativeLayout) findViewById(R.id.rl_user_info_live_tran);
        llZuanShi = (LinearLayout) findViewById(R.id.ll_room_zuanshi);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit_message_live_tran);
        llBarrage = (LinearLayout) findViewById(R.id.ll_barrage_live_tran);
        ivEditLiveTran = (ImageView) findViewById(R.id.iv_edit_live_tran);
        ivClose = (ImageView) findViewById(R.id.iv_close_live_tran);
        mViewClose = findViewById(R.id.view_close);
        ivQuan = (ImageView) findViewById(R.id.iv_quan_live_tran);
        ivBg = (ImageView) findViewById(R.id.iv_bg_live_tran);
        ivSet = (ImageView) findViewById(R.id.iv_set_live_tran);
        rlMessage = (RelativeLayout) findViewById(R.id.rl_message_live_tran);
        ivMessageNew = (ImageView) findViewById(R.id.iv_message_new_point);
        btnEditSend = (Button) findViewById(R.id.btn_edit_send_message);
        btnFloating = (ImageView) findViewById(R.id.btn_floating);
        etEditSend = (EditText) findViewById(R.id.et_edit_send_message);
        ivIsBarrage = (ImageView) findViewById(R.id.iv_is_barrage);
        mLinearYinXiao=(LinearLayout)findViewById(R.id.ll_yinxiao);
        mBtnYinxiao=(Button)findViewById(R.id.btn_yinxiao);
        mBtnYinxiaoGuan=(Button)findViewById(R.id.btn_yinxiao_guan);
        rvPlayMessage = (RecyclerView) findViewById(R.id.rv_message_live_tran);
        hlvUserList = (RecyclerView) findViewById(R.id.hlv_user_list_live_tran);
        tvFollow = (TextView) findViewById(R.id.tv_follow_live_tran);
        civAnchorHead = (CircleImageView) findViewById(R.id.civ_head_user_info);
        llUser = (LinearLayout) findViewById(R.id.ll_user);
        tvDiam = (TextView) findViewById(R.id.tv_diamond);
        tvRoomCoin = (TextView) findViewById(R.id.tv_room_coin);
        tvRoomUserCount = (TextView) findViewById(R.id.tv_room_online_count);
        llGift = (LinearLayout) findViewById(R.id.ll_gift_live_tran);
        llIndexGiftPage = (LinearLayout) findViewById(R.id.ll_index_gift_page);
        ivShare = (ImageView) findViewById(R.id.iv_share_live_tran);
        ivGiftLiveTran = (ImageView) findViewById(R.id.iv_gift_live_tran);
        llMoneyGift = (LinearLayout) findViewById(R.id.ll_money_gift_live_tran);
        tvGiftSend = (TextView) findViewById(R.id.tv_gift_send_live_tran);
        tvRepeat = (TextView) findViewById(R.id.tv_repeat_gift);
        vpGift = (ViewPager) findViewById(R.id.vp_gift_live_tran);
        mPlayerSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
        mIvPlayerContr = (ImageView) findViewById(R.id.iv_player_contr);
        mBtnCollect = (ImageView) findViewById(R.id.btn_collect);
        textTime = (TextView) findViewById(R.id.tv_player_time);
        mCameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
        mVideoSurfaceView = (SurfaceView) findViewById(R.id.surface_display);
        rlRootView = (ResizeLayout) findViewById(R.id.rl_root_view_live_tran);
        // Lets the member strip take focus on touch.
        hlvUserList.setFocusableInTouchMode(true);
        // ResizeLayout reports size changes of the root view. A large change in height is used to
        // tell whether the soft keyboard has opened or closed.
        rlRootView.setOnSizeChangedListner(new ResizeLayout.OnSizeChangedListner() {
            @Override
            public void onMeasure(int imeShown, int width) {

            }

            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Keyboard handling runs only in portrait and only when a view change has not
                // asked to skip this pass. Otherwise the else branch just clears isChangeView.
                if (h >= 0 && !isChangeView && !isLandScape) {
                    // A growth of more than 100 px is read as the keyboard closing. For example,
                    // oldh 1200 and h 1800 give +600, which restores the function bar and slides
                    // the top panels back in. A shrink, such as 1800 to 1200, or a growth of 100
                    // px or less, takes the else branch and shows the edit bar instead.
                    if (h - oldh > 100) {
                        llEdit.setVisibility(View.GONE);
                        // The close button comes back 300 ms after the keyboard closes, not at the
                        // same moment as the rest of the function bar.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivClose.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                        llFunction.setVisibility(View.VISIBLE);
                        tranInUserList();
                        rlRootView.invalidate();

                    } else {
                        llEdit.setVisibility(View.VISIBLE);
                        ivClose.setVisibility(View.GONE);
                        llFunction.setVisibility(View.GONE);
                        tranOutUserList();
                        rlRootView.invalidate();
                    }
                } else isChangeView = false;
            }
        });


        // Taps count only for a logged-in user, meaning a login id that parses to a non-zero
        // number. A heart is always drawn locally. A RoomLight goes to the server only while
        // isClickLightSend allows it.
        mHeartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.strToInt(BaseApplication.getLoginUserId())!=0){
                    int colorRGB = initLightColor();
                    mHeartLayout.addHeart(colorRGB);
                    if (isClickLightSend) {
                        isClickLightSend = false;
                        RoomLight roomLight = new RoomLight();
                        // The color is sent as "#" plus Integer.toHexString of the ARGB int. For
                        // example, an opaque 0xFFFF5277 becomes "#ffff5277".
                        roomLight.color = "#" + Integer.toHexString(colorRGB);
                        WebSocketManager.getInstance().sendObjectMessage(roomLight);
                    }
                }

            }
        });
        ivClose.setOnClickListener(this);
        ivQuan.setOnClickListener(this);
        transIn = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
        transOut = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
        ViewGroup.LayoutParams rvParams = rvPlayMessage.getLayoutParams();
        // The chat list is limited to three quarters of the screen width. On a 1080 px wide screen
        // that is 810 px.
        rvParams.width = BaseUtil.getScreenWidth() * 3 / 4;
        rvPlayMessage.setLayoutParams(rvParams);
        etEditSend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action checks login and sends the typed text. Returning
                // false leaves the action unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isLoginDialog();
                    sendPlayMessage();
                }
                return false;
            }
        });
    }

    /**
     * The cases match PLAY_TYPE 0, ANCHOR_TYPE 1 and RETRY_TYPE 2 from getLiveType().
     */
    public void setViewGone() {
        // Each mode hides the controls it has no use for. The viewer loses the camera preview and
        // playback controls. The anchor loses the video surface, the follow button, share and
        // gift. Replay loses the camera preview and editing, and gains the collect button.
        switch (liveType) {
            case PLAY_TYPE:
                mCameraPreview.setVisibility(View.GONE);
                mPlayerSeekbar.setVisibility(View.GONE);
                mIvPlayerContr.setVisibility(View.GONE);
                mBtnCollect.setVisibility(View.GONE);
                textTime.setVisibility(View.GONE);
                ivSet.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.GONE);
                btnFloating.setVisibility(View.VISIBLE);
                break;
            case ANCHOR_TYPE:
                mVideoSurfaceView.setVisibility(View.GONE);
                tvFollow.setVisibility(View.GONE);
                mPlayerSeekbar.setVisibility(View.GONE);
                mIvPlayerContr.setVisibility(View.GONE);
                mBtnCollect.setVisibility(View.GONE);
                textTime.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                ivGiftLiveTran.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.VISIBLE);
                btnFloating.setVisibility(View.GONE);
                break;
            case RETRY_TYPE:
                mCameraPreview.setVisibility(View.GONE);
                mBtnCollect.setVisibility(View.VISIBLE);
                ivEditLiveTran.setVisibility(View.GONE);
                ivSet.setVisibility(View.GONE);
                ivBg.setVisibility(View.GONE);
                mLinearYinXiao.setVisibility(View.GONE);
                btnFloating.setVisibility(View.GONE);
                break;
        }
        // The full-screen toggle is shown only on the two landscape subclasses.
        if (this instanceof LiveLandPlayActivity || this instanceof LiveRetryLandActivity) {
            ivQuan.setVisibility(View.VISIBLE);
        } else {
            ivQuan.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count can change while another screen is in front, so the red dot is
        // rechecked on every resume.
        if (BaseApplication.msgNewTotal>0){
            ivMessageNew.setVisibility(View.VISIBLE);
        }else {
            ivMessageNew.setVisibility(View.GONE);
        }
        if (userListLiveTranAdapter != null)
            userListLiveTranAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when the stored login info has a non-empty user_id. Otherwise it shows a
     * two-button dialog whose right button opens LoginActivity, and returns false. The dialog does
     * not block, so callers must stop when the result is false.
     */
    public boolean isLoginDialog() {
        LoginInfo loginInfo = BaseApplication.getLoginInfo();
        if (TextUtils.isEmpty(loginInfo.user_id)) {
            new DialogCenter(this, 2, "只有登录用户才能进行此操作，是否登录？", new String[]{"取消", "确定"}, true, new OnDialogListener() {
                @Override
                public void onLeftButton() {
                    super.onLeftButton();
                }

                @Override
                public void onRightButton() {
                    super.onRightButton();
                    startActivity(new Intent(BaseLivingActivity.this, LoginActivity.class));
                }
            });
            return false;
        }
        return true;
    }

    public void sendPlayMessage() {
        if (isLoginDialog()) {
            // The text is trimmed and the field is cleared before the checks. Whitespace-only
            // input therefore empties the box and sends nothing.
            String trim = etEditSend.getText().toString().trim();
            etEditSend.setText("");
            if (!TextUtils.isEmpty(trim)) {
                ivClose.setVisibility(View.VISIBLE);
                LiveTranMessage liveTranMessage = new LiveTranMessage();
                // A user whose own room info marks them banned (is_banner 1) gets only a local
                // system line of type 8, and nothing is sent. The edit bar and keyboard close in
                // both branches.
                if (selfInfo!=null&&selfInfo.is_banner == 1) {
                    liveTranMessage.info = "您已经被禁言了";
                    liveTranMessage.msg_type_room = 8;
                    rvLiveMessageAdapter.addItem(liveTranMessage);
                    llEdit.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    llFunction.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etEditSend);
                } else {
                    // Only the type is taken from this local object. The sent line appears in the
                    // chat list when the server echoes it back as a Chat event, not here.
                    liveTranMessage.msg_type_room = ivIsBarragepre ? 7 : 6;
                    WebSocketManager.getInstance().sendObjectMessage(new RoomChat(liveTranMessage.msg_type_room, trim));
                    llEdit.setVisibility(View.GONE);
                    llFunction.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etEditSend);
                }
            }
        }
    }

    /**
     * Creates a fresh list and adapter each time. It is called from initBaseLiving and again on
     * UserEnterRoom, after room_id has been set there, so the adapter receives the entered room's
     * id.
     */
    public void initUserList() {
        userlist = new CopyOnWriteArrayList<>();
        mUsersRecyclerViewLayoutManager = new LinearLayoutManager(this);
        mUsersRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlvUserList.setLayoutManager(mUsersRecyclerViewLayoutManager);
        hlvUserList.setLayoutFrozen(false);
        userListLiveTranAdapter = new UserListLiveTranAdapter(this, userlist, room_id, this);
        hlvUserList.setAdapter(userListLiveTranAdapter);
        hlvUserList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = mUsersRecyclerViewLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mUsersRecyclerViewLayoutManager.getItemCount();
                // A new page is requested only when the last member is visible and the strip is
                // scrolling right (dx > 0). The request offset is the current list size, so with
                // 30 members loaded it asks for RoomMember(30, 20).
                if (lastVisibleItem == (totalItemCount - 1) && dx > 0) {
                    // isLoading stops repeated requests while one is waiting. Once a short page
                    // has set isLoadingMore, further scrolls only log.
                    if (!isLoading) {
                        if (isLoadingMore) {
                            ALog.d(TAG, "ignore manually update!");
                        } else {
                            isLoading = true;
                            ALog.d(TAG, "hlvUserList.getChildCount()===" + hlvUserList.getChildCount());
                            WebSocketManager.getInstance().sendObjectMessage(new RoomMember(userlist.size(), LIST_NUM * 2));

                        }
                    }
                }
            }
        });

    }

    /**
     * These listeners are wired only after UserEnterRoom. Handlers that read anchorInfo and
     * selfInfo, such as headClick, therefore cannot run before those fields are set. The close and
     * full-screen buttons are wired earlier, in initBaseView.
     */
    public void setOnClick() {
        ivSet.setOnClickListener(this);
        ivBg.setOnClickListener(this);
mBtnYinxiaoGuan.setOnClickListener(this);
mBtnYinxiao.setOnClickListener(this);
        civAnchorHead.setOnClickListener(this);
        mBtnCollect.setOnClickListener(this);
        llZuanShi.setOnClickListener(this);
        ivEditLiveTran.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivGiftLiveTran.setOnClickListener(this);
        btnEditSend.setOnClickListener(this);
        ivIsBarrage.setOnClickListener(this);
        llMoneyGift.setOnClickListener(this);
        tvGiftSend.setOnClickListener(this);
        tvRepeat.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        llUser.setOnClickListener(this);
        mIvPlayerContr.setOnClickListener(this);
        btnFloating.setOnClickListener(this);
    }

    /**
     * Runs when the keyboard opens. In portrait it lowers the repeat-gift area's bottom margin to
     * 180 dp. It slides the diamond panel and the sound panel left by their own widths, and the
     * anchor info up by its height. fillAfter holds them off-screen once the 200 ms animations
     * end.
     */
    public void tranOutUserList() {
        if (!isLandScape) {
            RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
             listParams.setMargins(0, 0, 0, BaseUtil.dip2px(180));
            llRepeat.invalidate();
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -llZuanShi.getWidth(), 0, 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        llZuanShi.setAnimation(translateAnimation);
        translateAnimation.start();


        TranslateAnimation translateAnimation1 = new TranslateAnimation(0, -mLinearYinXiao.getWidth(), 0, 0);
        translateAnimation1.setDuration(200);
        translateAnimation1.setFillAfter(true);
        mLinearYinXiao.setAnimation(translateAnimation1);
        translateAnimation1.start();

        TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0, 0, -llUserinfo.getHeight());
        translateAnimation2.setDuration(200);
        translateAnimation2.setFillAfter(true);
        llUserinfo.setAnimation(translateAnimation2);
        translateAnimation2.start();
    }

    /**
     * Reverse of tranOutUserList, run when the keyboard closes. It sets the repeat-gift area's
     * bottom margin back to 250 dp in portrait and slides the three panels from their hidden
     * offsets back to zero.
     */
    public void tranInUserList() {
        if (!isLandScape) {
            RelativeLayout.LayoutParams listParams2 = (RelativeLayout.LayoutParams) llRepeat.getLayoutParams();
            listParams2.setMargins(0, 0, 0, BaseUtil.dip2px(250));
            llRepeat.invalidate();
        }
        TranslateAnimation translateAnimation1 = new TranslateAnimation(-llZuanShi.getWidth(), 0, 0, 0);
        translateAnimation1.setDuration(200);
        translateAnimation1.setFillAfter(true);
        llZuanShi.setAnimation(translateAnimation1);
        translateAnimation1.start();
        TranslateAnimation translateAnimation2 = new TranslateAnimation(-mLinearYinXiao.getWidth(), 0, 0, 0);
        translateAnimation2.setDuration(200);
        translateAnimation2.setFillAfter(true);
        mLinearYinXiao.setAnimation(translateAnimation2);
        translateAnimation2.start();
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -llUserinfo.getHeight(), 0);
        translateAnimation.setDuration(200);
        translateAnimation.setFillAfter(true);
        llUserinfo.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * Builds the 110 x 180 dp settings popup once. Being focusable and touchable outside, with a
     * non-null transparent background, lets a tap outside dismiss it.
     */
    public void initSetWindow() {
        if (setWin == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popupwindow_set_live_tran, null);
            tvShareSetPopup = (TextView) popupView.findViewById(R.id.tv_share_set_popup);
            tvLightSetPopup = (TextView) popupView.findViewById(R.id.tv_light_set_popup);
            tvFlipSetPopup = (TextView) popupView.findViewById(R.id.tv_flip_set_popup);
            tvBeautySetPopup = (TextView) popupView.findViewById(R.id.tv_beauty_set_popup);
            tvShareSetPopup.setOnClickListener(this);
            tvLightSetPopup.setOnClickListener(this);
            tvFlipSetPopup.setOnClickListener(this);
            tvBeautySetPopup.setOnClickListener(this);
            setWin = new PopupWindow(popupView, BaseUtil.dip2px(110), BaseUtil.dip2px(180));
            setWin.setFocusable(true);
            setWin.setOutsideTouchable(true);
            setWin.update();
            ColorDrawable colorDrawable = new ColorDrawable(0);
            setWin.setBackgroundDrawable(colorDrawable);
        }
        // Dismissing the popup, whether by a tap outside or by showSet, resets the settings icon.
        // showSet sets the icon to its open state.
        setWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSet.setImageResource(R.drawable.set_live_tran_up);
            }
        });
    }

    /**
     * The LivingListener callbacks from adapters, pages and dialogs are forwarded to this class's
     * own methods of the same purpose.
     */
    @Override
    public void updateGiftBtn(GiftAdapter.ViewHolder holder) {
        updateGiftSendBtn(holder);
    }

    @Override
    public void bshowPrivateMessage(boolean isOpenChatPanl, UserInfo user) {
        showPrivateMessage(isOpenChatPanl, user);
    }

    @Override
    public void beditMessage(String reply) {
        editMessage(reply);
    }

    @Override
    public void onClickPlayMessageListener(String sender_id) {
        onClickPlayMessage(sender_id);
    }

    @Override
    public void focusAnchor() {
        followAnchor();
    }

    @Override
    public void bfollowedUser(UserInfo user) {
        // A followed user hides the follow button and adds a system line of type 8. The line's
        // text still holds the "{nickname}" placeholder, passed along with the login user's id and
        // nickname.
        if (user.is_followed == 1) {
            // 已关注
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
            rvLiveMessageAdapter.addItem(new LiveTranMessage(BaseApplication.getLoginUserId(), BaseApplication.getLoginInfo().nickname, 8, "{nickname}关注了主播"));
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            llUserinfo.invalidate();
        }
    }

    /**
     * Any open user dialog is replaced, not stacked. The flags passed are: the target is the
     * anchor, this user is the anchor, this user has room_permission 2, and the screen is a
     * replay. anchorInfo and selfInfo must already be set by UserEnterRoom.
     */
    @Override
    public void openDialog(Context context, UserInfo tag, LivingListener listener, String room_id) {
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
        }
        userInfoDialog = new UserInfoDialog(this, tag, TextUtils.equals(anchorInfo.id, tag.id), TextUtils.equals(anchorInfo.id, selfInfo.id), selfInfo.room_permission == 2, listener, room_id, liveType == RETRY_TYPE);
        userInfoDialog.show();

    }

    @Override
    public void scrollMessage() {
        ALog.i(rvLiveMessageAdapter.getItemCount());
        // Scrolls to the last chat line, which is itemCount - 1.
        rvPlayMessage.smoothScrollToPosition(rvLiveMessageAdapter.getItemCount() - 1);
    }

    /**
     * The fragment is looked up by its tag first, so a ranking dialog kept by the fragment manager
     * is reused and not duplicated.
     */
    public void openContribution() {
        dialogContribution = (ContributionFragment) getSupportFragmentManager().findFragmentByTag("dialogContribution");
        if (dialogContribution == null) {
            dialogContribution = ContributionFragment.newInstance(liveType == ANCHOR_TYPE, anchorInfo.id);
        }
        dialogContribution.show(getSupportFragmentManager(), "dialogContribution");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user:
            case R.id.civ_head_user_info:
                headClick();
                break;
            case R.id.tv_follow_live_tran:
                followAnchor();
                break;
            // The anchor screen opens the ranking as a dialog over the live view. Other screens
            // open a separate activity, and only once the anchor's id is known.
            case R.id.ll_room_zuanshi:
                if (this instanceof LiveAnchorActivity) {
                    openContribution();
                } else if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.id)) {
                    Intent intent = new Intent(this, ContributionActivity.class);
                    intent.putExtra("id", anchorInfo.id);
                    intent.putExtra("living", liveType == ANCHOR_TYPE ? true : false);
                    startActivity(intent);
                }
                break;
            case R.id.iv_edit_live_tran:
                editMessage(null);
                break;
            // Only the requested orientation and the icon change here. isLandScape is read to
            // choose the direction, but this method does not write it.
            case R.id.iv_quan_live_tran:
                if (isLandScape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ivQuan.setImageResource(R.drawable.quanping_normal);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ivQuan.setImageResource(R.drawable.quanping_big);
                }
                break;
            // Adds the room to favorites with a fixed source_type of "4". Only success shows a
            // toast, and both failure callbacks are empty.
            case R.id.btn_collect:
                if (room_id != null) {
                    int resId = R.string.url_add_coursefavorite;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("source_id", room_id);
                    map.put("source_type", "4");
                    BetterHttpService.getInstance().post(resId, map, new BetterListener<String>() {
                        @Override
                        public void onSuccess(String data) {
                            ToastBetter.show("收藏成功",Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }
                break;
            case R.id.rl_message_live_tran:
                showPrivateMessage(false, null);
                break;
            case R.id.iv_share_live_tran:
                showShareDialog();
                break;
            case R.id.iv_gift_live_tran:
                showGiftPanel();
                break;
            case R.id.tv_share_set_popup:
                showShareDialog();
                setWin.dismiss();
                break;
            case R.id.iv_bg_live_tran:
                openLocalPlay();
                break;
            case R.id.iv_set_live_tran:
                showSet();
                break;

            // Toggles barrage mode. The icon and hint change with it, and sendPlayMessage reads
            // the flag to pick type 7 or type 6.
            case R.id.iv_is_barrage:
                if (!ivIsBarragepre) {
                    ivIsBarrage.setImageResource(R.drawable.is_barrage_bg_pre);
                    etEditSend.setHint("开启大喇叭，1钻石/条");
                    ivIsBarragepre = true;
                } else {
                    ivIsBarrage.setImageResource(R.drawable.is_barrage_bg_nor);
                    etEditSend.setHint("请输入发送内容");
                    ivIsBarragepre = false;
                }
                break;
            case R.id.btn_edit_send_message:
                sendPlayMessage();
                break;
            case R.id.ll_money_gift_live_tran:
                startActivity(new Intent(this, MyAccountActivity.class));
                break;
            case R.id.tv_gift_send_live_tran:
                ALog.d(TAG, "onClick: tv_gift_send_live_tran");
                if (lastSelectHolder != null) {
                    ALog.d("userInfo.diamond===" + BaseApplication.getLoginInfo().diamond);
                    // The send is refused when the balance in the login info is below the selected
                    // gift's price. The Balance event keeps that balance current.
                    if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price) {
                        showMoneyDialog();
                        return;
                    }
                    // A repeatable gift is sent once with counter 1 and a batch_num taken from the
                    // current time in milliseconds. That starts a 3 s window in which each tap on
                    // the repeat button sends the same batch again with a higher counter. A
                    // non-repeatable gift sends a single object with is_continuous 0.
                    if (lastSelectHolder.gift.isRepeat()) {
                        tvRepeat.setVisibility(View.VISIBLE);
                        String batch_num = System.currentTimeMillis()+"";
                        RoomSendGift roomSendGift = new RoomSendGift();
                        roomSendGift.gift_amount = 1;
                        roomSendGift.gift_id = lastSelectHolder.gift.id;
                        roomSendGift.is_continuous = 1;
                        roomSendGift.counter = 1;
                        roomSendGift.batch_num = batch_num;
                        // A new timer is built only when none is running. It carries this first
                        // send's object and batch_num so restart can continue the same batch.
                        if (myCountDownTimer == null)
                            myCountDownTimer = new MyCountDownTimer(3000, 100,roomSendGift,batch_num,lastSelectHolder.gift);
                        WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                        myCountDownTimer.start();
                    } else {
                        RoomSendGift roomSendGift = new RoomSendGift();
                        roomSendGift.gift_amount = 1;
                        roomSendGift.gift_id = lastSelectHolder.gift.id;
                        roomSendGift.is_continuous = 0;
                        roomSendGift.counter = 1;
                        roomSendGift.batch_num = System.currentTimeMillis()+"";
                        WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
                    }
                }
                break;
            // A repeat tap during the window continues the current batch. With no timer running,
            // the tap does nothing.
            case R.id.tv_repeat_gift:
                if (myCountDownTimer != null) {
                    myCountDownTimer.restart();
                }
                break;
            case R.id.iv_close_live_tran:
                endLiveX();
                break;
        }
    }

    /**
     * Opens the user dialog for the anchor, with the anchor flag set to true. Nothing happens
     * before anchorInfo is known.
     */
    protected void headClick() {
        if (anchorInfo != null) {
            if (userInfoDialog != null && userInfoDialog.isShowing()) {
                userInfoDialog.dismiss();
            }
            userInfoDialog = new UserInfoDialog(this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2,this,room_id,liveType==RETRY_TYPE);
            userInfoDialog.show();
        }
    }

    public void followAnchor() {
        if (isLoginDialog()) {
            // The follow request is skipped when the button already shows the followed label. The
            // result comes back as a FollowAnchor event, not through a return value.
            if (!"已关注".equals(tvFollow.getText().toString())) {
                WebSocketManager.getInstance().sendObjectMessage(new UserFollowAnchor());
            }
        }
    }

    /**
     * Builds a bottom dialog with four share targets and a cancel button. Each target first checks
     * that its client app is installed. When it is missing, a toast is shown and the dialog stays
     * open. Only a successful call to share dismisses it.
     */
    public void showShareDialog() {
        final DialogUp shareDialog = new DialogUp(this);
        View mShareView = getLayoutInflater().inflate(R.layout.dialog_share_live_tran, null);
        mShareView.findViewById(R.id.tv_wx_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseUtil.isWeixinAvilible(BaseLivingActivity.this))
                        {
                            ToastBetter.show("请先安装微信客户端",Toast.LENGTH_SHORT);

                        }else{
                            share(SHARE_MEDIA.WEIXIN,false);
                            shareDialog.dismiss();
                        }

                    }
                });

        mShareView.findViewById(R.id.tv_wxcircle_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseUtil.isWeixinAvilible(BaseLivingActivity.this))
                        {
                            ToastBetter.show("请先安装微信客户端",Toast.LENGTH_SHORT);

                        }else{
                            share(SHARE_MEDIA.WEIXIN_CIRCLE,true);
                            shareDialog.dismiss();
                        }
                    }
                });

        mShareView.findViewById(R.id.tv_qq_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseUtil.isQQClientAvailable(BaseLivingActivity.this))
                        {
                            ToastBetter.show("请先安装QQ客户端",Toast.LENGTH_SHORT);
                        }else{
                            share(SHARE_MEDIA.QQ,false);
                            shareDialog.dismiss();
                        }

                    }
                });

        mShareView.findViewById(R.id.tv_qqzone_dialog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!BaseUtil.isQQClientAvailable(BaseLivingActivity.this))
                        {
                            ToastBetter.show("请先安装QQ客户端",Toast.LENGTH_SHORT);
                        }
                        else
                            {
                                share(SHARE_MEDIA.QZONE,false);
                            shareDialog.dismiss();
                        }

                    }
                });

        mShareView.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();

                    }
                });

        shareDialog.setContentView(mShareView);
        shareDialog.show();
    }

    /**
     * Sharing waits until a room id exists. Without cached LiveInfo it fetches the room info first
     * and shares from the success callback, caching the result. With cached info it shares at
     * once. Only onSuccess with non-null data leads to a share.
     */
    public void share(final SHARE_MEDIA platform, final boolean wxcircle) {
        if (room_id == null || TextUtils.isEmpty(room_id))
        {
            ToastBetter.show("请稍后...",Toast.LENGTH_SHORT);
            return;
        }

        if (mLiveInfo== null)
        {
            HashMap<String,String> map = new HashMap<>();
            map.put("room_id",room_id);
            BetterHttpService.getInstance().post(R.string.url_getroominfo, map, new BetterListener<LiveInfo>() {
                @Override
                public void onSuccess(LiveInfo data) {
                    if (data != null)
                    {
                        mLiveInfo = data;
                        String mShareAnchorUrl = "";
                        if (data!= null && data.anchor_avatar != null)
                            mShareAnchorUrl = data.anchor_avatar;

                        // The image is the anchor's avatar URL when one is present, otherwise the
                        // launcher icon bitmap.
                        UMImage image;
                        if (!TextUtils.isEmpty(mShareAnchorUrl)) {
                            image = new UMImage(BaseLivingActivity.this, mShareAnchorUrl);
                        } else {
                            image = new UMImage(BaseLivingActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
                        }
                        // The room name falls back to the subject name when room_name is null or
                        // empty.
                        String room_name = "";
                        if (data.room_name != null && !TextUtils.isEmpty(data.room_name))
                        {
                            room_name = data.room_name;

                        }else{
                            room_name  = data.subject_name;
                        }
                        String title = "您关注的" + BaseLivingActivity.this.getString(R.string.app_name) + "【" + room_name +"】课程正在直播>>>";
                        // For the WEIXIN_CIRCLE target the title is replaced with the same
                        // sentence used as the content text. Every other platform gets the shorter
                        // title.
                        if (wxcircle)
                            title = data.anchor_name + "在" + BaseLivingActivity.this.getString(R.string.app_name) + "的【" + room_name +"】课程直播已经开始，一起来嗨吧!";

                        String content = data.anchor_name + "在" + BaseLivingActivity.this.getString(R.string.app_name) + "的【" + room_name +"】课程直播已经开始，一起来嗨吧!";
                        new ShareAction(BaseLivingActivity.this).setPlatform(platform).
                                withText(content).withTitle(title).withTargetUrl("http://share.example").withMedia(image).share();
                    }
                }
            });
        }else{
            String mShareAnchorUrl = "";
            if (mLiveInfo.anchor_avatar == null)
            {
                mShareAnchorUrl = "";

            }else{
                mShareAnchorUrl = mLiveInfo.anchor_avatar;
            }
            UMImage image;
            if (!TextUtils.isEmpty(mShareAnchorUrl)) {
                image = new UMImage(this, mShareAnchorUrl);
            } else {
                image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            }
            String room_name = "";
            if (mLiveInfo.room_name != null && !TextUtils.isEmpty(mLiveInfo.room_name))
            {
                room_name = mLiveInfo.room_name;

            }else{
                room_name  = mLiveInfo.subject_name;
            }
            String title = "您关注的" + getString(R.string.app_name) + "【" + room_name +"】课程正在直播>>>";
            if (wxcircle)
                title = mLiveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name +"】课程直播已经开始，一起来嗨吧!";

            String content = mLiveInfo.anchor_name + "在" + getString(R.string.app_name) + "的【" + room_name +"】课程直播已经开始，一起来嗨吧!";
            new ShareAction(BaseLivingActivity.this).setPlatform(platform).
                    withText(content).withTitle(title).withTargetUrl("http://share.example").withMedia(image).share();
        }
    }
    /**
     * Centers the popup horizontally over the icon and puts its bottom edge at the icon's top. For
     * example, an icon at x 900 with width 60 and a popup 330 wide gives x = 900 + 30 - 165 = 765.
     * A second call while the popup is showing dismisses it.
     */
    public void showSet() {
        if (setWin == null) {
            initSetWindow();
        }
        int[] ivSetLoc = new int[2];
        ivSet.getLocationOnScreen(ivSetLoc);
        int x = ivSetLoc[0] + ivSet.getWidth() / 2 - setWin.getWidth() / 2;
        int y = ivSetLoc[1] - setWin.getHeight();
        if (!setWin.isShowing()) {
            setWin.showAtLocation(ivSet, Gravity.NO_GRAVITY, x, y);
            ivSet.setImageResource(R.drawable.set_live_tran_down);
        } else {
            setWin.dismiss();
        }
    }

    @Override
    public void deleteMessageListener(String userId, Message message, int group_type) {
        // Forwards the delete only while the message list fragment is attached.
        if (dialogFragment != null&&dialogFragment.isAdded()) {
            dialogFragment.deleteMessageListener(userId,message,group_type);
        }
    }

    @Override
    public void intoMessageInfo(Bundle bundle) {
        // The chat fragment is reused by its tag. The bundle must be non-null, because isAnchor is
        // forced to true in it before it is handed to the fragment.
        dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
        if (dialogInfoFragment == null) {
            dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
        }
        bundle.putBoolean("isAnchor",true);
        dialogInfoFragment.setData(bundle);
        dialogInfoFragment.show(getSupportFragmentManager(), "basicInfoDialog");
    }

    public void openLocalPlay() {
        dialogMusicFragment = (LocalMusicFragment) getSupportFragmentManager().findFragmentByTag("dialogMusicFragment");
        if (dialogMusicFragment == null) {
            dialogMusicFragment = new LocalMusicFragment();
        }
        dialogMusicFragment.show(getSupportFragmentManager(), "dialogMusicFragment");
    }

    public void showGiftPanel() {
        if (isLoginDialog()) {
        	// The panel opens only for a logged-in user and only when at least one gift is
        	// configured.
        	if (BaseApplication.giftConfiglist!=null&&BaseApplication.giftConfiglist.size()>=1){
                ivClose.setVisibility(View.GONE);
                tvGiftSend.setVisibility(View.VISIBLE);
                if (!isInitGiftPanel) {
                    tvDiam.setText(BaseApplication.getLoginInfo().diamond+"");
                    final ArrayList<View> gridViews = createGridViews();
                    vpGift.setAdapter(new ViewPagerAdapter(gridViews));
                    // The offscreen limit equals the page count, so every gift page stays built
                    // while the user swipes between them.
                    vpGift.setOffscreenPageLimit(gridViews.size());
                    initIndexGiftPage();
                    vpGift.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        // Selecting a page refreshes that page's layout and redraws the indicator
                        // dots so the current one is highlighted.
                        @Override
                        public void onPageSelected(int position) {
                            ((GiftPageLinearLayout) gridViews.get(position)).refresh();
                            initIndexGiftPage();
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    vpGift.setCurrentItem(0);
                    isInitGiftPanel = true;
                }
                // The chat list is made INVISIBLE rather than GONE, so it keeps its space in the
                // layout while the panel covers it.
                rvPlayMessage.setVisibility(View.INVISIBLE);
                llFunction.clearAnimation();
                llFunction.setAnimation(transOut);
                llFunction.startAnimation(transOut);
                llGift.clearAnimation();
                llGift.setAnimation(transIn);
                llGift.startAnimation(transIn);
                llGift.setVisibility(View.VISIBLE);
                llFunction.setVisibility(View.GONE);
                // Passing null clears any previous selection, so the send button starts grey on
                // each open.
                updateGiftSendBtn(null);
            }
        }
    }

    /**
     * Rebuilds the dots from scratch: one 6 dp dot with 6 dp margins for each gift page. The dot
     * at the ViewPager's current index uses the selected drawable.
     */
    public void initIndexGiftPage() {
        llIndexGiftPage.removeAllViews();
        for (int i = 0;i <giftPage.getPageList().size(); i++) {
            ImageView imageView = new ImageView(this);
            int wh = BaseUtil.dip2px(6);
            int margin = BaseUtil.dip2px(6);
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(wh,wh);
            layoutParams.setMargins(margin,margin,margin,margin);
            imageView.setLayoutParams(layoutParams);
            if (vpGift.getCurrentItem()==i){
                imageView.setBackgroundResource(R.drawable.banner_select);
            }else{
                imageView.setBackgroundResource(R.drawable.banner_normal);
            }
            llIndexGiftPage.addView(imageView,i);
        }
    }

    /**
     * One GiftPageLinearLayout per page in giftPage's page list. This activity is passed to each
     * page as its listener, so tapping a gift reaches updateGiftBtn.
     */
    public ArrayList<View> createGridViews() {
        ArrayList<View> giftPageLayouts = new ArrayList<>();
        for (int i = 0; i < giftPage.getPageList().size(); i++)
        {
            GiftPageLinearLayout giftPageLinearLayout = new GiftPageLinearLayout(this, giftPage.getPageList().get(i), this);
            giftPageLayouts.add(giftPageLinearLayout);
        }
        return giftPageLayouts;
    }

    public void updateGiftSendBtn(GiftAdapter.ViewHolder holder) {
    	// A running repeat window is stopped. It is cancelled first so no tick or finish can fire
    	// later, then onFinish is called by hand to restore the send button and null out
    	// myCountDownTimer.
    	if (myCountDownTimer != null)
    	{
            myCountDownTimer.cancel();
            myCountDownTimer.onFinish();
            tvGiftSend.setVisibility(View.VISIBLE);
    	}
        if (lastSelectHolder!=null){
        	// The previously chosen cell's marker goes back to its unselected look: the continue
        	// icon for repeatable gifts, hidden for others.
        	if (lastSelectHolder.gift != null && lastSelectHolder.gift.isRepeat())
        		lastSelectHolder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift);
        	else
        		lastSelectHolder.ivRepeatSign.setVisibility(View.INVISIBLE);
        }
        // Tapping the chosen cell again, or passing null, leaves nothing selected. Any other cell
        // becomes the new selection with the chosen marker.
        if (holder == null || holder == lastSelectHolder){
        	lastSelectHolder = null;
        }else{
        	holder.ivRepeatSign.setVisibility(View.VISIBLE);
        	holder.ivRepeatSign.setImageResource(R.drawable.icon_continue_gift_chosen);
        	lastSelectHolder = holder;
        }
        if (lastSelectHolder!=null){
            tvGiftSend.setBackgroundResource(R.drawable.selector_blue_btn);
        }else{
            tvGiftSend.setBackgroundResource(R.color.gray_color);
        }
    }

    /**
     * true opens a one-to-one chat with the receiver, and false opens the message list. Both
     * fragments are found by tag and shown only when they are not already added, because showing
     * an added fragment again would fail.
     */
    public void showPrivateMessage(boolean isOpenChatPanl, UserInfo receiver) {
        if (isLoginDialog()) {
            if (isOpenChatPanl) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("sender", selfInfo);
                bundle.putSerializable("receiver", receiver);
                bundle.putBoolean("isAnchor", true);
                dialogInfoFragment = (MessageInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoDialog");
                if (dialogInfoFragment == null) {
                    dialogInfoFragment = MessageInfoFragment.newInstance("", "basicInfoDialog");
                }
                dialogInfoFragment.setData(bundle);
                if (!dialogInfoFragment.isAdded()) {
                    dialogInfoFragment.show(getSupportFragmentManager(), "basicInfoDialog");
                }
            } else {
                dialogFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("basicDialog");
                if (dialogFragment == null) {
                    dialogFragment = MessageFragment.newInstance("", "basicDialog");
                }
                if (!dialogFragment.isAdded()) {
                    dialogFragment.show(getSupportFragmentManager(), "basicDialog");
                }
            }
        }
    }

    /**
     * Prefills the text with two trailing spaces and puts the cursor at the end. Opening the
     * keyboard then makes the root layout shrink, and onSizeChanged hides the side panels.
     */
    public void editMessage(String text) {
        if (isLoginDialog()) {
            ivClose.setVisibility(View.GONE);
            llFunction.setVisibility(View.GONE);
            llEdit.setVisibility(View.VISIBLE);
            if (text != null && !TextUtils.isEmpty(text)) {
                etEditSend.setText(text + "  ");
            }
            etEditSend.setFocusable(true);
            etEditSend.requestFocus();
            etEditSend.setSelection(etEditSend.getText().length());
            BaseUtil.showInput(etEditSend);
            reply = "";
        }
    }

    /**
     * Tapping a chat line's sender opens the anchor's dialog, with the permission flag always
     * false, or a member's dialog. A member no longer in userlist opens nothing.
     */
    public void onClickPlayMessage(String sender_id) {
        if (!TextUtils.isEmpty(sender_id)) {
            if (anchorInfo != null && TextUtils.equals(anchorInfo.id, sender_id)) {
                if (userInfoDialog != null && userInfoDialog.isShowing()) {
                    userInfoDialog.dismiss();
                }
                userInfoDialog = new UserInfoDialog(this, anchorInfo, true, TextUtils.equals(selfInfo.id, anchorInfo.id), false,this,room_id,liveType==RETRY_TYPE);
                userInfoDialog.show();
            } else {
                UserInfo userInfo = getUserInfoById(sender_id);
                if (userInfo != null) {
                    if (userInfoDialog != null && userInfoDialog.isShowing()) {
                        userInfoDialog.dismiss();
                    }
                    userInfoDialog = new UserInfoDialog(this, userInfo, false, TextUtils.equals(selfInfo.id, anchorInfo.id), selfInfo.room_permission == 2,this,room_id,liveType==RETRY_TYPE);
                    userInfoDialog.show();
                }
            }
        }
    }

    /**
     * Linear search by id over the member list. A toast is shown only when the list has members
     * but none matches. An empty or null list returns null without a toast.
     */
    public UserInfo getUserInfoById(String user_id) {
        if (userlist != null && userlist.size() >= 1) {
            for (UserInfo userInfo : userlist) {
                if (TextUtils.equals(user_id, userInfo.id)) {
                    return userInfo;
                }
            }
            ToastBetter.show("该用户已离开此房间",Toast.LENGTH_SHORT);
        }
        return null;
    }

    public void showGiftAnim(String batch_num,int counter,int gift_amount,Gift gift, UserInfo giftUserInfo,String giftDec) {
        // Gifts of type 1 run the combo animation in the repeat area. The batch_num and counter
        // sent with the gift go along to the animation.
        if (gift.type == 1) {
            ALog.d(gift.id + ";;;;;" + batch_num);
            GiftMessage giftMessage = new GiftMessage();
            giftMessage.batch_num = batch_num;
            giftMessage.counter = counter;
            giftMessage.giftId = gift.id;
            giftMessage.setGiftNum(gift_amount);
            giftMessage.setFaceImg(giftUserInfo.avatar_url);
            giftMessage.setSelf(false);
            giftMessage.setGiftImg(BaseApplication.giftImagePrefix + gift.image);
            giftMessage.setUsername(giftUserInfo.nickname);
            giftMessage.setGiftDec(giftDec);
            giftMessage.setUserId(giftUserInfo.id);
            giftMessage.setGiftId(gift.id);
            giftMessage.listener= this;
            giftMessage.giftUserInfo = giftUserInfo;
            giftMessage.room_id = room_id;
            animationManager.playAnimation(AnimationManager.TYPE_REPEAT, giftMessage, llRepeat);
        } else {
            // The line reads "level" + nickname + ":" + description. Characters 0 to 5 are covered
            // by the level icon span, nickname plus colon is colored gold, and the description
            // pink. For example, nickname "Ann" and description "sent a car" give a 19-character
            // string: icon 0–5, gold 5–9, pink 9–19.
            String replace = giftDec.replace("{nickname}", giftUserInfo.nickname);
            SpannableString spanned = new SpannableString("level" + giftUserInfo.nickname + ":" + replace);
            // The level badge bitmap is loaded by the name "level_icon" plus the sender's level
            // plus ".png", and drawn at 28 x 13 dp.
            BitmapDrawable drawable = new BitmapDrawable(AnimBitmapLoader.getInstance().getBitmap(this, "level_icon" + giftUserInfo.level + ".png", 1.0f));
            drawable.setBounds(0, 0, BaseUtil.dip2px(28), BaseUtil.dip2px(13));
            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
            spanned.setSpan(imageSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC565")), 5, giftUserInfo.nickname.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanned.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5277")), giftUserInfo.nickname.length() + 6, giftUserInfo.nickname.length() + 6 + replace.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Gift ids 2 through 7 each map to one AnimationManager type played in flDriver. Any
            // other id of a non-type-1 gift gets only its chat line, which the GiftSocket handler
            // adds.
            if (gift.id == 2) {
                animationManager.playAnimation(AnimationManager.TYPE_PORSCHE, new DriverAnim(spanned), flDriver);
            } else if (gift.id == 7) {
                animationManager.playAnimation(AnimationManager.TYPE_FERRARI, new DriverAnim(spanned), flDriver);
            } else if (gift.id == 5) {
                animationManager.playAnimation(AnimationManager.TYPE_FERRARI_COLOR, new DriverAnim(spanned), flDriver);
            } else if (gift.id == 6) {
                animationManager.playAnimation(AnimationManager.TYPE_AIRDRIVER, new DriverAnim(spanned), flDriver);
            } else if (gift.id == 4) {
                animationManager.playAnimation(AnimationManager.TYPE_SHIPDRIVER, new DriverAnim(spanned), flDriver);
            } else if (gift.id == 3) {
                animationManager.playAnimation(AnimationManager.TYPE_FIREWORKS, new DriverAnim(spanned), flDriver);
            }
        }
    }

    /**
     * colorText is a color string from the server and is parsed when present. Without it, the
     * color comes from the low three bytes of the numeric user id. For example, id 66051
     * (0x010203) gives r=3, g=2, b=1.
     */
    public int userLightColor(String userId, String colorText) {
        int color;
        if (TextUtils.isEmpty(colorText)) {
            int user_id = BaseUtil.strToInt(userId);
            if (roomInfo == null) {
                color = Color.rgb(user_id & 0x000000ff, (user_id >>> 8) & 0x000000ff, (user_id >>> 16) & 0x000000ff);
            } else {
                // With room info present, create_time is added to each shifted id before masking
                // to one byte. For id 66051 and create_time 10 this gives r = 13, g = (258 + 10) &
                // 0xff = 12, b = 11.
                color = Color.rgb((int) ((user_id + roomInfo.create_time) & 0x000000ffL),
                        ((user_id >>> 8) + roomInfo.create_time) & 0x000000ff,
                        ((user_id >>> 16) + roomInfo.create_time) & 0x000000ff);
            }
        } else {
            // A server-supplied color that Color.parseColor cannot read throws
            // IllegalArgumentException.
            color = Color.parseColor(colorText);
        }
        return color;
    }

    /**
     * The random heart index is chosen on the first call and kept, so every later heart from this
     * user has the same color.
     */
    public int initLightColor() {
        if (heartIndex == -1) {
            heartIndex = BaseUtil.randomIndex();
        }
        return BaseUtil.initHeartColor(getBaseContext(), heartIndex);
    }

    //当触摸后收回礼物选择面板 ↓
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Routes each touch in one of three ways. It goes straight to the views when inside the
        // open gift panel, the visible seek bar, or the member strip. Otherwise it drives the
        // overlay swipe. Touches outside the edit bar or gift panel close them.
        boolean dispatchTouchEvent = true;
        // The private chat fragment is handed every touch that lands inside its root view, before
        // the routing below.
        if (dialogInfoFragment != null && BaseUtil.inRangeOfView(dialogInfoFragment.getRootView(), event)) {
            dialogInfoFragment.onKeyDown(event);
        }
        // Touches inside the visible gift panel or seek bar get normal dispatch only, so they
        // neither swipe the overlay nor close the panel.
        if (llGift.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(llGift, event))
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        else if (mPlayerSeekbar.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(mPlayerSeekbar, event))
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isUserListScroll = -1;
            }
            // A gesture that starts on the visible member strip, while the gesture is still
            // unclaimed, scrolls the strip normally.
            if (isUserListScroll == 1 || (hlvUserList.getVisibility() == View.VISIBLE && BaseUtil.inRangeOfView(hlvUserList, event) && isUserListScroll != 0))
                dispatchTouchEvent = super.dispatchTouchEvent(event);
            else {
                // The gesture is claimed for the overlay swipe, so later moves skip the member
                // strip until ACTION_UP resets the state.
                isUserListScroll = 0;
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    // A new gesture records its start and gets a cleared velocity tracker. The
                    // tracker is obtained once and reused, and is recycled in onDestroy.
                    case MotionEvent.ACTION_DOWN:
                        mScrolling = false;
                        downX = x;
                        initX = x;
                        initY = y;
                        if (vt == null) {
                            vt = VelocityTracker.obtain();
                        } else {
                            vt.clear();
                        }

                        vt.addMovement(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing after a rightward drag hides the overlay when it has moved
                        // past a third of the screen or the fling exceeds 4000 px/s. Otherwise it
                        // snaps back. On a 1080 px screen, an overlay released at x 400 is past
                        // 360 and hides.
                        isUserListScroll = -1;
                        if (x > initX) {
                            if (rlRootView.getX() > BaseUtil.getScreenWidth() / 3 || currentVt > 4000) {
                                beginAnimation(1);
                            } else {
                                beginAnimation(0);
                            }
                        } else if (x < initX) {
                            if (rlRootView.getX() < BaseUtil.getScreenWidth() * 4 / 5 | currentVt < -3000) {
                                beginAnimation(0);
                            } else {
                                beginAnimation(1);
                            }
                        }

                        initX = 0;
                        initY = 0;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A move counts as a drag only past the system touch slop and when it is
                        // more horizontal than vertical. Shorter or steeper moves leave mScrolling
                        // false, so the event still reaches the views.
                        int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                        if (Math.abs(x - initX) >= slop && Math.abs(x - initX) > Math.abs(y - initY)) {
                            mScrolling = true;
                            int offset = x - downX;
                            // The overlay follows the finger only while its new left edge stays
                            // between 0 and the screen width. The right margin is set to the
                            // negative of the left so the width stays one full screen. downX
                            // advances only when a move is applied.
                            if (rlRootView.getX() + offset >= 0 && rlRootView.getX() + offset <= BaseUtil.getScreenWidth()) {
                                layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
                                layoutParams.leftMargin = (int) (rlRootView.getX() + offset);
                                layoutParams.rightMargin = -(int) (rlRootView.getX() + offset);
                                layoutParams.width = BaseUtil.getScreenWidth();
                                rlRootView.setLayoutParams(layoutParams);
                                downX = x;
                            }
                            if (vt != null) {
                                vt.addMovement(event);
                                // The velocity is computed per 1000 ms, so currentVt is in pixels
                                // per second.
                                vt.computeCurrentVelocity(1000);
                                currentVt = vt.getXVelocity();
                            }
                        } else {
                            mScrolling = false;
                        }
                        break;
                }
                // A touch outside the open edit bar closes it and hides the keyboard. Setting
                // mScrolling makes that closing touch go no further.
                if (llEdit.getVisibility() == View.VISIBLE && !BaseUtil.inRangeOfView(llEdit, event)) {
                    llEdit.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                    llFunction.setVisibility(View.VISIBLE);
                    BaseUtil.hideInput(etEditSend);
                    mScrolling = true;
                }
                //收回礼物选择面板
                dissGiftPanle(BaseUtil.inRangeOfView(llGift, event));
                // Children receive the event only when neither a drag nor a panel close consumed
                // it. Otherwise the method returns true without dispatching.
                if (!mScrolling) {
                    dispatchTouchEvent = super.dispatchTouchEvent(event);
                }
            }
        }
        return dispatchTouchEvent;
    }
    /**
     * isDown says whether the touch was inside the gift panel. The panel closes only when it is
     * visible and the touch was outside it.
     */
    protected void dissGiftPanle(boolean isDown) {
        if (llGift.getVisibility()==View.VISIBLE&&!isDown) {
            llGift.clearAnimation();
            llFunction.clearAnimation();
            llGift.startAnimation(transOut);
            llFunction.startAnimation(transIn);
            // Closing the panel also ends any repeat window, restoring the send button and
            // clearing myCountDownTimer.
            if (myCountDownTimer !=null){
                myCountDownTimer.cancel();
                myCountDownTimer.onFinish();
            }
            llGift.setVisibility(View.GONE);
            // The close button returns only in portrait.
            if (!isLandScape){
                ivClose.setVisibility(View.VISIBLE);
            }
            tvRepeat.setVisibility(View.GONE);
            llFunction.setVisibility(View.VISIBLE);
            rvPlayMessage.setVisibility(View.VISIBLE);
            // Marks the closing touch as consumed, so it does not also act on a view underneath.
            mScrolling = true;
        }
    }
    /**
     * 1 places the overlay one screen width to the right, off-screen, and 0 resets its margins so
     * it covers the screen. Both cases move it at once through layout and layout params, with no
     * animator.
     */
    public void beginAnimation(int tag) {
        if (tag == 1) {
            rlRootView.layout(BaseUtil.getScreenWidth(), 0, BaseUtil.getScreenWidth() + rlRootView.getWidth(), rlRootView.getHeight());
            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
            layoutParams.leftMargin = BaseUtil.getScreenWidth();
            layoutParams.rightMargin = -BaseUtil.getScreenWidth();
            layoutParams.width = BaseUtil.getScreenWidth();
            rlRootView.setLayoutParams(layoutParams);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) rlRootView.getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            rlRootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The recharge prompt is created once and reused. show() is called only when it is not already
     * showing.
     */
    public void showMoneyDialog() {
        if (dialogCenter == null) {
            dialogCenter = BaseUtil.showMoneyDialog(this);
        }
        if (!dialogCenter.isShowing()) {
            dialogCenter.show();
        }

    }
    /**
     * Caches the room info that share() uses. A later successful fetch replaces the cache with
     * whatever data it returns.
     */
    public void getLiveInfo() {
        HashMap<String,String> map = new HashMap<>();
        map.put("room_id",room_id);
        BetterHttpService.getInstance().post(R.string.url_getroominfo, map, new BetterListener<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo data) {
                mLiveInfo = data;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The animation manager and velocity tracker are released. Unregistering from EventBus
        // stops socket events from reaching the destroyed activity.
        super.onDestroy();
        animationManager.onDestroy();
        animationManager = null;
        if (vt != null) {
            vt.recycle();
            vt = null;
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Called when the close button is tapped. Each subclass decides how leaving or ending the live
     * session works.
     */
    public abstract void endLiveX();
    /**
     * Read once in onCreate. It should return PLAY_TYPE, ANCHOR_TYPE or RETRY_TYPE, the only
     * values setViewGone configures views for.
     */
    public abstract int getLiveType();

    /**
     * Non-null only while a repeat window is running. onFinish sets it back to null, so the next
     * repeatable send builds a new timer and a new batch.
     */
    public MyCountDownTimer myCountDownTimer;
    /**
     * A 3 s window for continuing a repeatable gift. Each tap on the repeat button resends the
     * batch with a higher counter and starts the window again. When the window runs out, the
     * normal send button returns.
     */
    public class MyCountDownTimer extends CountDownTimer
    {
    	public int count;
    	public String batch_num;
    	public Gift gift;
    	public RoomSendGift roomSendGift;

    	public MyCountDownTimer(long millisInFuture, long countDownInterval){
    		super(millisInFuture,countDownInterval);
    		count = 1;
    	}

    	/**
    	 * Building the timer hides the normal send button. onFinish shows it again when the window
    	 * ends.
    	 */
    	public MyCountDownTimer(long millisInFuture, long countDownInterval,RoomSendGift roomSendGift,String batch_num,Gift gift) {
            super(millisInFuture, countDownInterval);
            tvGiftSend.setVisibility(View.GONE);
            count = 1;
            this.roomSendGift = roomSendGift;
            this.batch_num = batch_num;
            this.gift = gift;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	// Shows the time left in tenths of a second. For example, 2350 ms left shows 23,
        	// counting down from about 30 toward 0.
        	tvRepeat.setText("连发\n"+(millisUntilFinished/100));
        }

        /**
         * Resets the UI and the outer timer field, so a cancelled timer must have onFinish called
         * by hand, as the callers do.
         */
        @Override
        public void onFinish() {
        	tvRepeat.setVisibility(View.GONE);
        	tvGiftSend.setVisibility(View.VISIBLE);
        	myCountDownTimer = null;
        }

        public void restart()
        {
        	// The balance is checked against the selected gift's price before every repeat send. A
        	// shortfall ends the window and opens the recharge prompt. lastSelectHolder must be
        	// non-null here.
        	if (BaseApplication.getLoginInfo().diamond < lastSelectHolder.gift.price)
        	{
        		this.onFinish();
        		this.cancel();
        		showMoneyDialog();
        		return;
        	}
        	// The running countdown is stopped before the counter advances, so the window starts
        	// over from the full 3 s after this send.
        	this.cancel();
        	count++;
            // The send object from the first tap is reused when its batch_num matches the timer's.
            // Otherwise a new continuous send is built with the timer's batch.
            if (roomSendGift==null|| !TextUtils.equals(roomSendGift.batch_num, batch_num)){
                roomSendGift = new RoomSendGift();
                roomSendGift.gift_amount = 1;
                roomSendGift.gift_id = lastSelectHolder.gift.id;
                roomSendGift.is_continuous = 1;
                roomSendGift.batch_num = batch_num;
            }
            // Each send of a batch carries the running count. Three taps within the windows send
            // counters 1, 2 and 3 under one batch_num.
            roomSendGift.counter = count;
        	WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
        	this.start();
        }

        /**
         * Sends one gift object with the given amount and the selected gift's id, and hides the
         * repeat button.
         */
        public void sendGift(int gift_amount)
        {
        	tvRepeat.setVisibility(View.GONE);
			RoomSendGift roomSendGift = new RoomSendGift();
            roomSendGift.gift_amount = gift_amount;
            ALog.d(TAG, "onFinish: lastSelectHolder===" + lastSelectHolder);
            roomSendGift.gift_id = lastSelectHolder.gift.id;
			WebSocketManager.getInstance().sendObjectMessage(roomSendGift);
        }
    }


    /**
     * The online count is shown only when the event's room matches the current room. The join
     * message is always added to the chat list.
     */
    public void userEnterRoomAll(UserEnterRoomAll userEnterRoomAll) {
        UserInfo userInfo = userEnterRoomAll.user_info;
        room_online_count = userEnterRoomAll.room_online_count;
        String enter_room_id = userEnterRoomAll.room_id;
        int index = userEnterRoomAll.member_index;
        if (TextUtils.equals(enter_room_id, room_id)) {
            tvRoomUserCount.setText(room_online_count+"");
        }
        // 防止添加重复数据
        if (!userlist.contains(userInfo) && userEnterRoomAll.is_anchor == 0) {
            // The new member is added at the server's member_index, and only when not already
            // listed and not the anchor.
            userListLiveTranAdapter.addItem(index, userInfo);
        }
        String userEnterMessage = userEnterRoomAll.message;
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userInfo.id, userInfo.nickname, 8, userEnterMessage));
    }

    /**
     * The count label and the strip change only for a non-anchor user who is in the member list.
     * room_online_count is updated in every case.
     */
    public void userQuitRoom(UserQuitRoom userQuitRoom) {
        room_online_count = userQuitRoom.room_online_count;
        UserInfo quitUserInfo = userQuitRoom.user_info;
        if (userQuitRoom.is_anchor != 1) {
            if (userlist.contains(quitUserInfo)) {
                tvRoomUserCount.setText(room_online_count+"");
                userListLiveTranAdapter.removeItem(userlist.indexOf(quitUserInfo));
            }
        }
    }

    //Eventbus↓
    @Subscribe
    public void onEventMainThread(LoginSuccess loginSuccess) {
        // After a socket login, the room is entered again by sending RoomEnter with the current
        // room_id. On the replay screen with an existing player, the application's getToRetry flag
        // is also set.
        if (liveType==RETRY_TYPE&&BaseApplication.ksyMediaPlayer !=null)
            BaseApplication.getToRetry=true;
        WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
    }

    @Subscribe
    public void onEventMainThread(RoomMemberList roomMember) {
        // A reply clears isLoading so scrolling can request the next page. A page shorter than
        // LIST_NUM, for example 7 members, sets isLoadingMore and stops further requests.
        isLoading = false;
        CopyOnWriteArrayList<UserInfo> roomMemberList = roomMember.list;
        boolean is_append = roomMember.is_append == 1 ? true : false;
        if (roomMemberList.size() < LIST_NUM) {
            isLoadingMore = true;
        }
        // The anchor is taken out of the received page, first match only. Removing inside the loop
        // works because CopyOnWriteArrayList iterates over a snapshot, and the loop ends right
        // after.
        for (UserInfo userInfo : roomMemberList) {
            if (anchorInfo != null && userInfo != null && TextUtils.equals(anchorInfo.id, userInfo.id)) {
                roomMemberList.remove(userInfo);
                break;
            }
        }
        // Members already shown are removed first, then the page is appended or prepended as
        // is_append says. Repeated members move to their new place instead of appearing twice.
        userlist.removeAll(roomMemberList);
        if (is_append) {
            userlist.addAll(roomMemberList);
        } else {
            userlist.addAll(0, roomMemberList);
        }

        userListLiveTranAdapter.notifyDataSetChanged();
        curUserPage++;
    }

    @Subscribe
    public void onEventMainThread(UserEnterRoom userEnterRoom) {
        // The room-entry reply sets up the whole overlay. It stores the room, self and anchor data
        // every handler reads, shows the overlay, and fills the anchor's avatar, level, coins and
        // follow state.
        rlRootView.setVisibility(View.VISIBLE);
        room_online_count = userEnterRoom.room_online_count;
        int anchor_is_online = userEnterRoom.anchor_is_online;
        roomInfo = userEnterRoom.room_info;
        selfInfo = userEnterRoom.user_info;
        anchorInfo = userEnterRoom.anchor_info;
        bAnchorInPlay = userEnterRoom.is_anchor == 1 ? true : false;
        // A viewer who is not the anchor sees the waiting notice when the server reports the
        // anchor offline.
        if (anchor_is_online == 0 && liveType == PLAY_TYPE&&!bAnchorInPlay) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvTag.setText("主播暂时离开一下，请不要走开哦~");
        }
        // This comparison uses the room_id held before the assignment further down replaces it
        // with the server's id.
        if (TextUtils.equals(userEnterRoom.room_info.room_id, room_id)) {
            tvRoomUserCount.setText(room_online_count+"");
        }
        HttpBetter.applyShowImage(anchorInfo.avatar_url+"@80w", R.drawable.default_icon, civAnchorHead);
        civAnchorHead.setLevel(anchorInfo.level);
        tvRoomCoin.setText(anchorInfo.receive_coin_total+"");
        llZuanShi.invalidate();
        // The follow button stays hidden for the anchor and for viewers who already follow.
        if (liveType == ANCHOR_TYPE || anchorInfo.is_followed == 1) {
            tvFollow.setVisibility(View.GONE);
            llUserinfo.invalidate();
        }

        if (isOnceEnter && BaseApplication.alsetMessagelist != null && BaseApplication.alsetMessagelist.size() > 0) {
            for (String data : BaseApplication.alsetMessagelist) {
                if (!TextUtils.isEmpty(data)) {
                    rvLiveMessageAdapter.addItem(new LiveTranMessage("", "", 8, data));
                }
            }
            isOnceEnter = false;
        }
        // The server's room id replaces the local one before the room info is fetched and the
        // member list and its adapter are rebuilt. Click listeners are wired and light sending is
        // enabled last.
        room_id = roomInfo.room_id;
        getLiveInfo();
        initUserList();
        setOnClick();
        isClickLightSend = true;
    }

    @Subscribe
    public void onEventMainThread(GiftSocket giftSocket) {
        // Each gift event adds a chat line of type 9 and plays the gift's animation. The gift is
        // resolved from gift_info through the application's gift lookup.
        LiveTranMessage giftTranMessage = new LiveTranMessage();
        giftTranMessage.sender_id = giftSocket.user_info.id;
        giftTranMessage.nickname = giftSocket.user_info.nickname;
        giftTranMessage.level = String.valueOf(giftSocket.user_info.level);
        giftTranMessage.info = giftSocket.message;
        giftTranMessage.msg_type_room = 9;
        rvLiveMessageAdapter.addItem(giftTranMessage);
        showGiftAnim(giftSocket.batch_num,giftSocket.counter,giftSocket.amount,BaseApplication.getGift(giftSocket.gift_info), giftSocket.user_info, giftSocket.message);
    }


    @Subscribe
    public void onEventMainThread(Light light) {
        // The server's echo of this user's own light only enables the next RoomLight send, because
        // the heart was already drawn on tap. Other users' lights with a color draw a heart in
        // that color.
        if (!TextUtils.isEmpty(BaseApplication.getLoginUserId())&& TextUtils.equals(light.sender_info.id, BaseApplication.getLoginUserId()))
        isClickLightSend = true;
        else  if (light.color != null && !TextUtils.isEmpty(light.color)) {
            mHeartLayout.addHeart(userLightColor(light.sender_info.id, light.color));
        }
        // A user's first light in the room also adds a chat line of type 6 with the server's
        // message.
        if (light.first_lighten==1){
            LiveTranMessage lightTranMessage = new LiveTranMessage();
            lightTranMessage.info = light.message;
            lightTranMessage.nickname = light.sender_info.nickname;
            lightTranMessage.level = String.valueOf(light.sender_info.level);
            lightTranMessage.sender_id = light.sender_info.id;
            lightTranMessage.msg_type_room = 6;
            rvLiveMessageAdapter.addItem(lightTranMessage);
        }
    }

    @Subscribe
    public void onEventMainThread(RoomCoin roomCoin) {
        int receive_coin_total = roomCoin.receive_coin_total;
        String roomCoin_room_id = roomCoin.room_id;
        // The coin total is shown only when it belongs to the current room.
        if (TextUtils.equals(roomCoin_room_id, room_id)) {
            tvRoomCoin.setText(""+receive_coin_total);
            llZuanShi.invalidate();
        }
    }

    @Subscribe
    public void onEventMainThread(Balance balance) {
        // Only this user's balance is applied. It updates the diamond label and the login info's
        // diamond field, which the gift send and repeat checks compare with gift prices.
        if (balance.user_id==BaseUtil.strToInt(BaseApplication.getLoginUserId())){
            tvDiam.setText(String.valueOf(balance.diamond));
            tvDiam.invalidate();
            BaseApplication.getLoginInfo().diamond = balance.diamond;
        }
    }

    @Subscribe
    public void onEventMainThread(ChatItemMsg chatItemMsg) {
        // Private messages are handled only while the chat fragment object exists. Type 2 carries
        // image width and height, and type 3 carries a voice length.
        if (dialogInfoFragment != null) {
            ChatItemInfo chatItemInfo = new ChatItemInfo();
            chatItemInfo.msgType = chatItemMsg.msg_type;
            chatItemInfo.chatInfo = chatItemMsg.msg_content;
            chatItemInfo.sendTime = chatItemMsg.send_time;
            if (chatItemInfo.msgType == 2) {
                chatItemInfo.width = chatItemMsg.img_width;
                chatItemInfo.height = chatItemMsg.img_height;
            }
            chatItemInfo.fromId = chatItemMsg.sender_info.id;
            if (chatItemInfo.msgType == 3) {
                chatItemInfo.voiceTime = chatItemMsg.msg_length;
            }
            // The sender id is compared as a number with the parsed login id. Only messages from
            // others are shown, with the receiver's avatar.
            if (chatItemInfo.fromId != BaseUtil.strToInt(BaseApplication.getLoginUserId())) {
                chatItemInfo.faceImg = dialogInfoFragment.receiver.avatar_url;
                dialogInfoFragment.refresh(chatItemInfo);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EnterGroup enterGroup) {
        // The group id is always stored. When the chat fragment exists, that group's message
        // history is loaded into it.
        group_id = enterGroup.group_id;
        if (dialogInfoFragment != null) {
            dialogInfoFragment.getImMsgList(group_id);
        }
    }

    @Subscribe
    public void onEventMainThread(MsgNewTotal msgNewTotal) {
        // The unread total is stored globally, where initBaseLiving and onResume also read it, and
        // the red dot follows it.
        BaseApplication.msgNewTotal = msgNewTotal.total;
        if (BaseApplication.msgNewTotal>0){
            ivMessageNew.setVisibility(View.VISIBLE);
        }else {
            ivMessageNew.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onEventMainThread(UserBanned userBanned) {
        // The banned user's entry in the member list is flagged when present. The server's notice
        // line is added either way.
        int banIndexOf = userlist.indexOf(userBanned.user_info);
        if (banIndexOf > -1) {
            userlist.get(banIndexOf).is_banner = 1;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userBanned.user_info.id, userBanned.user_info.nickname, 8, userBanned.message));
    }

    @Subscribe
    public void onEventMainThread(UserUnBanned userUnband) {
        // Clears the ban flag on the member list entry when present, and always adds the server's
        // notice line.
        int unbanIndexOf = userlist.indexOf(userUnband.user_info);
        if (unbanIndexOf > -1) {
            userlist.get(unbanIndexOf).is_banner = 0;
        }
        rvLiveMessageAdapter.addItem(new LiveTranMessage(userUnband.user_info.id, userUnband.user_info.nickname, 8, userUnband.message));
    }

    @Subscribe
    public void onEventMainThread(FollowAnchor followAnchor) {
        // Follow events for other users are ignored. For this user the anchor is marked followed
        // and either the open user dialog or the follow button is updated.
        if (!TextUtils.equals(followAnchor.user_info.id,BaseApplication.getLoginUserId())){
            return;
        }
        ToastBetter.show("关注主播成功",Toast.LENGTH_SHORT);
        anchorInfo.is_followed = 1;
        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.focusSuccess();
        } else {
            // The anchor id is added to the followed string in quotes, and only when absent. For
            // id 12 it appends "\"12\"", and the quotes stop "12" from matching inside "\"123\"".
            if (TextUtils.equals(followAnchor.user_info.id,BaseApplication.getLoginUserId())&& !BaseApplication.focusString.contains("\"" + anchorInfo.id + "\"")) {
                BaseApplication.setFocusString(BaseApplication.focusString + "\"" + anchorInfo.id + "\"");
            }
            bfollowedUser(anchorInfo);
        }
    }

    @Subscribe
    public void onEventMainThread(Chat chat) {
        // Every room chat becomes a type 6 line. msg_type 7 marks it as a barrage, which also
        // floats across llBarrage.
        LiveTranMessage liveTranMessage = new LiveTranMessage();
        liveTranMessage.info = chat.msg_content;
        liveTranMessage.sender_id = chat.sender_info.id;
        liveTranMessage.nickname = chat.sender_info.nickname;
        liveTranMessage.gender = String.valueOf(chat.sender_info.gender);
        liveTranMessage.level = String.valueOf(chat.sender_info.level);
        liveTranMessage.faceImg = chat.sender_info.avatar_url;
        liveTranMessage.isBarrage = (chat.msg_type == 7);
        liveTranMessage.receiver_id = chat.receiver_id;
        liveTranMessage.msg_type_room = 6;
        rvLiveMessageAdapter.addItem(liveTranMessage);
        if (liveTranMessage.isBarrage) {
            BarrageRelativelayout barrageRelativelayout = new BarrageRelativelayout(this, liveTranMessage);
            animationManager.playAnimation(AnimationManager.TYPE_BARRAGE, barrageRelativelayout, llBarrage);
        }
    }


}
