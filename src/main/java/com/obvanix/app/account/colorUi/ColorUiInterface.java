/*
 * Contract for re-skinnable views: setTheme restyles the view, getView returns it.
 */
package com.obvanix.app.account.colorUi;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {

    /**
     * 换肤
     *
     * @param theme 皮肤新样式
     */
    void setTheme(Resources.Theme theme);

    View getView();
}
