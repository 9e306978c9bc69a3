package com.obvanix.app.account.colorUi.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.obvanix.app.account.colorUi.ColorUiInterface;

/**
 * 切换主题：把新主题应用到一棵视图树上的每个换肤控件
 */
public class ColorUiUtil {

    /**
     * Walks the whole tree from root, so views inside a themed group change too. Views not
     * attached at the moment (recycled list rows) keep their old look until rebound.
     */
    public static void changeTheme(View rootView, Resources.Theme theme) {
        if (rootView == null) {
            return;
        }
        if (rootView instanceof ColorUiInterface) {
            ((ColorUiInterface) rootView).setTheme(theme);
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                changeTheme(group.getChildAt(i), theme);
            }
        }
    }
}
