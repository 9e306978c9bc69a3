/*
 * Prepares a live broadcast. It restores the last chosen subject and share target from
 * SharedPreferences kept per user, fetches the subject list over HTTP, and can read the current
 * city through the Tencent location SDK. Going live now builds a RoomCreateLive and hands it
 * straight to LiveAnchorActivity. If a share target is chosen, it shares first and leaves the
 * launch to onRestart through isBegin. Booking an appointment sends a RoomCreate over
 * WebSocketManager. The server's room_info reply comes back as a JSONObject through EventBus, and
 * the activity then either finishes with RESULT_OK or shares and waits for onRestart through
 * isYueYue.
 */
package com.obvanix.app.account.activity.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvanix.app.account.R;
import com.obvanix.app.account.WebSocket.WebSocketManager;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.bean.AllSubjectsBean;
import com.obvanix.app.account.bean.SendSocketBean.RoomCreate;
import com.obvanix.app.account.bean.SendSocketBean.RoomCreateLive;
import com.obvanix.app.account.bean.Subject;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.dialog.AppointWheelDialog;
import com.obvanix.app.account.dialog.SubjectWheelDialog;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.net.BetterHttpService;
import com.obvanix.app.account.net.BetterListener;
import com.obvanix.app.account.service.TopWindowService;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.KsyUtils;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 *
 * 直播准备界面，选择科目，选择时间，判断权限的获取
 * 点击立即直播，把对应的科目名称、位置信息传给主播界面
 * 如果是预约，设置结果后直接返回
 */

public class LivePreActivity extends Activity implements TencentLocationListener {
    public static final String TAG = LivePreActivity.class.getSimpleName();
    @Bind(R.id.iv_sina)
    ImageView ivSina;
    @Bind(R.id.iv_circle)
    ImageView ivCircle;
    @Bind(R.id.iv_wx)
    ImageView ivWx;
    @Bind(R.id.iv_qq)
    ImageView ivQq;
    @Bind(R.id.iv_qqzone)
    ImageView ivQqzone;
    @Bind(R.id.tv_add_subject)
    /*选择科目(dialog)*/ TextView tvAddSubject;
    @Bind(R.id.live_info)
    LinearLayout liveInfo;
    @Bind(R.id.btn_begin_live)
    /*直播*/ Button btnBeginLive;
    @Bind(R.id.btn_yuyue_live)
    /*预约 */ Button btnYuyueLive;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.et_subjectname)
    EditText etSubjectname;//直播间标题
    /**
     * Name and id of the chosen subject, stored under the keys "name" and "id" in the per-user
     * preferences. openSubjectDialog uses currentId to preselect the wheel position.
     */
    private String currentName, currentId;
    /**
     * Selected share target: -1 means none, and 0 to 4 map in order to the sina, circle, wx, qq
     * and qqzone icons. The value is saved as "sharezone" each time setBgColor runs.
     */
    private int currentShareZone = -1;
    private AppointWheelDialog alarmWheelDialog;
    private SubjectWheelDialog subjectDialog;
    private Call subjectCall;
    /**
     * Stays null until the subject request succeeds, and openSubjectDialog refuses to open while
     * it is null.
     */
    private List<AllSubjectsBean> listSubjects;
    private Call callStream;
    private SharedPreferences sp;

    /**
     * City from the last successful location fix. It is null when location is off or has failed,
     * and then the room requests send a fixed placeholder city instead.
     */
    private String strLocation;
    private String video_id;
    private boolean bLocation = false;
    private Subject currentSubject = null;
    private int currentSubjectIndex;
    public boolean isNowLive = false; //是否是直播，否则是预约
    /**
     * Set when a live start is waiting for a share to return. onRestart then calls beginCamera and
     * clears the flag.
     */
    private boolean isBegin = false;
    /**
     * Set when an appointment was created and a share opened. It makes close, back and onRestart
     * finish with RESULT_OK.
     */
    private boolean isYueYue = false;

    /**
     * Sets up the screen in a fixed order. Views are bound before initData touches them, the
     * EventBus subscription is in place before any socket reply can arrive, and the subject list
     * is requested last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_live_pre);
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy. Without it, onEventMainThread would never
        // receive room_info replies.
        EventBus.getDefault().register(this);
        initData();
        // Starts a location request only when the coarse location permission is granted; otherwise
        // the label just shows the off state.
        if (locationIsCanUse()) {
            initLocation();
        } else {
            tvLocation.setText("定位关");
        }
        applyNetWork();
    }

    /**
     * Restores the subject and share target saved by an earlier visit. A subject is rebuilt only
     * when both the name and the id are non-empty, so a half-saved pair leaves currentSubject
     * null.
     */
    private void initData() {
        // The preference file name is the user id with "livepre" appended, so each logged-in user
        // keeps separate choices.
        sp = getSharedPreferences(BaseApplication.getLoginInfo().user_id + "livepre", Activity.MODE_PRIVATE);
        if (sp != null) {
            currentName = sp.getString("name", "");
            currentId = sp.getString("id", "");
            if (!TextUtils.isEmpty(currentName) && !TextUtils.isEmpty(currentId)) {
                tvAddSubject.setText(currentName);
                currentSubject = new Subject(currentName, currentId);
            }
        }
        // With currentShareZone still at -1, any saved value from 0 to 4 is selected again, and -1
        // keeps every icon dimmed.
        setBgColor(sp.getInt("sharezone", -1));
    }

    private void connectWebSocketServer() {
    }

    /**
     * Releases the EventBus subscription and the location listener, and cancels the subject
     * request if it was executed, so no callback reaches this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TencentLocationManager.getInstance(this).removeUpdates(this);
        if (subjectCall != null && subjectCall.isExecuted()) {
            subjectCall.cancel();
        }
    }

    /**
     * Asks the Tencent location manager for updates with this activity as the listener.
     * onLocationChanged removes the listener after the first result, so each call yields one fix.
     */
    private void initLocation() {
        TencentLocationRequest request = TencentLocationRequest.create();
        request.setRequestLevel(4);
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        locationManager.requestLocationUpdates(request, this);
    }

    /*设置图标背景颜色*/
    private void setBgColor(int pos) {
        // Dims all five icons first with a semi-transparent black filter (alpha 0x4D). Only the
        // selected icon is cleared afterwards, so at most one icon is shown undimmed.
        ivCircle.setColorFilter(Color.parseColor("#4D000000"));
        ivQq.setColorFilter(Color.parseColor("#4D000000"));
        ivQqzone.setColorFilter(Color.parseColor("#4D000000"));
        ivSina.setColorFilter(Color.parseColor("#4D000000"));
        ivWx.setColorFilter(Color.parseColor("#4D000000"));
        // Tapping the selected icon again turns it off. For example, with currentShareZone 2,
        // setBgColor(2) sets it to -1 and leaves every icon dimmed, while setBgColor(3) would
        // select QQ instead.
        if (pos == -1 || currentShareZone == pos) {/*取消*/
            currentShareZone = -1;
        } else {
            currentShareZone = pos;
            switch (pos) {
                case 0:
                    ivSina.clearColorFilter();
                    break;
                case 1:
                    ivCircle.clearColorFilter();
                    break;
                case 2:
                    ivWx.clearColorFilter();
                    break;
                case 3:
                    ivQq.clearColorFilter();
                    break;
                case 4:
                    ivQqzone.clearColorFilter();
                    break;
            }
        }
        // Persists the new selection right away, including -1, so the next visit restores exactly
        // the current state.
        sp.edit().putInt("sharezone", currentShareZone).apply();
    }

    /**
     * Handles every tap on the screen. The share icons check that the matching client is installed
     * before selecting it; the sina icon is selected with no such check.
     */
    @OnClick({R.id.iv_wx, R.id.iv_qq, R.id.iv_qqzone, R.id.iv_sina, R.id.iv_close, R.id.iv_circle, R.id.tv_add_subject,
            R.id.tv_location, R.id.btn_begin_live, R.id.btn_yuyue_live})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_circle:
                if (!BaseUtil.isWeixinAvilible(this)) {
                    ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
                } else {
                    setBgColor(1);
                }
                break;
            case R.id.iv_wx:
                if (!BaseUtil.isWeixinAvilible(this)) {
                    ToastBetter.show("请安装微信客户端", Toast.LENGTH_SHORT);
                } else {
                    setBgColor(2);
                }
                break;
            case R.id.iv_qq:
                if (!BaseUtil.isQQClientAvailable(this)) {
                    ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
                } else {
                    setBgColor(3);
                }
                break;
            case R.id.iv_qqzone:
                if (!BaseUtil.isQQClientAvailable(this)) {
                    ToastBetter.show("请安装QQ客户端", Toast.LENGTH_SHORT);
                } else {
                    setBgColor(4);
                }
                break;
            case R.id.iv_close:
                // When an appointment was already shared, the caller still receives RESULT_OK if
                // the user closes the screen.
                if (isYueYue) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.iv_sina://新浪
                setBgColor(0);
                break;
            case R.id.tv_add_subject:
                openSubjectDialog();
                break;
            case R.id.tv_location:
                // Toggles location. Turning it off drops strLocation, so later room requests fall
                // back to the placeholder city. Turning it on starts a new one-shot request when
                // the permission allows it.
                if (bLocation) {
                    bLocation = false;
                    this.strLocation = null;
                    tvLocation.setText("定位关");
                    tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_close), null, null, null);
                } else {
                    if (locationIsCanUse()) {
                        tvLocation.setText("定位开");
                        tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_icon), null, null, null);
                        initLocation();
                    } else {
                        ToastBetter.show("定位权限没有打开，请检查", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.btn_begin_live:
                // Starts only when BaseUtil.cameraAudioIsCanUses reports true; otherwise the tap
                // does nothing here.
                boolean confirm = BaseUtil.cameraAudioIsCanUses();
                if (confirm) {
                    begin();
                }
                break;
            case R.id.btn_yuyue_live:
                if (currentSubject == null) {
                    ToastBetter.show("请先选择科目", Toast.LENGTH_SHORT);
                    openSubjectDialog();
                } else {
                    // Marks the appointment path so that a room_info reply finishes or shares
                    // instead of opening the anchor screen.
                    isNowLive = false;
                    openDialogAppointment();
                }

                break;
        }
    }

    /**
     * Needs a subject first; without one it opens the subject picker. With no share target, or
     * with share target 0, the camera starts at once. A WeChat or QQ target whose client is
     * missing is reset to -1 and the camera starts without sharing. Otherwise the share opens and
     * beginCamera waits for onRestart.
     */
    private void begin() {
        if (currentSubject == null) {
            ToastBetter.show("请先选择科目", Toast.LENGTH_SHORT);
            openSubjectDialog();
        } else {
            if (currentShareZone <= 0) {
                beginCamera();
            } else if ((currentShareZone == 1 || currentShareZone == 2) && !BaseUtil.isWeixinAvilible(this)) {
                currentShareZone = -1;
                beginCamera();
            } else if ((currentShareZone == 3 || currentShareZone == 4) && !BaseUtil.isQQClientAvailable(this)) {
                currentShareZone = -1;
                beginCamera();
            } else {
                // Set before the share opens, so that returning to this activity triggers
                // beginCamera from onRestart.
                isBegin = true;
                switch (currentShareZone) {
                    case 0://新浪
                        break;
                    case 1://微信朋友圈
                        share(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                        break;
                    case 2://微信好友
                        share(SHARE_MEDIA.WEIXIN, false);
                        break;
                    case 3://QQ好友
                        share(SHARE_MEDIA.QQ, false);
                        break;
                    case 4://QQ空间
                        share(SHARE_MEDIA.QZONE, false);
                        break;
                }
            }
        }

    }

    /**
     * 判断定位权限是否可用
     */
    public static boolean locationIsCanUse() {
        // Reports whether ACCESS_COARSE_LOCATION is granted to this app. If the check throws, the
        // exception is printed and the method falls through to true.
        try {
            int location = PermissionChecker.checkCallingOrSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (location != PackageManager.PERMISSION_GRANTED) return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /*获取科目列表*/
    public void applyNetWork() {
        // Stores the fetched list on success and keeps the Call so onDestroy can cancel it. No
        // failure handler is set here, so listSubjects can stay null.
        subjectCall = BetterHttpService.getInstance().post(R.string.url_get_subjects, null, new BetterListener<List<AllSubjectsBean>>() {
            @Override
            public void onSuccess(List<AllSubjectsBean> data) {
                listSubjects = data;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before super.onBackPressed finishes the activity, so the caller gets
        // it when an appointment was shared.
        if (isYueYue) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Tapping while the time wheel is showing closes it. Otherwise a new wheel is built whose
     * selection immediately sends a RoomCreate over the WebSocket.
     */
    private void openDialogAppointment() {//WheelView
        if (alarmWheelDialog != null && alarmWheelDialog.isShowing()) {
            alarmWheelDialog.dismiss();
        } else {
            alarmWheelDialog = new AppointWheelDialog(this, R.style.upgrade_dialog);
            alarmWheelDialog.setTimerListener(new ItemListener() {
                @Override
                public void onSelectItems(int type) {
                    super.onSelectItems(type);
                    // The chosen time string is sent unchanged as begin_time. The server answers
                    // with room_info, which onEventMainThread handles.
                    final String timeStr = alarmWheelDialog.getTimeStr();
                    RoomCreate roomCreate = new RoomCreate();
                    roomCreate.city = strLocation == null ? "难道在火儿星？" : strLocation;
                    roomCreate.title = etSubjectname.getText().toString();
                    // The subject id is a string in preferences but an int in the request.
                    // Integer.parseInt throws on a non-numeric id.
                    roomCreate.subject_id = Integer.parseInt(currentSubject.id);
                    roomCreate.topic_name = currentSubject.name;
                    // A fresh id comes from a random UUID with its dashes removed, which leaves 32
                    // hex characters per request.
                    video_id = UUID.randomUUID().toString().replaceAll("-", "");
                    roomCreate.video_id = video_id;
                    roomCreate.begin_time = timeStr;
                    WebSocketManager.getInstance().sendObjectMessage(roomCreate);
                }
            });
            alarmWheelDialog.show();
        }
    }


    private void openSubjectDialog() {
        // The picker cannot be built before the subject list arrives from applyNetWork.
        if (listSubjects == null) {
            ToastBetter.show("请稍后，正在获取科目", Toast.LENGTH_SHORT);
            return;
        }
        if (subjectDialog != null && subjectDialog.isShowing()) {
            subjectDialog.dismiss();
        } else {
            subjectDialog = new SubjectWheelDialog(this, R.style.upgrade_dialog);
        }

        // The dialog reports a pick as "group#&&#child", two indexes into listSubjects and its
        // child list. For example, "2#&&#0" selects the first child of the third group.
        subjectDialog.inittimeWheelDialog(listSubjects, new ItemListener() {
            @Override
            public void onSelectItems(String groupchild) {
                // Splits the pick on "#&&#" and uses the two parts as the group index and the
                // child index. Only the child subject is kept.
                currentSubject = listSubjects.get(Integer.parseInt(groupchild.split("#&&#")[0])).child.get(Integer.parseInt(groupchild.split("#&&#")[1]));
                currentName = currentSubject.name;
                currentId = currentSubject.id;
                tvAddSubject.setText(currentName);
                // Saves the pick right away so that initData restores it on the next visit.
                SharedPreferences sp = getSharedPreferences(BaseApplication.getLoginInfo().user_id + "livepre", Activity.MODE_PRIVATE);
                sp.edit().putString("name", currentSubject.name).putString("id", currentSubject.id).apply();
            }
        });

        // Finds the group and child indexes of currentId so the wheel opens on the saved subject.
        // If the id is in no group, both stay 0 and the first entry is shown.
        int bigPostion = 0, smallPostion = 0;
        if (currentId == null || TextUtils.isEmpty(currentId)) {
            subjectDialog.show(0, 0);
        } else {
            for (int i = 0; i < listSubjects.size(); i++) {
                for (int j = 0; j < listSubjects.get(i).child.size(); j++) {
                    if (TextUtils.equals(currentId, listSubjects.get(i).child.get(j).id)) {
                        bigPostion = i;
                        smallPostion = j;
                    }
                }
            }

        }

        // Runs after the search, so the wheel opens at the found position, or at (0, 0) when no
        // subject id is saved.
        subjectDialog.show(bigPostion, smallPostion);
    }

    /*直播开始分享*/
    public void share(SHARE_MEDIA platform, boolean wxcircle) {
        // Builds the going-live share, with the user's avatar as the image.
        UMImage image = new UMImage(this, BaseApplication.getLoginInfo().avatar_url);
        String title, desc;
        // Uses the typed room title when there is one; an empty title falls back to the subject
        // name.
        String currentName = etSubjectname.getText().toString().equals("") ? currentSubject.name : etSubjectname.getText().toString();
        title = "您关注的" + getString(R.string.app_name) + "【" + currentName + "】课程正在直播>>>";
        desc = BaseApplication.getLoginInfo().nickname + "在" + getString(R.string.app_name) + "的【" + currentName + "】课程直播已经开始，一起来嗨吧!";
        // For the WeChat moments target, the full sentence is used as the title; the other targets
        // get the short title.
        if (wxcircle) {
            title = BaseApplication.getLoginInfo().nickname + "在" + getString(R.string.app_name) + "的【" + currentName + "】课程直播已经开始，一起来嗨吧!";
        }
        new ShareAction(this).setPlatform(platform).withText(desc).withTitle(title).withTargetUrl("http://share.example").withMedia(image).share();
    }
    /*预约分享*/
    public void share(SHARE_MEDIA platform, boolean wxcircle, String time) {
        // Builds the appointment share from a time string that the caller has already formatted as
        // "MM-dd HH:mm".
        UMImage image = new UMImage(this, BaseApplication.getLoginInfo().avatar_url);
        String title, desc;
        title = time + " " + getString(R.string.app_name) + "直播课";
        desc = "我预约了" + time + "的直播" + etSubjectname.getText().toString() + "，记得来学习哈";
        if (wxcircle) {
            title = desc;
        }
        new ShareAction(this).setPlatform(platform).withText(desc).withTitle(title).withTargetUrl("http://share.example").withMedia(image).share();
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (i == 0) {//成功
            bLocation = true;
            strLocation = tencentLocation.getCity();
            tvLocation.setText("定位开");
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_icon), null, null, null);
        } else {//失败
            ToastBetter.show("定位失败", Toast.LENGTH_SHORT);
            bLocation = false;
            tvLocation.setText("定位关");
            tvLocation.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.location_close), null, null, null);
        }
        // Stops updates after the first result, so a single fix is taken for each initLocation
        // call.
        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


    /**
     * Runs half a second after the activity comes back to the front, for example on return from
     * the share screen. It then either goes on to the camera or closes with RESULT_OK, depending
     * on which flag was set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBegin) {
                    beginCamera();
                    isBegin = false;
                }
                // finish is called before the flag is cleared. The flag is still cleared, so a
                // later restart cannot repeat the result.
                if (isYueYue) {
                    setResult(RESULT_OK);
                    finish();
                    isYueYue = false;
                }
            }
        }, 500);

    }


    /**
     * Starts the live room directly from this screen. It builds a RoomCreateLive, passes it and
     * its video id to LiveAnchorActivity, then finishes. No WebSocket round-trip is made on this
     * path.
     */
    private void beginCamera() {
        // KsyUtils.releaseTopFloating is called before the anchor screen starts.
        KsyUtils.releaseTopFloating();
        isNowLive = true;
        // Both buttons are disabled so a second tap cannot start another room. They are re-enabled
        // only by a non-room_info message or a JSON error in onEventMainThread.
        btnBeginLive.setClickable(false);
        btnYuyueLive.setClickable(false);
        final RoomCreateLive roomCreateLive = new RoomCreateLive();
        roomCreateLive.city = strLocation == null ? "难道在火星？" : strLocation;
        roomCreateLive.title = etSubjectname.getText().toString();
        roomCreateLive.subject_id = Integer.parseInt(currentSubject.id);
        roomCreateLive.topic_name = currentSubject.name;
        // Builds a new 32-character id in the same way as the appointment path. The extra removal
        // of "\n" finds nothing to remove, because a UUID string contains no line breaks.
        video_id = UUID.randomUUID().toString().replaceAll("-", "").replaceAll("\n", "");
        roomCreateLive.video_id = video_id;
        Intent intent = new Intent(LivePreActivity.this, LiveAnchorActivity.class);
        intent.putExtra("video_id", video_id);
        intent.putExtra("roomCreateLive", roomCreateLive);
        // Finishes this screen once the anchor activity starts, so back navigation from the anchor
        // does not return here.
        startActivity(intent);
        finish();
    }

    /**
     * Receives socket messages posted as JSONObject through EventBus and switches on their "type"
     * field.
     */
    @Subscribe
    public void onEventMainThread(JSONObject object) {
        try {
            switch (object.getString("type")) {
                case "room_info":
                    // Parses the "data" string of the message into a RoomInfo using the app's
                    // shared Gson instance.
                    RoomInfo roomInfo = BaseApplication.gson.fromJson(object.getString("data"),
                            new TypeToken<RoomInfo>() {
                            }.getType());

                    // On the live path, the anchor screen opens with the room id and video id from
                    // the server. Before that, a release operation is sent to TopWindowService.
                    if (isNowLive) {
                        Intent intent_stop = new Intent(this, TopWindowService.class);
                        intent_stop.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_RELEASE);
                        startService(intent_stop);
                        Intent intent = new Intent(LivePreActivity.this, LiveAnchorActivity.class);
                        intent.putExtra("room_id", roomInfo.room_id);
                        intent.putExtra("video_id", roomInfo.video_id);
                        startActivity(intent);
                        finish();
                    } else {
                        // On the appointment path, a missing share target, share target 0, or a
                        // WeChat or QQ target whose client is missing finishes at once with
                        // RESULT_OK.
                        if (currentShareZone == 0 || currentShareZone == -1) {
                            setResult(RESULT_OK);
                            finish();
                        } else if ((currentShareZone == 1 || currentShareZone == 2) && !BaseUtil.isWeixinAvilible(this)) {
                            currentShareZone = -1;
                            setResult(RESULT_OK);
                            finish();
                        } else if ((currentShareZone == 3 || currentShareZone == 4) && !BaseUtil.isQQClientAvailable(this)) {
                            currentShareZone = -1;
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Set before the share opens, so that onRestart, close or back can
                            // return RESULT_OK once the user comes back.
                            isYueYue = true;
                            switch (currentShareZone) {
                                case 0://新浪
                                    break;
                                case 1://微信朋友圈
                                    // begin_time is in seconds and is multiplied by 1000 for Date,
                                    // which takes milliseconds. For example, 1000 becomes
                                    // 1,000,000 ms and is then formatted as "MM-dd HH:mm" in the
                                    // device time zone.
                                    share(SHARE_MEDIA.WEIXIN_CIRCLE, true, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                                    break;
                                case 2://微信好友
                                    share(SHARE_MEDIA.WEIXIN, false, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                                    break;
                                case 3://QQ好友
                                    share(SHARE_MEDIA.QQ, false, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                                    break;
                                case 4://QQ空间
                                    share(SHARE_MEDIA.QZONE, false, new SimpleDateFormat("MM-dd HH:mm").format(new Date(roomInfo.begin_time * 1000L)));
                                    break;
                            }
                        }
                    }
                    break;
                // Any message type other than room_info makes both buttons clickable again.
                default:
                    btnBeginLive.setClickable(true);
                    btnYuyueLive.setClickable(true);
                    break;
            }
        } catch (JSONException e) {
            // A message without "type" or "data" also makes both buttons clickable again.
            btnBeginLive.setClickable(true);
            btnYuyueLive.setClickable(true);
            e.printStackTrace();
        }
    }
}
