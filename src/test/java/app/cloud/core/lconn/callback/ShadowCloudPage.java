package app.cloud.core.lconn.callback;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud page's side of the WebView: no JavaScript runs under Robolectric, so every
 * script the app evaluates in a WebView is kept here in order, for a test or console to read.
 */
@Implements(WebView.class)
public class ShadowCloudPage extends ShadowWebView {
    public static final List<String> SCRIPTS = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        SCRIPTS.add(script);
    }
}
