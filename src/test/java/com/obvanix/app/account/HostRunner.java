package com.obvanix.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in its host (not part of the normal test run): starts the replacement server and
 * the launcher, follows every screen the app opens, and prints each screen's activity and visible
 * texts and saves it as target/screens/NN-Name.png (under -DbuildDir when given). Steps come from the file named by -Dsteps,
 * one a line: click ID, tap TEXT (the shown view with that text), type ID TEXT, item LISTID POSITION,
 * hold LISTID POSITION (long press), pick (the camera/gallery/crop app the screen asked for answers with
 * a picture), cancel (it answers cancelled), grant PERMISSION (as the system's settings would), back,
 * wait MS, quit. What the app hands to other apps and the notifications it posts are printed too. The file is
 * followed as it grows, so steps can be appended while it runs; it ends at "quit".
 * Start: mvn -B test -Dtest=HostRunner -Dsteps=steps.txt
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = HostRunner.PrintedNotifications.class)
public class HostRunner {
    /** The device's notification manager, printing each notification the app posts. */
    @Implements(NotificationManager.class)
    public static class PrintedNotifications extends ShadowNotificationManager {
        @Override
        @Implementation
        protected void notify(String tag, int id, Notification n) {
            super.notify(tag, id, n);
            List<String> text = new ArrayList<>();
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT) != null) text.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            if (n.contentView != null) AppDriver.collect(n.contentView.apply(AppDriver.app(), null), text);
            System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + String.join(" ", text));
        }
    }

    private int shots;
    private String last;

    @Test
    public void run() throws Exception {
        AppDriver.server();
        AppDriver driver = new AppDriver() {
            @Override
            protected void onScreen(Activity a) {
                screen(this, a);
            }

            @Override
            protected void onOutside(Intent intent) {
                System.out.println("  other app: " + intent.getAction() + " " + intent.getData());
            }
        };
        Activity first = driver.launch(WelcomeActivity.class);
        screen(driver, first);
        driver.waitFor(() -> !(driver.top() instanceof WelcomeActivity));
        String steps = System.getProperty("steps");
        if (steps == null) return;
        try (BufferedReader in = new BufferedReader(new FileReader(steps))) {
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    driver.settle(200);
                    continue;
                }
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (line.equals("quit")) break;
                step(driver, line);
                for (String t : driver.newToasts()) System.out.println("  toast: " + t);
                screen(driver, driver.top());
            }
        }
    }

    private void step(AppDriver d, String line) {
        String[] w = line.split(" ", 3);
        try {
            switch (w[0]) {
                case "click": d.click(w[1]); break;
                case "tap": d.tap(line.substring(4).trim()); break;
                case "grant": shadowOf(AppDriver.app()).grantPermissions(w[1]); break;
                case "type": d.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "item": d.item(w[1], Integer.parseInt(w[2])); break;
                case "hold": d.hold(w[1], Integer.parseInt(w[2])); break;
                case "pick": d.pickImage(); break;
                case "cancel": d.answer(Activity.RESULT_CANCELED, null); break;
                case "back": d.back(); break;
                case "wait": d.pass(Long.parseLong(w[1])); break;
                default: System.out.println("  unknown step");
            }
        } catch (RuntimeException e) {
            System.out.println("  step failed: " + e);
        }
    }

    private void screen(AppDriver d, Activity a) {
        if (a == null || a != d.top()) return;
        String name = a.getClass().getSimpleName();
        String shown = a.getClass().getName() + "\n   " + String.join(" | ", d.texts());
        if (shown.equals(last)) return;
        last = shown;
        System.out.println("== " + shown);
        try {
            d.save(new File(System.getProperty("buildDir", "target"), String.format("screens/%02d-%s.png", ++shots, name)));
        } catch (IOException | RuntimeException e) {
            System.out.println("   (no picture: " + e + ")");
        }
    }
}
