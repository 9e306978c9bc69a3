/*
 * Refresh callbacks with no defaults, so every implementer must supply both up and down.
 */
package com.obvanix.app.account.activity.inter;

public interface RefreshListener {
    public void up();
    public void down();
}
