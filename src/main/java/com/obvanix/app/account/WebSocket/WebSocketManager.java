package com.obvanix.app.account.WebSocket;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;

/**
 * 直播的 socket 连接（单例）。地址在 R.string.host 的机器上：http://host:port/ 对应
 * ws://host:port/ws。收到的消息由 WebSocketHandlerImpl 交给 ParseCallBackImpl 解析。
 */
public class WebSocketManager {
    private static WebSocketManager instance;
    private final WebSocketConnection mConnection = new WebSocketConnection();
    private WebSocketHandlerImpl mHandler;

    private WebSocketManager() {
    }

    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    /**
     * Connects unless already connected; a connect already under way is started again.
     */
    public void startConnect() {
        if (mConnection.isConnected()) {
            return;
        }
        if (mHandler == null) {
            mHandler = new WebSocketHandlerImpl();
            mHandler.setCallBack(new ParseCallBackImpl());
        }
        try {
            mConnection.connect(getUrl(), mHandler);
        } catch (WebSocketException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        mConnection.disconnect();
    }

    public WebSocketConnection getConnection() {
        return mConnection;
    }

    /**
     * Sends the bean as JSON; its field names are the keys. Nothing is sent while not connected.
     */
    public void sendObjectMessage(Object object) {
        if (!mConnection.isConnected()) {
            return;
        }
        mConnection.sendTextMessage(BaseApplication.gson.toJson(object));
    }

    private static String getUrl() {
        String host = BaseApplication.getInstance().getString(R.string.host);
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        return host.replaceFirst("^http", "ws") + "ws";
    }
}
