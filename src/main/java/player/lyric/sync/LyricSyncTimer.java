/*
 * Keeps the lyric display in step with playback by polling the player's position on a background
 * thread and forwarding changes to LyricDispatcher. A MSG_SYNC loop re-posts itself every 32 ms
 * while the player reports playing and stops rescheduling once it does not. MSG_TOGGLE and
 * resetAndSync restart the loop or push one update when paused. lastPosition suppresses repeated
 * positions, and a tick counter spaces out the screen-state checks. All handler messages run on
 * one HandlerThread, which is created once by the private constructor.
 */
package player.lyric.sync;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;

import com.zaltatro.cloudplayer.CloudPlayerApplication;
import com.zaltatro.cloudplayer.module.data.MusicUltimatePlayerProvider;
import com.zaltatro.framework.lyric.LyricData;

import app.core.lyric.manager.LyricManager;

public class LyricSyncTimer {
    private static final int MSG_SYNC = 0;
    private static final int MSG_TOGGLE = 1;
    public static final String TAG = "LyricRefreshHandle";
    private static volatile LyricSyncTimer instance;
    private Handler handler;
    private static LyricData lyricData;
    private final int screenCheckInterval = 40;
    private int ticksSinceScreenCheck = 0;
    // Sentinel value so the next sync always posts the current position
    private long lastPosition = Integer.MIN_VALUE;
    private int mode = 0;
    private PowerManager powerManager;

    /**
     * Replacing any pending MSG_SYNC keeps a single tick in flight; when the player is not
     * playing, nothing is posted and the loop ends.
     */
    private void scheduleSyncMessage() {
        if (MusicUltimatePlayerProvider.INSTANCE.isPlaying()) {
            handler.removeMessages(MSG_SYNC);
            handler.sendEmptyMessageDelayed(MSG_SYNC, getSyncDelay());
        }
    }

    /**
     * Created lazily from the application context and cached for later checks.
     */
    private PowerManager getPowerManager() {
        if (powerManager == null) {
            powerManager = (PowerManager) CloudPlayerApplication.getAppContext()
                    .getSystemService(Context.POWER_SERVICE);
        }
        return powerManager;
    }

    private LyricSyncTimer() {
        handler = new Handler(createLooper(this)) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SYNC:
                        // Position syncing is skipped while no lyrics are loaded, but the tick is
                        // still rescheduled, so the loop keeps running for when lyrics arrive.
                        if (LyricManager.getInstance().getLyricCount() > 0) {
                            syncLyricPosition();
                        }
                        scheduleSyncMessage();
                        break;
                    case MSG_TOGGLE:
                        // If a tick is already pending, the loop is live and one immediate sync is
                        // enough; otherwise resetAndSync restarts it.
                        if (getInstance().hasPendingSync()) {
                            getInstance().syncLyricPosition();
                            return;
                        }
                        getInstance().resetAndSync();
                        return;
                }
            }
        };
    }

    /**
     * Lazily creates the single instance, whose constructor also starts the handler thread.
     */
    public static LyricSyncTimer getInstance() {
        if (instance == null) {
            instance = new LyricSyncTimer();
        }
        return instance;
    }

    public Looper createLooper(Object owner) {
        // Nothing here keeps a reference to the thread, so it is never quit.
        HandlerThread thread = new HandlerThread(owner.getClass().getName(), getThreadPriority());
        thread.start();
        return thread.getLooper();
    }

    /**
     * True while the sync loop has a tick scheduled.
     */
    public boolean hasPendingSync() {
        return handler.hasMessages(MSG_SYNC);
    }

    public void syncLyricPosition() {
        try {
            // Every screenCheckInterval ticks, skip the update while the screen is off
            if (this.ticksSinceScreenCheck++ > screenCheckInterval) {
                this.ticksSinceScreenCheck = 0;
                if (getPowerManager() != null && !getPowerManager().isScreenOn()) {
                    return;
                }
            }
            long position = MusicUltimatePlayerProvider.INSTANCE.getCurrentPosition();
            // Unchanged positions, as while buffering or paused, are not reposted.
            if (this.lastPosition == position) {
                return;
            }
            // The raw value is stored before clamping, so repeated negative readings are still
            // recognized as duplicates.
            this.lastPosition = position;
            if (position < 0) {
                position = 0;
            }
            LyricDispatcher.postPosition(position);
        } catch (Exception | OutOfMemoryError ignored) {
        }
    }

    public void requestToggle() {
        handler.sendEmptyMessage(MSG_TOGGLE);
    }

    /**
     * Clearing lastPosition to the sentinel makes the next sync post even if the position has not
     * moved. When playing, the loop is restarted immediately; when not playing, a single sync runs
     * only if the screen is on.
     */
    public void resetAndSync() {
        this.lastPosition = Integer.MIN_VALUE;
        if (MusicUltimatePlayerProvider.INSTANCE.isPlaying()) {
            handler.removeMessages(MSG_SYNC);
            handler.sendEmptyMessage(MSG_SYNC);
            return;
        }

        if (getPowerManager() != null && getPowerManager().isScreenOn()) {
            syncLyricPosition();
        }
    }

    /**
     * Stops the loop by dropping the pending tick; a later resetAndSync or toggle restarts it.
     */
    public void cancelSync() {
        handler.removeMessages(MSG_SYNC);
    }

    private int getSyncDelay() {
        return 32;
    }

    public int getThreadPriority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }


}
