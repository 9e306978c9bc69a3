/*
 * Drives the app's start under Robolectric. A first launch from WelcomeActivity must pass through
 * the guide pager to pre-login and clear the first-launch preference, so a second launch goes
 * straight to pre-login. A stored login must open MainActivity, where each of the four bottom tabs
 * shows its own tagged fragment.
 */
package com.obvanix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvanix.app.account.activity.GuidePageActivity;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.log_reg.LoginPreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: splash, guide on the first launch, pre-login, and the main screen for a stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTheGuideOnceThenPreLogin() {
        AppDriver d = new AppDriver();
        d.launch(WelcomeActivity.class);
        assertTrue(d.waitFor(() -> d.top() instanceof GuidePageActivity));
        d.item("viewPager", 2);
        d.click("btn_ok");
        assertTrue(d.top() instanceof LoginPreActivity);
        // The preference defaults to true, so reading false proves the guide wrote it; the second
        // driver below depends on that value to skip the guide.
        assertFalse(AppDriver.app().getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first_comming", true));

        AppDriver again = new AppDriver();
        again.launch(WelcomeActivity.class);
        assertTrue(again.waitFor(() -> again.top() instanceof LoginPreActivity));
    }

    @Test
    public void storedLoginOpensTheMainScreenWithItsFourTabs() {
        AppDriver.login(AppDriver.newUser("3", ""));
        AppDriver d = AppDriver.main();
        String[] tabs = {"home_it_find", "home_it_study", "home_it_live", "home_it_mine"};
        // Tags pair with tabs by index and not in the same order: home_it_find shows TAB2,
        // home_it_study TAB0, home_it_live TAB1 and home_it_mine TAB3.
        String[] tags = {"TAB2", "TAB0", "TAB1", "TAB3"};
        for (int i = 3; i >= 0; i--) {
            d.click(tabs[i]);
            Fragment f = ((FragmentActivity) d.top()).getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], f != null && f.isVisible());
        }
        assertEquals(MainActivity.class, d.top().getClass());
    }
}
