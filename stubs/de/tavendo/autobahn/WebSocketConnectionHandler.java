/*
 * Stands in for de.tavendo.autobahn.WebSocketConnectionHandler (Autobahn Android): the events of
 * a WebSocketConnection, each called on the main looper. The bodies do nothing.
 */
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {

    public static final int CLOSE_NORMAL = 1;
    public static final int CLOSE_CANNOT_CONNECT = 2;
    public static final int CLOSE_CONNECTION_LOST = 3;

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
