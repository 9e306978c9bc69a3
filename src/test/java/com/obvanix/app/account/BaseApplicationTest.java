/*
 * Robolectric tests of the application object's persisted login and subject state, and of theme
 * switching on a theme-aware view. restart() builds a second BaseApplication on the running
 * application's base context and runs its onCreate, so the assertions that follow it check what a
 * new instance reads back from that context. Each test sets values first, then restarts, then
 * reads them through the static getters.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

import com.obvanix.app.account.colorUi.util.ColorUiUtil;
import com.obvanix.app.account.colorUi.widget.ColorTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The application as the manifest creates it: login and subject survive a restart, and a theme
 * switch recolours the theme-aware views.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    /**
     * A second application object on the same data, as after the process restarts.
     */
    private void restart() {
        // The running application supplies the base context, so the new instance works on the same
        // stored data as the first one.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        BaseApplication restarted = new BaseApplication();
        // attachBaseContext is protected on ContextWrapper, so it is called reflectively; it runs
        // before onCreate so the new instance has a context, as the framework would arrange.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
    }

    @Test
    public void loginAndSubjectSurviveRestart() {
        // A fresh run starts logged out, with a login info object whose fields are null rather
        // than a null object.
        assertFalse(BaseApplication.getLoginStatus());
        assertNull(BaseApplication.getLoginInfo().user_id);

        BaseApplication.setLoginStatus(true);
        // Login info is handed over as a JSON string; its subject_id "3" is what getLiveSubjectId
        // later returns.
        BaseApplication.setLoginInfo("{\"user_id\":\"7\",\"nickname\":\"小明\",\"token\":\"tk7\",\"subject_id\":\"3\"}");
        BaseApplication.setChapterSubject(12, "中药学");

        restart();
        assertTrue(BaseApplication.getLoginStatus());
        assertEquals("7", BaseApplication.getLoginInfo().user_id);
        assertEquals("小明", BaseApplication.getLoginInfo().nickname);
        assertEquals("tk7", BaseApplication.getToken());
        assertEquals(12, BaseApplication.getChapterSubjectId());
        assertEquals("中药学", BaseApplication.getChapterSubjectName());
        // a tab without its own choice follows the login's subject
        assertEquals(3, BaseApplication.getLiveSubjectId());

        // log out as SettingActivity does
        BaseApplication.setLoginStatus(false);
        // Setting null login info still leaves getLoginInfo non-null, only with empty fields, as
        // the next two assertions require.
        BaseApplication.setLoginInfo(null);
        assertNotNull(BaseApplication.getLoginInfo());
        assertNull(BaseApplication.getLoginInfo().user_id);

        restart();
        assertFalse(BaseApplication.getLoginStatus());
        assertNotNull(BaseApplication.getLoginInfo());
        assertNull(BaseApplication.getLoginInfo().user_id);
        // Logging out clears the login but keeps the chapter subject choice of 12 across the
        // restart.
        assertEquals(12, BaseApplication.getChapterSubjectId());
    }

    @Test
    public void themeSwitchRecoloursColorTextView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before create so the views inflated below resolve their attributes
        // against theme_1.
        controller.get().setTheme(R.style.theme_1);
        Activity activity = controller.create().get();

        // fragment_base's empty text is a ColorTextView with textColor ?attr/color1
        activity.setContentView(R.layout.fragment_base);
        ColorTextView textView = (ColorTextView) activity.findViewById(R.id.tv_nulltext);
        assertEquals(Color.parseColor("#2BB568"), textView.getCurrentTextColor());

        // what ChangeThemeActivity/SettingActivity do through BaseActivity.changeTheme()
        activity.setTheme(R.style.theme_6);
        // changeTheme walks the view tree from the decor view with the new theme, so the existing
        // text view is recoloured without inflating the layout again.
        ColorUiUtil.changeTheme(activity.getWindow().getDecorView(), activity.getTheme());
        assertEquals(Color.parseColor("#3CC47A"), textView.getCurrentTextColor());
    }
}
