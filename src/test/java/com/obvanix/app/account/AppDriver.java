package com.obvanix.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import server.Server;

/**
 * Drives the app in Robolectric as a user would: starts the launcher, follows every activity the
 * app starts (results included), pumps the main looper while background work (timers, network)
 * finishes, and acts on views found by their id names. Used by the host runner and the tests.
 */
public class AppDriver {
    private static Server server;

    /** One screen on the back stack and the request it was started with. */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> c, Intent intent, int requestCode) {
            this.controller = c;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final List<Entry> stack = new ArrayList<>();
    private int toastsSeen;

    /** Starts the replacement server in this process on the port R.string.host names, once. */
    public static synchronized Server server() {
        if (server == null) {
            try {
                server = new Server(Server.PORT, new File("stubs/server/catalogue.json")).start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public <T extends Activity> T launch(Class<T> cls) {
        return launch(new Intent(app(), cls));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(new Entry(c, intent, -1));
            settle(200);
            return (T) top();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Pumps the main looper for at least the given real time, and until the app is quiet. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Waits (real time, looper pumped) until the condition holds or the time is up. */
    public boolean waitFor(java.util.function.BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            follow();
            if (cond.getAsBoolean()) return true;
            sleep(30);
        }
        return cond.getAsBoolean();
    }

    /** Launches what the screens started, and closes what they finished, delivering results. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // Robolectric keeps one record of every start, from any context.
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                start(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.controller.get().isFinishing()) {
                    close(i);
                    changed = true;
                    break;
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent, int requestCode) {
        try {
            Class cls = Class.forName(intent.getComponent().getClassName());
            if (!Activity.class.isAssignableFrom(cls)) return;
            Activity below = top();
            ActivityController c = Robolectric.buildActivity(cls, intent);
            stack.add(new Entry(c, intent, requestCode));
            c.setup();
            if (below != null && !below.isFinishing()) {
                ActivityController bc = stack.get(stack.size() - 2).controller;
                bc.pause().stop();
            }
            onScreen((Activity) c.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(int i) {
        Entry e = stack.remove(i);
        Activity a = e.controller.get();
        ShadowActivity sa = shadowOf(a);
        boolean wasTop = i == stack.size();
        e.controller.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            Entry under = stack.get(stack.size() - 1);
            if (e.requestCode >= 0) {
                shadowOf(under.controller.get()).receiveResult(e.intent, sa.getResultCode(), sa.getResultIntent());
            }
            under.controller.restart().resume();
            onScreen(under.controller.get());
        }
    }

    /** Called on each screen change; the host runner prints and saves it. */
    protected void onScreen(Activity a) {
    }

    public int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The view with that id name in the showing dialog, else in the top screen; a shown one first. */
    public View view(String name) {
        int id = id(name);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            View v = find(d.getWindow().getDecorView(), id);
            if (v != null) return v;
        }
        View v = find(top().getWindow().getDecorView(), id);
        if (v == null) throw new IllegalStateException("no view " + name + " on " + top().getClass().getSimpleName());
        return v;
    }

    private static View find(View root, int id) {
        List<View> all = new ArrayList<>();
        matches(root, id, all);
        for (View v : all) {
            if (v.isShown()) return v;
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private static void matches(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) matches(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    public void click(String name) {
        View v = view(name);
        v.performClick();
        settle(300);
    }

    public void type(String name, String text) {
        ((EditText) view(name)).setText(text);
        settle(50);
    }

    public void item(String name, int position) {
        View v = view(name);
        if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(position);
            settle(300);
            return;
        }
        if (v instanceof PullToRefreshBase) v = ((PullToRefreshBase<?>) v).getRefreshableView();
        AdapterView<?> list = (AdapterView<?>) v;
        int pos = position + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        View row = list.getAdapter().getView(pos, null, (ViewGroup) list);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
        }
        settle(300);
    }

    public void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle(300);
    }

    /** The latest toast, if one was shown since the last call. */
    public List<String> newToasts() {
        List<String> out = new ArrayList<>();
        int n = ShadowToast.shownToastCount();
        if (n > toastsSeen) out.add(ShadowToast.getTextOfLatestToast());
        toastsSeen = n;
        return out;
    }

    /** The texts a user sees on the top screen (and its showing dialog), in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(top().getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0 ? ((EditText) v).getHint() : ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            if (g instanceof AbsListView && ((AbsListView) g).getAdapter() != null) {
                AbsListView lv = (AbsListView) g;
                for (int i = 0; i < lv.getAdapter().getCount() && i < 20; i++) {
                    collect(lv.getAdapter().getView(i, null, lv), out);
                }
                return;
            }
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the top screen into a PNG file. */
    public void save(File png) throws IOException {
        View decor = top().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bm));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
