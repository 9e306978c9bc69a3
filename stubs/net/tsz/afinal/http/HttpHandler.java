/*
 * Stands in for net.tsz.afinal.http.HttpHandler (afinal): the handle of a running download.
 * stop() ends it; the callback then gets onFailure with "user stop download thread".
 */
package net.tsz.afinal.http;

public class HttpHandler<T> {

    private volatile boolean stopped;

    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }
}
