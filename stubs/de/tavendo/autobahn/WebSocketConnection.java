/*
 * Stands in for de.tavendo.autobahn.WebSocketConnection (Autobahn Android): a small replacement
 * that hands the socket to okhttp's WebSocket. Events reach the handler on the main looper;
 * a failed connect reports onClose(CLOSE_CANNOT_CONNECT), a lost one CLOSE_CONNECTION_LOST and
 * a closing handshake CLOSE_NORMAL. reconnect() opens the last URI again.
 */
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private String mWsUri;
    private WebSocketConnectionHandler mWsHandler;
    // the socket whose events count; events of a replaced one are dropped
    private WebSocket mSocket;
    private volatile boolean mConnected;

    public void connect(String wsUri, WebSocketConnectionHandler wsHandler) throws WebSocketException {
        if (mConnected) {
            throw new WebSocketException("already connected");
        }
        // Only the form of the URI is checked, through okhttp's builder. That builder also takes
        // http and https, whereas Autobahn accepts only ws and wss and throws for any other
        // scheme.
        try {
            new Request.Builder().url(wsUri);
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSockets URI");
        }
        mWsUri = wsUri;
        mWsHandler = wsHandler;
        open();
    }

    public boolean reconnect() {
        if (!mConnected && mWsUri != null) {
            open();
            return true;
        }
        return false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.close(1000, null);
        }
    }

    public void sendTextMessage(String payload) {
        if (mSocket != null) {
            mSocket.send(payload);
        }
    }

    private void open() {
        if (mSocket != null) {
            mSocket.cancel();
        }
        mSocket = CLIENT.newWebSocket(new Request.Builder().url(mWsUri).build(), new Listener());
    }

    private void closed(WebSocket socket, int code, String reason) {
        if (socket != mSocket) {
            return;
        }
        mSocket = null;
        mConnected = false;
        if (mWsHandler != null) {
            mWsHandler.onClose(code, reason);
        }
    }

    private class Listener extends WebSocketListener {
        private boolean opened;

        @Override
        public void onOpen(final WebSocket webSocket, Response response) {
            opened = true;
            mMain.post(() -> {
                if (webSocket == mSocket) {
                    mConnected = true;
                    if (mWsHandler != null) {
                        mWsHandler.onOpen();
                    }
                }
            });
        }

        @Override
        public void onMessage(final WebSocket webSocket, final String text) {
            mMain.post(() -> {
                if (webSocket == mSocket && mWsHandler != null) {
                    mWsHandler.onTextMessage(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(final WebSocket webSocket, int code, final String reason) {
            mMain.post(() -> closed(webSocket, WebSocketConnectionHandler.CLOSE_NORMAL, reason));
        }

        @Override
        public void onFailure(final WebSocket webSocket, Throwable t, Response response) {
            final int code = opened ? WebSocketConnectionHandler.CLOSE_CONNECTION_LOST
                    : WebSocketConnectionHandler.CLOSE_CANNOT_CONNECT;
            final String reason = t.getMessage();
            mMain.post(() -> closed(webSocket, code, reason));
        }
    }
}
