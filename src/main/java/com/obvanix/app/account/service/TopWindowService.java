/*
 * Shows a draggable floating window over other apps that renders the shared player held in
 * BaseApplication.ksyMediaPlayer, and releases that player when the window is closed or the room
 * ends. Callers drive it with start intents whose OPERATION extra selects show, hide, close,
 * release or mute. Showing reads room data from BaseApplication.mFloatingBean. Attaching and
 * detaching the window goes through messages to mHandler, except the close button, which removes
 * it directly. onCreate must run first, since it builds the view, the WindowManager and the static
 * layout params that the handler and touch listener reuse; EventBus room events pause, resume or
 * end playback while the service is registered.
 */
package com.obvanix.app.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.activity.live.LiveAfterActivity;
import com.obvanix.app.account.activity.live.LiveLandPlayActivity;
import com.obvanix.app.account.activity.live.LivePlayActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.bean.SendSocketBean.RoomEnter;
import com.obvanix.app.account.bean.SendSocketBean.RoomQuit;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TopWindowService extends Service {
    /**
     * Short side of the screen in pixels, so sizing uses portrait width whatever the orientation
     * at creation.
     */
    private float screenWidth;
    /**
     * Long side minus the status bar; with screenWidth it bounds the area the window is clamped
     * into.
     */
    private float screenHeight;

    /**
     * Time of the last short tap, used to detect a second tap within 1000 ms; reset to 0 after a
     * double tap so a third tap starts a new pair.
     */
    private long exitTime;
    private String room_id, video_id, anchor_url;
    private SurfaceHolder surfaceHolder;

    private View topView;
    /**
     * Static, like params, and assigned in createFloatView; the handler and touch listener use
     * both after onCreate.
     */
    private static WindowManager wm;
    private static WindowManager.LayoutParams params;
    private float surfaceWidth, surfaceHeight;
    private static final int SHOW_DIALOG = 0x111;
    private static final int HIDE_DIALOG = 0x222;
    /**
     * True while topView is attached to wm; guards against adding it twice or removing it when it
     * is not attached, both of which WindowManager rejects with an exception.
     */
    private boolean isAdded = false;
    /**
     * Copied from mFloatingBean on each show; it picks the window shape, the activity a double tap
     * opens, and whether anchor enter and quit events touch playback.
     */
    private int source_type=1;//1直播 2录播

    /**
     * Handles the show and hide messages posted by onStartCommand and the room-close handler, so
     * the window is attached or detached in one place that checks isAdded.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DIALOG:
                    if (!isAdded) {
                        if(source_type==2){//录播
                            // Recorded: 9/20 of the width left after a 10 dp margin, at 16:9; if
                            // dip2px(10) is 30 on a 1080 px screen, width is 1050*9/20 = 472.5 and
                            // height 265.8.
                            surfaceWidth = (screenWidth - BaseUtil.dip2px(10)) * 9 / 20;
                            surfaceHeight = surfaceWidth * 9 / 16;
                        }else {//直播
                            // Live: a quarter of that width, with the screen's own aspect; 1050/4
                            // = 262.5 wide and, with screenHeight 1848, 262.5*1848/1080 ≈ 449
                            // tall.
                            surfaceWidth = (screenWidth - BaseUtil.dip2px(10)) / 4;
                            surfaceHeight = surfaceWidth * screenHeight / screenWidth;
                        }

                        params.width = (int) surfaceWidth;
                        params.height = (int) surfaceHeight;
                        // The window is attached only when a player exists and a room is known;
                        // otherwise the size is stored but nothing shows and isAdded stays false,
                        // so a later show can retry.
                        if (!isAdded && BaseApplication.ksyMediaPlayer != null && room_id != null) {
                            // 按系统媒体音量设置播放音量
                            AudioManager mAudioManager = (AudioManager) TopWindowService.this.getSystemService(Context.AUDIO_SERVICE);
                            // Current over maximum music volume; the two 0.1 factors cancel, so 7
                            // of 15 gives 0.7/1.5 ≈ 0.47.
                            float actualVolume = (float) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 0.1 / (mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.1));
                            BaseApplication.ksyMediaPlayer.setVolume(actualVolume, actualVolume);
                            // Binds the player to the surface before the view is added.
                            BaseApplication.ksyMediaPlayer.setDisplay(surfaceHolder);
                            wm.addView(topView, params);
                            // x and y are treated as offsets of the window centre from the screen
                            // centre, so this puts the right edge 5 dp and the bottom edge 55 dp
                            // from the screen edges; e.g. 540 - 15 - 131.25 gives x = 393.
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                            wm.updateViewLayout(topView, params);
                            isAdded = true;
                        }
                    }
                    break;
                case HIDE_DIALOG:
                    if (isAdded) {
                        wm.removeView(topView);
                        isAdded = false;
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenWidth = Math.min(BaseUtil.getScreenWidth(), BaseUtil.getScreenHeight());
        screenHeight = Math.max(BaseUtil.getScreenWidth(), BaseUtil.getScreenHeight()) - BaseUtil.getStatusBarHeight();
        EventBus.getDefault().register(this);
        createFloatView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static final String OPERATION = "operation";
    public static final int OPERATION_SHOW = 100;
    public static final int OPERATION_HIDE = 101;
    public static final int OPERATION_CLOSE = 102;
    public static final int OPERATION_RELEASE = 103;
    public static final int OPERATION_VOLUME = 104;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart of the service by the system, is treated as a show
        // request.
        int operation = intent != null ? intent.getIntExtra(OPERATION, OPERATION_SHOW) : OPERATION_SHOW;
        switch (operation) {
            case OPERATION_SHOW:
                // Nothing is shown without room data.
                if (BaseApplication.mFloatingBean == null) break;
                room_id = BaseApplication.mFloatingBean.room_id;
                video_id = BaseApplication.mFloatingBean.video_id;
                anchor_url = BaseApplication.mFloatingBean.anchor_url;
                source_type = BaseApplication.mFloatingBean.source_type;
                mHandler.sendEmptyMessage(SHOW_DIALOG);
                if (room_id != null && !TextUtils.isEmpty(room_id)) {
                    if (!BaseApplication.bExitLivingPage) {
                        // Room entry is re-sent once over the WebSocket when getToRetry was set,
                        // and only while bExitLivingPage is false; the flag is cleared so later
                        // shows do not repeat it.
                        if(BaseApplication.getToRetry){
                            WebSocketManager.getInstance().sendObjectMessage(new RoomEnter(room_id));
                            BaseApplication.getToRetry=false;
                        }
                    }
                }
                break;
            case OPERATION_HIDE:
                mHandler.sendEmptyMessage(HIDE_DIALOG);
                break;
            case OPERATION_CLOSE:
                mHandler.sendEmptyMessage(HIDE_DIALOG);
                //TopWindowService.this 在 sendEmptyMessage 后调用 stopSelf() 是为了停止服务。
                stopSelf();
                break;
            case OPERATION_RELEASE:
                mHandler.sendEmptyMessage(HIDE_DIALOG);
                // Release stops and frees the shared player and clears the room data, so any later
                // show finds no player or bean and does nothing.
                if (BaseApplication.ksyMediaPlayer != null) {
                    BaseApplication.ksyMediaPlayer.setDisplay(null);
                    BaseApplication.ksyMediaPlayer.stop();
                    BaseApplication.ksyMediaPlayer.release();
                    BaseApplication.ksyMediaPlayer = null;
                }
                BaseApplication.mFloatingBean = null;
                stopSelf();
                break;
            case OPERATION_VOLUME:
                // Mute also hides the window, but keeps the player and the service alive.
                mHandler.sendEmptyMessage(HIDE_DIALOG);
                if (BaseApplication.ksyMediaPlayer != null) {
                    BaseApplication.ksyMediaPlayer.setVolume(0, 0);
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 悬浮窗
     */
    private void createFloatView() {
        // Inflated with the application context because a service has no activity window.
        topView = View.inflate(BaseApplication.getInstance(), R.layout.dialog_floating, null);

        topView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is freed and the room left only when bExitLivingPage is false;
                // otherwise the player is left untouched and only the window goes away.
                if (BaseApplication.ksyMediaPlayer != null) {
                    if(!BaseApplication.bExitLivingPage){
                        BaseApplication.ksyMediaPlayer.setDisplay(null);
                        BaseApplication.ksyMediaPlayer.stop();
                        BaseApplication.ksyMediaPlayer.release();
                        BaseApplication.ksyMediaPlayer = null;
                        WebSocketManager.getInstance().sendObjectMessage(new RoomQuit());
                    }
                }
                // Removed directly rather than through HIDE_DIALOG.
                if (isAdded) wm.removeView(topView);
                stopSelf();
            }
        });

        SurfaceView mDialogSurfaceView = (SurfaceView) topView.findViewById(R.id.surface_display);
        surfaceHolder = mDialogSurfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (BaseApplication.ksyMediaPlayer != null) {
                    // A new surface is rebound here, since the player loses its display when the
                    // surface is recreated.
                    BaseApplication.ksyMediaPlayer.setDisplay(holder);
                    BaseApplication.ksyMediaPlayer.setScreenOnWhilePlaying(true);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (BaseApplication.ksyMediaPlayer != null) {
                    if (BaseApplication.ksyMediaPlayer.isPlaying()) {
                        // Applied only while playing; the mode value is passed through as given.
                        BaseApplication.ksyMediaPlayer.setVideoScalingMode(2);
                    }
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        wm = (WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        // Overlay window type depends on the platform level: SDK 23 and up use TYPE_SYSTEM_ALERT,
        // older ones TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= 23) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        params.format = PixelFormat.OPAQUE;
        // Not focusable so keys go to the app below, not touch modal so touches outside the window
        // pass through, and the screen stays on while it shows.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        topView.setOnTouchListener(new View.OnTouchListener() {
            // Raw pointer position and window offset at ACTION_DOWN; each move is measured from
            // them, not from the previous move.
            int lastX, lastY;
            int paramX, paramY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = params.x;
                        paramY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement since the press, added to the starting offset so the window
                        // follows the finger.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int x = paramX + dx;
                        int y = paramY + dy;

                        params.x = x;
                        params.y = y;

                        // Clamped with the same margins as the initial position: 5 dp on left,
                        // right and top, 55 dp at the bottom.
                        if (params.x < BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2) {
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        } else if (params.x > screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2) {
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        }
                        if (params.y < BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2) {
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        } else if (params.y > screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2) {
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        }
                        wm.updateViewLayout(topView, params);
                        break;
                    case MotionEvent.ACTION_UP:
                        float mTotalXMove = event.getRawX() - lastX;
                        // Only horizontal travel is checked, so a purely vertical drag can still
                        // count as a tap.
                        if (Math.abs(mTotalXMove) < ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop()) {//如果滑动距离大于一定距离,就不触发.防止滑动误操作跳转到直播界面.
                            // First tap only records the time; a second within 1000 ms opens the
                            // play activity.
                            if ((System.currentTimeMillis() - exitTime) > 1000) {
                                exitTime = System.currentTimeMillis();
                            } else {
                                exitTime = 0;
                                Intent dialogIntent = new Intent(getBaseContext(), LivePlayActivity.class);
                                // Recorded rooms open the landscape player, live rooms the
                                // portrait one.
                                if (source_type==2) {
                                    dialogIntent = new Intent(getBaseContext(), LiveLandPlayActivity.class);
                                }
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                dialogIntent.putExtra("room_id", room_id);
                                dialogIntent.putExtra("video_id", video_id);
                                dialogIntent.putExtra("anchor_url", anchor_url);
                                dialogIntent.putExtra("living", true);
                                getApplication().startActivity(dialogIntent);
                            }
                        }

                        // Distances from the window centre to each screen edge less the margins;
                        // the smallest picks the edge to snap to.
                        float left, right, top, bottom;
                        left = screenWidth / 2 + params.x - BaseUtil.dip2px(5);
                        right = screenWidth / 2 - params.x - BaseUtil.dip2px(5);
                        top = screenHeight / 2 + params.y - BaseUtil.dip2px(5);
                        bottom = screenHeight / 2 - params.y - BaseUtil.dip2px(55);
                        // e.g. x = -300, y = 0 on a 1080×1848 area with 15 px margin: left 225,
                        // right 825, top 909, bottom 759, so it snaps left.
                        if (left <= right && left <= top && left <= bottom) {
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        } else if (right <= left && right <= top && right <= bottom) {
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        } else if (top <= right && top <= left && top <= bottom) {
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        } else if (bottom <= right && bottom <= top && bottom <= left) {
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        }
                        // Clamp again so the snapped position stays within the margins on the
                        // other axis.
                        if (params.x < BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2) {
                            params.x = (int) (BaseUtil.dip2px(5) + surfaceWidth / 2 - screenWidth / 2);
                        } else if (params.x > screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2) {
                            params.x = (int) (screenWidth / 2 - BaseUtil.dip2px(5) - surfaceWidth / 2);
                        }
                        if (params.y < BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2) {
                            params.y = (int) (BaseUtil.dip2px(5) + surfaceHeight / 2 - screenHeight / 2);
                        } else if (params.y > screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2) {
                            params.y = (int) (screenHeight / 2 - BaseUtil.dip2px(55) - surfaceHeight / 2);
                        }
                        wm.updateViewLayout(topView, params);
                        break;
                }
                // All touches are consumed so the window alone handles drag and tap.
                return true;
            }
        });
    }

    @Subscribe
    public void onEventMainThread(final RoomCloseSocket roomCloseSocket) {
        // 直播结束,跳转直播回顾界面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Failures while building the recap intent, such as missing room info or room
                // data, are caught so the cleanup below still runs.
                try {
                    RoomInfo room_info = roomCloseSocket.room_info;
                    Intent endIntent = new Intent(BaseApplication.getInstance(), LiveAfterActivity.class);
                    endIntent.putExtra("look_user_num", room_info.total_audience_cnt);
                    endIntent.putExtra("liveinfo", BaseApplication.mFloatingBean.mLiveInfo);
                    endIntent.putExtra("get_num", "" + room_info.cur_coin);
                    endIntent.putExtra("live_self", false);
                    endIntent.putExtra("room_id", room_id);
                    endIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(endIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Then the same release as OPERATION_RELEASE: window hidden, player freed, room
                // data cleared, service stopped.
                mHandler.sendEmptyMessage(HIDE_DIALOG);
                if (BaseApplication.ksyMediaPlayer != null) {
                    BaseApplication.ksyMediaPlayer.setDisplay(null);
                    BaseApplication.ksyMediaPlayer.stop();
                    BaseApplication.ksyMediaPlayer.release();
                    BaseApplication.ksyMediaPlayer = null;
                }
                BaseApplication.mFloatingBean = null;
                stopSelf();
            }
        }, BaseApplication.ksyMediaPlayer != null ? BaseApplication.ksyMediaPlayer.getAudioCachedDuration() : 0);
    }

    @Subscribe
    public void onEventMainThread(UserEnterRoomAll userEnterRoomAll) {
        // Playback resumes only when the anchor enters a live room; recorded rooms ignore it.
        if (userEnterRoomAll.is_anchor == 1) {//主播进入
            if(source_type == 1){//直播
                if (BaseApplication.ksyMediaPlayer != null) {
                    BaseApplication.ksyMediaPlayer.start();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(UserQuitRoom userQuitRoom) {
        // Likewise pauses only for the anchor leaving a live room.
        if (userQuitRoom.is_anchor == 1&&source_type == 1) {//主播退出
            if (BaseApplication.ksyMediaPlayer != null) {
                BaseApplication.ksyMediaPlayer.pause();
            }
        }
    }

}
