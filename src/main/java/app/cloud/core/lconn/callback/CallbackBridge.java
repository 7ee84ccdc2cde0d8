package app.cloud.core.lconn.callback;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zaltatro.cloudplayer.module.webcloudsplayer.CloudsPlayerMessageManager;

import app.lconn.callback.CloudControlListener;

/**
 * Joins the cloud page in the home screen's WebView to the app. The page calls the methods marked
 * {@link JavascriptInterface} on the object named {@link #JS_NAME}; the app's messages run as
 * script in that page through {@link #evaluate(String)}. Both directions go through the main thread.
 */
public class CallbackBridge {
    public static final String JS_NAME = "CallbackBridge";

    private static final CallbackBridge INSTANCE = new CallbackBridge();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private CloudControlListener listener;

    public static CallbackBridge getInstance() {
        return INSTANCE;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void attach(WebView webView, CloudControlListener listener) {
        this.webView = webView;
        this.listener = listener;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, JS_NAME);
    }

    public void detach() {
        if (webView != null) {
            webView.removeJavascriptInterface(JS_NAME);
        }
        webView = null;
        listener = null;
    }

    /** Runs the script in the attached page; evaluateJavascript keeps a '%' in the text as it is. */
    public void evaluate(String script) {
        mainHandler.post(() -> {
            if (webView != null) {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** One JSON message from the cloud, as the page receives it. */
    @JavascriptInterface
    public void onMessage(String json) {
        mainHandler.post(() -> CloudsPlayerMessageManager.Companion.getINSTANCE().handleCloudsPlayMessage(json));
    }

    /** The page asks for the device identity; it comes back as setDeviceMsg(...). */
    @JavascriptInterface
    public void requestDeviceInfo() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.notifyDeviceInfo();
            }
        });
    }
}
