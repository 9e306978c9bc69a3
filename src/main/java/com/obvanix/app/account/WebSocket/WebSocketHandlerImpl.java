/*
 * Connects autobahn connection events to a ParseCallBack that can be set or replaced. Each event
 * first runs the base handler and then forwards to the callback if one is set; without one, events
 * reach only the base class.
 */
package com.obvanix.app.account.WebSocket;

import de.tavendo.autobahn.WebSocketConnectionHandler;

/**
 * 处理Socket的消息
 */
public class WebSocketHandlerImpl extends WebSocketConnectionHandler {
    private final static String TAG = WebSocketHandlerImpl.class.getSimpleName();
    /**
     * Null until setCallBack is called; each forward checks it, so events that arrive earlier are
     * not passed on.
     */
    private ParseCallBack mCallBack;
    @Override
    public void onOpen() {
        super.onOpen();
        if (mCallBack != null) {
            mCallBack.onOpen();
        }
    }
    /**
     * 关闭时交给mCallBack处理，随后再调用其onOpen
     */
    @Override
    public void onClose(int code, String reason) {
        super.onClose(code, reason);
        if (mCallBack != null) {
            mCallBack.onClose(code, reason);
            mCallBack.onOpen();

        }
    }


    @Override
    public void onTextMessage(String payload) {
        super.onTextMessage(payload);
        if (mCallBack != null) {
            mCallBack.parseMessage(payload);
        }
    }
    public void setCallBack(ParseCallBack callBack) {
        mCallBack = callBack;
    }
    public ParseCallBack getmCallBack(){
        return mCallBack;
    }
    public interface ParseCallBack {
        void onOpen();

        void onClose(int code, String reason);

        void parseMessage(String payload);
    }
}
