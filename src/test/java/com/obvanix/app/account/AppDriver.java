package com.obvanix.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.fragment.ChapterFragment;
import com.obvanix.app.account.fragment.MainChapterContentFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Server;
import server.Store;

/**
 * Drives the app in Robolectric as a user would, against the replacement server (started with the
 * first driver): starts the launcher, follows every activity the app starts (results included),
 * pumps the main looper while background work (timers, network) finishes, and acts on views found
 * by their id names. Used by the host runner and the tests, with the helpers the tests share.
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
    /** The services the app started and that run, by class name; each is created once and gets every start. */
    public final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /** What the screens asked of other apps (camera, gallery, crop, dialer, market...), oldest first. */
    public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
    private int toastsSeen;

    {
        server();
        // The host's disk stands for the device's storage, mounted, which StatFs can't read here.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        File sd = android.os.Environment.getExternalStorageDirectory();
        org.robolectric.shadows.ShadowStatFs.registerStats(sd, (int) (sd.getTotalSpace() / 4096), (int) (sd.getFreeSpace() / 4096), (int) (sd.getUsableSpace() / 4096));
    }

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

    /** Lets the app's clock run for ms along with real time, so its delayed messages come due. */
    public void pass(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(100, ms - t)));
            follow();
            sleep(Math.min(100, ms - t));
        }
        settle(0);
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

    /** Waits up to 15 s (room for a slow machine; it returns as soon as the condition holds). */
    public boolean waitFor(java.util.function.BooleanSupplier cond) {
        return waitFor(cond, 15000);
    }

    /** Launches what the screens started, and closes what they finished, delivering results. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // Robolectric keeps one record of every start, from any context.
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                outside.add(next);
                onOutside(next.intent);
                changed = true;
            } else if (next != null) {
                start(next.intent, next.requestCode);
                changed = true;
            }
            Intent service = shadowOf(app()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            // as the system does, a service that stopped itself is destroyed
            for (java.util.Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext(); ) {
                ServiceController<? extends Service> c = it.next();
                if (shadowOf(c.get()).isStoppedBySelf()) {
                    it.remove();
                    c.destroy();
                    changed = true;
                }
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startService(Intent intent) {
        if (intent.getComponent() == null) return;
        try {
            String name = intent.getComponent().getClassName();
            ServiceController c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class) Class.forName(name), intent).create();
                services.put(name, c);
            }
            ((Service) c.get()).onStartCommand(intent, 0, 1);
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

    /** Answers the latest request to another app as that app would, with a result for the top screen. */
    public void answer(int resultCode, Intent data) {
        ShadowActivity.IntentForResult req = outside.remove(outside.size() - 1);
        shadowOf(top()).receiveResult(req.intent, resultCode, data);
        settle(300);
    }

    /**
     * Plays the camera, gallery or crop app for the latest request: writes a picture (JPEG) to the
     * file its "output" extra names and answers RESULT_OK.
     */
    public void pickImage() {
        Intent req = outside.get(outside.size() - 1).intent;
        android.net.Uri out = req.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File f = new File(out.getPath());
        f.getParentFile().mkdirs();
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) img.setRGB(x, y, x < 50 ? 0x3F7FBF : 0xE8A33D);
        }
        try {
            javax.imageio.ImageIO.write(img, "jpg", f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        answer(Activity.RESULT_OK, new Intent().setData(out));
    }

    /** Called on each screen change; the host runner prints and saves it. */
    protected void onScreen(Activity a) {
    }

    /** Called when the app hands an intent to another app (dialer, market, browser, installer...). */
    protected void onOutside(Intent intent) {
    }

    public int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The view with that id name in the showing dialog or popup, else in the top screen; a shown one first. */
    public View view(String name) {
        int id = id(name);
        return view(v -> v.getId() == id, "no view " + name);
    }

    private View view(java.util.function.Predicate<View> wanted, String none) {
        List<View> roots = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        android.widget.PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        if (p != null && p.isShowing()) roots.add(p.getContentView());
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View v = find(root, wanted);
            if (v != null) return v;
        }
        throw new IllegalStateException(none + " on " + top().getClass().getSimpleName());
    }

    private static View find(View root, java.util.function.Predicate<View> wanted) {
        List<View> all = new ArrayList<>();
        matches(root, wanted, all);
        // One on the screen (not on a pager's page beside it) before one merely shown.
        for (View v : all) {
            if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        }
        for (View v : all) {
            if (v.isShown()) return v;
        }
        return all.isEmpty() ? null : all.get(0);
    }

    private static void matches(View v, java.util.function.Predicate<View> wanted, List<View> out) {
        if (wanted.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) matches(((ViewGroup) v).getChildAt(i), wanted, out);
        }
    }

    public void click(String name) {
        click(view(name));
    }

    /** Taps the shown view whose text is that (in the showing dialog or popup, else the screen). */
    public void tap(String text) {
        click(view(v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()), "no view shows " + text));
    }

    /** As on a device, a view that doesn't listen passes the tap to its nearest parent that does. */
    private void click(View v) {
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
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
            ((ViewPager) v).setCurrentItem(position, false);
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

    /** A long press on row N of that list. */
    public void hold(String name, int position) {
        View v = view(name);
        if (v instanceof PullToRefreshBase) v = ((PullToRefreshBase<?>) v).getRefreshableView();
        AdapterView<?> list = (AdapterView<?>) v;
        int pos = position + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
        View row = list.getAdapter().getView(pos, null, (ViewGroup) list);
        if (row.isLongClickable()) {
            row.performLongClick();
        } else {
            list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getAdapter().getItemId(pos));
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

    static void collect(View v, List<String> out) {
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

    /** The text of that text view. */
    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    /** Back until the top screen closes (a first back may close a dialog or hint over it). */
    public void leave() {
        Activity screen = top();
        for (int i = 0; i < 3 && top() == screen; i++) back();
    }

    /** Moves the app's clock on by ms at once (its delayed messages come due), then settles. */
    public void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        settle(50);
    }

    // What the tests share: users of the server, the start, the course screen's chapter lists.

    private static int mobiles;

    /** A mobile no user of this run has. */
    public static String newMobile() {
        return String.format("1370%07d", ++mobiles);
    }

    /**
     * A new user of the server, password "abc123", with that exam direction ("0": none chosen yet)
     * and child subjects ("*": all of it).
     */
    public static Store.User newUser(String subjectId, String childIds) {
        Store st = server().store;
        synchronized (st) {
            Store.User u = st.addUser(newMobile(), "abc123");
            u.subject_id = subjectId;
            u.subject_child_ids = childIds;
            for (JsonElement e : st.list("subjects")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(subjectId)) u.subject_name = e.getAsJsonObject().get("name").getAsString();
            }
            return u;
        }
    }

    /** Logs the user in on this device with a new session, as the server's login answer. */
    public static void login(Store.User u) {
        Store st = server().store;
        String json;
        synchronized (st) {
            json = new Gson().toJson(st.loginInfo(u, st.newToken(u)));
        }
        BaseApplication.setLoginInfo(json);
    }

    /** A new user of newUser(), logged in on this device. */
    public static Store.User loginNewUser(String subjectId, String childIds) {
        Store.User u = newUser(subjectId, childIds);
        login(u);
        return u;
    }

    /** A new run from the launcher, the guide seen before, at the screen after the splash. */
    public static AppDriver start() {
        server();
        // the screens of earlier tests in this JVM are gone
        BaseApplication.listActivitys.clear();
        app().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("first_comming", false).commit();
        AppDriver d = new AppDriver();
        d.launch(WelcomeActivity.class);
        if (!d.waitFor(() -> !(d.top() instanceof WelcomeActivity))) throw new AssertionError("the splash stays");
        return d;
    }

    /** start() for a stored login: the main screen. */
    public static AppDriver main() {
        AppDriver d = start();
        if (!(d.top() instanceof MainActivity)) throw new AssertionError("not the main screen: " + d.top());
        return d;
    }

    /** The rows of a list, without its header and footer views. */
    public static int rows(ListView list) {
        if (list == null || list.getAdapter() == null) return 0;
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    /** The chapter list of the open course: tab "0" the videos, "1" the lectures; null until shown. */
    public ListView chapters(String tab) {
        for (Fragment f : ((FragmentActivity) top()).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MainChapterContentFragment)) continue;
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof ChapterFragment && tab.equals(c.getArguments().getString("Param1")) && c.getView() != null) {
                    return (ListView) c.getView().findViewById(R.id.listview);
                }
            }
        }
        return null;
    }

    /** Taps the row of that chapter in a tab of the open course. */
    public void tapChapter(String tab, int chapterId) {
        ListView list = chapters(tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Chapter) list.getAdapter().getItem(i)).id == chapterId) {
                list.getAdapter().getView(i, null, list).performClick();
                settle(300);
                return;
            }
        }
        throw new AssertionError("no chapter " + chapterId);
    }

    /** An endpoint called as the app calls it for the logged-in user: the whole envelope. */
    public static JsonObject post(String name, String... fields) {
        try {
            StringBuilder body = new StringBuilder("token=" + BaseApplication.getToken() + "&user_id=" + BaseApplication.getLoginInfo().user_id + "&device_type=2");
            for (int i = 0; i < fields.length; i += 2) {
                body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().base + "api/" + name).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chapter as the detail of its course (subject 1) gives it to the logged-in user. */
    public static JsonObject chapterOf(int id) {
        JsonObject data = post("getcoursewithdetail", "subject_id", "1", "top_node_id", "" + id / 10000).getAsJsonObject("data");
        java.util.ArrayDeque<JsonElement> todo = new java.util.ArrayDeque<>();
        data.getAsJsonObject("first_detail").getAsJsonArray("list").forEach(todo::add);
        while (!todo.isEmpty()) {
            JsonObject c = todo.pop().getAsJsonObject();
            if (c.get("id").getAsInt() == id) return c;
            c.getAsJsonArray("children").forEach(todo::add);
        }
        return null;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
