/*
 * Process-wide setup: keeps the base context in a static field once attached, installs MultiDex,
 * then gives the player and network libraries a CustomLog each for their logging.
 */
package com.zaltatro.cloudplayer;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zaltatro.cloudplayer.utils.CustomLog;
import com.zaltatro.network.util.KGNetworkLog;
import com.zaltatro.player.util.KGPlayerLog;

public class CloudPlayerApplication extends Application {
    /**
     * Null until attachBaseContext runs; it then holds the base context passed in, not the
     * Application object itself.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext = base;
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KGPlayerLog.init(new CustomLog());
        KGNetworkLog.init(new CustomLog());
    }
}
