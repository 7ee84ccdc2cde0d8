/*
 * Drives the first-run flow under Robolectric: the agree click on the splash screen finishes it
 * and starts MainActivity, and the device-name label there is checked against DeviceIdProvider's
 * model. A second splash launch must go straight to MainActivity. The test then takes the page's
 * CallbackBridge from the WebView and feeds it JSON directly: an error code that must raise a
 * toast, then a "conn" notice that must put PlayContentFragment into the main container. Each test
 * gets a fresh server from CloudStandInServer, pointed at the app with host status 1 and closed
 * afterwards.
 */
package com.zaltatro.cloudplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.cloud.core.lconn.callback.CallbackBridge;
import app.util.DeviceIdProvider;
import com.zaltatro.cloudplayer.module.main.MainActivity;
import com.zaltatro.cloudplayer.module.main.playcontent.PlayContentFragment;
import com.zaltatro.cloudplayer.module.splash.SplashActivity;
import com.zaltatro.cloudplayer.standin.CloudStandInServer;
import com.zaltatro.cloudplayer.tv.R;

/** Issue 7: agreement screen, home screen, connect to the play screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new server per test, started in setUp and closed in tearDown, so its state never crosses
     * tests.
     */
    private CloudStandInServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudStandInServer.start();
        server.pointApp(RuntimeEnvironment.getApplication());
        // Set before any screen is built; the connect step later depends on switching this to 0
        // just before the "conn" notice.
        server.setHostStatus(1);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void agreeOnceThenHomeThenConnOpensPlayScreen() throws Exception {
        // setup() runs create, start and resume, so the agreement root is laid out before its
        // visibility is read.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.cl_root).getVisibility());
        splash.findViewById(R.id.tv_agree).performClick();
        assertTrue(splash.isFinishing());
        // The intent the splash started is reused to build MainActivity, so the home screen gets
        // the same extras.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Runs the main-looper tasks posted during setup, such as filling the device label, before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DeviceIdProvider.getDeviceModel(),
                ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());

        // A second start skips the agreement.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first click's agreement is kept for this test's app, so a fresh splash finishes
        // during setup.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // An error the page hands on is shown.
        WebView page = main.findViewById(R.id.web_cloud_player);
        // The same object the page calls under CallbackBridge.JS_NAME, so these messages take the
        // page's path into the app.
        CallbackBridge bridge = (CallbackBridge) shadowOf(page).getJavascriptInterface(CallbackBridge.JS_NAME);
        // No command, only msg_id "0" and error_code 200002; the expected toast text is the one
        // the app shows for that code.
        bridge.onMessage("{\"msg_id\":\"0\",\"error_code\":200002}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());

        // A phone connects: the cloud has a host, and the page hands its "conn" notice to the bridge.
        server.setHostStatus(0);
        bridge.onMessage("{\"msg_id\":\"1\",\"error_code\":0,\"command\":\"/v2/lconn/noti\",\"noti\":\"conn\"}");
        // The play screen's info bar names the host's user and host.
        TextView user = null;
        // Up to 100 rounds, each advancing looper time by 100 ms and sleeping 20 ms of real time
        // so off-thread work can finish; it stops once tv_user_name exists and is shown.
        for (int i = 0; i < 100 && (user == null || !user.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            user = main.findViewById(R.id.tv_user_name);
        }
        assertEquals("Ada的Living room", user.getText().toString());
        // The fragment in R.id.main_content must now be the play screen.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        assertTrue(shown instanceof PlayContentFragment);
    }
}
