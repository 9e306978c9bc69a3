/*
 * Stands in for net.tsz.afinal.http.AjaxCallBack (afinal 0.3/0.4): the callback of FinalHttp.
 * Every callback runs on the main looper. onLoading comes at most once per rate ms while
 * progress is on (the default, rate 1000), and once more at the end.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    private boolean progress = true;
    private int rate = 1000;

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, String strMsg) {
    }
}
