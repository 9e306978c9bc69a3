/*
 * Handles WebSocket events passed on by WebSocketHandlerImpl. On close it asks for a reconnect if
 * the network is up and posts a SocketClose event. parseMessage reads the JSON "type" field and
 * branches on it. It answers heartbeats, sends the UserConnected handshake for "connected",
 * "login_failed" and two error codes, and updates shared static state in BaseApplication (alert
 * messages, gift config and image prefix, unread total, login state). For most other types it
 * turns "data" into a typed bean and posts that on EventBus for subscribers. Types it doesn't know
 * are ignored, and JSON errors drop the message.
 */
package com.obvanix.app.account.WebSocket;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obvanix.app.account.WebSocket.bean.AnswerBean;
import com.obvanix.app.account.WebSocket.bean.AnswerOkbean;
import com.obvanix.app.account.WebSocket.bean.Balance;
import com.obvanix.app.account.WebSocket.bean.Chat;
import com.obvanix.app.account.WebSocket.bean.ChatItemMsg;
import com.obvanix.app.account.WebSocket.bean.EnterGroup;
import com.obvanix.app.account.WebSocket.bean.ErrorSocket;
import com.obvanix.app.account.WebSocket.bean.FollowAnchor;
import com.obvanix.app.account.WebSocket.bean.GiftSocket;
import com.obvanix.app.account.WebSocket.bean.Light;
import com.obvanix.app.account.WebSocket.bean.LoginSuccess;
import com.obvanix.app.account.WebSocket.bean.MsgNewTotal;
import com.obvanix.app.account.WebSocket.bean.ReplayContentSocket;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.RoomCoin;
import com.obvanix.app.account.WebSocket.bean.RoomMemberList;
import com.obvanix.app.account.WebSocket.bean.UserBanned;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoom;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.WebSocket.bean.UserUnBanned;
import com.obvanix.app.account.activity.log_reg.LoginActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.bean.Gift;
import com.obvanix.app.account.bean.LogContent;
import com.obvanix.app.account.bean.LogItem;
import com.obvanix.app.account.bean.SendSocketBean.UserConnected;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.callbacksocketbean.SocketClose;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.LogManager;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseCallBackImpl implements WebSocketHandlerImpl.ParseCallBack {
    @Override
    public void onOpen() {
    }

    @Override
    public void onClose(int code, String reason) {
        // A reconnect is requested only while the network is connected, but the SocketClose event
        // is posted in both cases, after any reconnect request.
        if (BaseUtil.isNetConnected()) {
            WebSocketManager.getInstance().getConnection().reconnect();//掉线后有网络则重连
        }
        EventBus.getDefault().post(new SocketClose(code, reason));
    }

    @Override
    public void parseMessage(String payload) {
        try {
            JSONObject object = new JSONObject(payload);
            // Every frame must be a JSON object with a string "type"; if the key is missing
            // getString throws JSONException, which is caught below and the frame is dropped.
            String _t = object.getString("type");
            if (TextUtils.equals("ping", _t)) {//心跳包
                // The reply is the plain text "pong", not a JSON object.
                WebSocketManager.getInstance().getConnection().sendTextMessage("pong");
            } else if (TextUtils.equals("connected", _t)) {
                sendUserConnected();
            } else if (TextUtils.equals("alert_message", _t)) {
                // "data" is read as a string holding a JSON array, then parsed with the shared
                // Gson into a list of strings.
                List<String> list = BaseApplication.gson.fromJson(object.getString("data"), new TypeToken<List<String>>() {
                }.getType());
                // Clearing and then adding keeps the same static list object and only replaces its
                // contents.
                BaseApplication.alsetMessagelist.clear();
                BaseApplication.alsetMessagelist.addAll(list);
            } else if (TextUtils.equals("gift_config", _t)) {
                JSONObject data = new JSONObject(object.getString("data"));
                List<Gift> list = BaseApplication.gson.fromJson(data.getString("gifts"), new TypeToken<List<Gift>>() {
                }.getType());
                // The gifts are parsed before this read, so if "image_prefix" is missing,
                // getString throws before the clear and the old gift list and prefix both stay as
                // they were.
                BaseApplication.giftImagePrefix = data.getString("image_prefix");
                BaseApplication.giftConfiglist.clear();
                BaseApplication.giftConfiglist.addAll(list);
            } else if (TextUtils.equals("login_failed", _t)) {
                // A failed login is answered by sending the same handshake again, which reads the
                // current login state when it is built.
                sendUserConnected();
            } else if (TextUtils.equals("login_kick_out", _t)) {
                ToastBetter.show("帐号已在另一台设备上登录", Toast.LENGTH_LONG);
                // Kick-out order: close the socket, clear the stored login status and info, finish
                // open activities, set isMain, then open the login screen.
                WebSocketManager.getInstance().disconnect();
                BaseApplication.setLoginStatus(false);
                BaseApplication.setLoginInfo("");
                BaseApplication.getInstance().finishActivitys();
                BaseApplication.isMain = true;
                Intent intent1 = new Intent(BaseApplication.getInstance(), LoginActivity.class);
                // The Intent is started from the Application context rather than an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK for that.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.getInstance().startActivity(intent1);
            } else if (TextUtils.equals("login_success", _t)) {
                EventBus.getDefault().post(new LoginSuccess());
            } else if (TextUtils.equals("user_enter_room", _t)) {//有用户进入房间
                // From here on each branch maps "data" to its own bean class and posts it, so
                // EventBus subscribers receive each message type by the bean's class.
                UserEnterRoom enterRoom = BaseApplication.gson.fromJson(object.getString("data"), UserEnterRoom.class);
                EventBus.getDefault().post(enterRoom);
            } else if (TextUtils.equals("room_member", _t)) {//房间内的成员
                RoomMemberList roomMemberList = BaseApplication.gson.fromJson(object.getString("data"), RoomMemberList.class);
                EventBus.getDefault().post(roomMemberList);
            } else if (TextUtils.equals("user_enter_room_all", _t)) {//XX人进入房间
                UserEnterRoomAll enterRoomAll = BaseApplication.gson.fromJson(object.getString("data"), UserEnterRoomAll.class);
                EventBus.getDefault().post(enterRoomAll);
            } else if (TextUtils.equals("user_quit_room", _t)) {//有用户退出房间
                UserQuitRoom quitRoom = BaseApplication.gson.fromJson(object.getString("data"), UserQuitRoom.class);
                EventBus.getDefault().post(quitRoom);
            } else if (TextUtils.equals("gift", _t)) {//赠送礼物
                GiftSocket gift = BaseApplication.gson.fromJson(object.getString("data"), GiftSocket.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("light", _t)) {//赠送点亮
              Light  light = BaseApplication.gson.fromJson(object.getString("data"), Light.class);
                EventBus.getDefault().post(light);
            }else if (TextUtils.equals("room_coin", _t)) {//为主播间鼓掌
                RoomCoin  gift = BaseApplication.gson.fromJson(object.getString("data"), RoomCoin.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("user_balance", _t)) {//用户余额
                Balance banlence = BaseApplication.gson.fromJson(object.getString("data"), Balance.class);
                EventBus.getDefault().post(banlence);
            }else if (TextUtils.equals("img_msg", _t)) {//服务器推送的图片消息
                ChatItemMsg gift = BaseApplication.gson.fromJson(object.getString("data"), ChatItemMsg.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("enter_chat_group", _t)) {//登录成功，用户消息分组的分组信息和未读数量
                EnterGroup gift = BaseApplication.gson.fromJson(object.getString("data"), EnterGroup.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("msg_new_total", _t)) {//总消息数
                JSONObject data = new JSONObject(object.getString("data"));
                // The total is stored in the static field and also posted as a bean; if "total" is
                // missing, getInt throws, so neither happens.
                BaseApplication.msgNewTotal=data.getInt("total");
                MsgNewTotal  gift = BaseApplication.gson.fromJson(object.getString("data"), MsgNewTotal.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("user_banned", _t)) {//禁言
                UserBanned gift = BaseApplication.gson.fromJson(object.getString("data"), UserBanned.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("user_unbanned", _t)) {//取消禁言
                UserUnBanned gift = BaseApplication.gson.fromJson(object.getString("data"), UserUnBanned.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("follow_anchor", _t)) {//关注了主播
                FollowAnchor gift = BaseApplication.gson.fromJson(object.getString("data"), FollowAnchor.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("chat", _t)) {//发送聊天
                Chat gift = BaseApplication.gson.fromJson(object.getString("data"), Chat.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("room_close", _t)) {//房间关闭
                RoomCloseSocket gift = BaseApplication.gson.fromJson(object.getString("data"), RoomCloseSocket.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("replay_content", _t)) {//回顾内容
                // This type and "live_qa_answer_ok" pass the raw "data" string to the bean's
                // constructor instead of using Gson.
                ReplayContentSocket gift = new ReplayContentSocket(object.getString("data"));
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("live_push_vip", _t)) { //老师vip直播
                VipDetailBean gift = BaseApplication.gson.fromJson(object.getString("data"), VipDetailBean.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("live_push_qa", _t)) {//老师直播答疑
                AnswerBean gift = BaseApplication.gson.fromJson(object.getString("data"), AnswerBean.class);
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("live_qa_answer_ok", _t)) {//老师直播答疑解决
                AnswerOkbean gift = new AnswerOkbean(object.getString("data"));
                EventBus.getDefault().post(gift);
            }else if (TextUtils.equals("error", _t)) {//socket通用的错误信息
                JSONObject data = new JSONObject(object.getString("data"));
                // The server's code is shifted by 1000: for example, 601 becomes 1601 and 100
                // becomes 1100, and these two resend the handshake with no toast or ErrorSocket.
                // Any other code posts ErrorSocket with the shifted code and "_m", and shows the
                // message as a toast.
                int code = data.getInt("code")+1000;
                // "_m" is read from the top-level object, not from "data"; if it is absent,
                // getString throws and nothing is posted, shown or logged.
                String _m = object.getString("_m");
                String message = new JSONObject(object.getString("data")).getString("message");
                Log.e("socket_error_message","error = "+message);
                if (code==1601 || code==1100){
                    sendUserConnected();
                }else{
                    EventBus.getDefault().post(new ErrorSocket(code,_m));
                    ToastBetter.show(message,Toast.LENGTH_SHORT);
                }
                // The log tag is "socekt_" followed by "_m", at level "info", and the entry
                // carries the class name and the whole raw frame.
                LogManager.getInstance().addLog(new LogItem("socekt_"+_m, "info",message
                        , new LogContent(getClass().getName(),object.toString())));
            }
        } catch (JSONException e) {
            // JSON errors are only printed, so the frame has no effect and no event is posted.
            e.printStackTrace();
        }
    }

    /**
     * 链接服务器
     */
    public void sendUserConnected() {
        // Builds the handshake: the version code converted to an int, fixed _app_type 5 and
        // _device 2, and the device uuid.
        UserConnected userConnected = new UserConnected();
        userConnected._app_version = BaseUtil.strToInt(BaseUtil.getVersionCode());
        userConnected._app_type = 5;
        userConnected._device = 2;
        userConnected.uuid = BaseUtil.getUUID(BaseApplication.getInstance());
        // The token is attached only when a login user id is stored.
        if (!TextUtils.isEmpty(BaseApplication.getLoginUserId())) {//已登录
            userConnected.token = BaseApplication.getToken();
            userConnected.user_id = BaseUtil.strToInt(BaseApplication.getLoginUserId());
        }
        // user_id is assigned here on every call, so it is sent even when nobody is logged in,
        // while the token stays unset in that case.
        userConnected.user_id = BaseUtil.strToInt(BaseApplication.getLoginUserId());
        // The handshake is serialized with a new Gson instance rather than BaseApplication.gson
        // and sent as a text frame on the current connection.
        String gsonStr = new Gson().toJson(userConnected);
        WebSocketManager.getInstance().getConnection().sendTextMessage(gsonStr);
    }
}
