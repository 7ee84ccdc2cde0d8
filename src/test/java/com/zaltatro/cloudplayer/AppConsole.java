package com.zaltatro.cloudplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.cloud.core.lconn.callback.ShadowCloudPage;
import com.zaltatro.cloudplayer.standin.CloudStandInServer;

/**
 * The start command's body (run by {@link AppMain}; its name keeps surefire away). It plays the
 * device and the cloud page around the app: starts the manifest's launcher activity under
 * Robolectric with the stand-in server, then reads one command a line from standard input:
 * key NAME, click ID, screen, shot FILE.png, wait MS, page JSON|NOTI|devinfo, quit.
 * Every script the app runs in the page is printed as "page <- ...".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi", shadows = ShadowCloudPage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<WebView, String> pages = new java.util.WeakHashMap<>();
    private int toasts;
    private CloudStandInServer server;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = CloudStandInServer.start();
        server.pointApp(app);
        server.setHostStatus(1); // a TV no phone has connected to yet
        server.mediaDurations().forEach((url, ms) ->
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0)));
        System.out.println("server: " + server.baseUrl());
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        System.out.println("READY");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; !activities.isEmpty() && (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.equals("quit")) break;
            System.out.println("> " + line);
            try {
                command(line);
                settle();
            } catch (Throwable t) {
                System.out.println("error: " + t);
            }
            System.out.flush();
        }
        if (!activities.isEmpty()) System.out.println("BYE"); // else settle() said it when the app ended
        System.out.flush();
    }

    private void command(String line) throws Exception {
        String[] p = line.split("\\s+", 2);
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase())); break;
            case "click": click(arg); break;
            case "screen": screen(); break;
            case "shot": shot(arg); break;
            case "wait": waitFor(Long.parseLong(arg)); break;
            case "page": page(arg); break;
            default: System.out.println("unknown: " + line);
        }
    }

    // ---- the device: activities, windows, keys, clock ----

    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) activities.peek().pause().stop();
        activities.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("activity: " + cls.getSimpleName());
    }

    private Activity top() {
        return activities.peek().get();
    }

    /** Runs what is due on the main looper, starts and ends activities, plays the page, prints output. */
    private void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (top().isFinishing()) {
            ActivityController<? extends Activity> done = activities.pop();
            System.out.println("finished: " + done.get().getClass().getSimpleName());
            if (activities.isEmpty() && next == null) {
                System.out.println("BYE");
                System.out.flush();
            }
            done.pause().stop().destroy();
            if (!activities.isEmpty()) activities.peek().start().resume();
        }
        if (next != null) launch(next);
        if (activities.isEmpty()) return; // the app has ended
        shadowOf(Looper.getMainLooper()).idle();
        playPages();
        List<String> scripts = new ArrayList<>(ShadowCloudPage.SCRIPTS);
        ShadowCloudPage.SCRIPTS.clear();
        for (String script : scripts) {
            System.out.println("page <- " + script);
            forward(script);
        }
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + toastText(ShadowToast.getLatestToast()));
        }
    }

    private void waitFor(long ms) throws Exception {
        for (long t = 0; t < ms && !activities.isEmpty(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            settle();
        }
    }

    private List<Window> windows() {
        List<Window> list = new ArrayList<>();
        list.add(top().getWindow());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) list.add(d.getWindow());
        }
        return list;
    }

    private void key(int code) {
        if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no such key");
        List<Window> all = windows();
        Window w = all.get(all.size() - 1);
        long now = SystemClock.uptimeMillis();
        boolean handled = w.getCallback().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        handled |= w.getCallback().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        if (!handled && dir != 0) {
            // What the window does with an unused arrow key: move the focus.
            ViewGroup decor = (ViewGroup) w.getDecorView();
            View focused = decor.findFocus();
            View next = FocusFinder.getInstance().findNextFocus(decor, focused, dir);
            if (next != null) next.requestFocus(dir);
        }
    }

    private void click(String idName) {
        int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
        List<Window> all = windows();
        for (int i = all.size() - 1; i >= 0; i--) {
            View v = shown(all.get(i).getDecorView(), id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        System.out.println("no visible view: " + idName);
    }

    /** The first shown view with this id (a hidden screen may hold one too). */
    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void screen() {
        System.out.println("activity: " + top().getClass().getSimpleName());
        for (Window w : windows()) {
            if (w != top().getWindow()) System.out.println("dialog:");
            print(w.getDecorView(), "  ");
        }
    }

    private void print(View v, String indent) {
        if (!v.isShown()) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getId() != View.NO_ID && v.getId() > 0x7f000000) {
            System.out.println(indent + v.getResources().getResourceEntryName(v.getId()) + " " + v.getClass().getSimpleName()
                    + text + (v.isFocused() ? " [focused]" : ""));
            indent += "  ";
        } else if (!text.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + text + (v.isFocused() ? " [focused]" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent);
        }
    }

    private void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        for (Window w : windows()) {
            if (w == top().getWindow()) continue;
            View d = w.getDecorView();
            canvas.save();
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot: " + file + " " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static String toastText(Toast toast) {
        View v = toast.getView();
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (c instanceof TextView) return ((TextView) c).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the cloud page: loads in the WebView, calls the app's bridge object ----

    /** Each WebView the app loads a page in: fetch it as the WebView would, then the page asks for the device info. */
    private void playPages() throws Exception {
        for (Window w : windows()) {
            for (WebView web : webViews(w.getDecorView(), new ArrayList<>())) {
                ShadowWebView shadow = shadowOf(web);
                String url = shadow.getLastLoadedUrl();
                String load = url + "#" + shadow.getReloadInvocations();
                if (url == null || load.equals(pages.get(web))) continue;
                pages.put(web, load);
                int code;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(3000);
                    code = c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    code = -1;
                }
                // Any HTTP answer is a page (an error page too); only a failed connection is an error.
                System.out.println("page: " + url + " -> " + (code > 0 ? "loaded " + code : "failed"));
                if (code > 0) {
                    shadow.performSuccessfulPageLoadClientCallbacks();
                    callBridge(web, "requestDeviceInfo");
                } else if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onReceivedError(web, request(url), new WebResourceError() {
                        @Override public int getErrorCode() { return -2; }
                        @Override public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
                    });
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private void page(String arg) throws Exception {
        WebView web = null;
        for (Window w : windows()) {
            for (WebView v : webViews(w.getDecorView(), new ArrayList<>())) {
                if (shadowOf(v).getJavascriptInterface("CallbackBridge") != null) web = v;
            }
        }
        if (web == null) {
            System.out.println("no page with the bridge");
        } else if (arg.equals("devinfo")) {
            callBridge(web, "requestDeviceInfo");
        } else if (arg.startsWith("{")) {
            callBridge(web, "onMessage", arg);
        } else {
            // A notice (conn, break, rename, online, offline) as the cloud sends it; a phone
            // connecting or leaving also changes the cloud's host.
            if (arg.equals("conn")) server.setHostStatus(0);
            if (arg.equals("break")) server.setHostStatus(1);
            callBridge(web, "onMessage", "{\"msg_id\":\"" + System.currentTimeMillis()
                    + "\",\"error_code\":0,\"command\":\"/v2/lconn/noti\",\"noti\":\"" + arg + "\"}");
        }
    }

    /** The page hands the app's settings push to the cloud, which takes it and acknowledges it. */
    private void forward(String script) throws Exception {
        String prefix = "javascript:window.jsbridge.sendData(";
        if (!script.startsWith(prefix)) return;
        JSONObject msg = new JSONObject(script.substring(prefix.length(), script.lastIndexOf(')')));
        if (!"/v2/lconn/chost/settings/set".equals(msg.optString("command"))) return;
        server.applySettings(msg.toString());
        page("{\"msg_id\":\"" + msg.optString("msg_id") + "\",\"error_code\":0}");
    }

    /** Calls a method of the page's JS object "CallbackBridge", as page script can (only @JavascriptInterface ones). */
    private static void callBridge(WebView web, String name, String... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("CallbackBridge");
        if (bridge == null) return;
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(name, types);
        if (m.isAnnotationPresent(JavascriptInterface.class)) m.invoke(bridge, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<WebView> webViews(View v, List<WebView> out) {
        if (v instanceof WebView) out.add((WebView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
