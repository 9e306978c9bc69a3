/*
 * Callback pair for one network request: onSuccess receives the response text and returns a
 * string, and onError receives the Volley failure.
 */
package com.obvanix.app.account.activity.inter;

import com.android.volley.VolleyError;

public interface HttpListener {
    public String onSuccess(String result);
    public void onError(VolleyError error);
}
