/*
 * Process-wide singleton that times loading states on its own HandlerThread. schedule sends an
 * immediate start message, plus optional delayed show and hide messages, keyed by the caller's
 * WeakReference. The handler callback dereferences that reference to call onIdle, onShow or
 * onHide, and cancel removes pending messages for the same reference. Two helpers find a
 * CommonLoadingView under a parent view and tell its presenter to show or reset.
 */
package app.loading.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.cloudplayer.CloudPlayerApplication;
import com.zaltatro.cloudplayer.widget.loading.CommonLoadingView;

import app.util.DisplayUtils;
import app.loading.core.LoadingPresenterImpl.PresenterCallback;

import java.lang.ref.WeakReference;

/**
 * 加载管理
 */
public class LoadingManager {

    private static final String TAG = "LoadingManager";

    private static final int MSG_ON_START = 0;
    private static final int MSG_ON_SHOW = 1;
    private static final int MSG_ON_HIDE = 2;

    /**
     * Read once when the class is initialised, so later changes to screen size are not seen.
     */
    public static final int screenWidth = DisplayUtils.getScreenWidth(CloudPlayerApplication.getAppContext());

    /**
     * Each value is a packed delay for schedule. The low byte is seconds until show; high byte 0
     * means no hide message. DELAY_10 therefore shows after 10 s.
     */
    public static int DELAY_1 = BytePacker.packFirst(1);
    public static int DELAY_2 = BytePacker.packFirst(2);

    public static int DELAY_3 = BytePacker.packFirst(3);

    public static int DELAY_4 = BytePacker.packFirst(4);

    public static int DELAY_5 = BytePacker.packFirst(5);

    public static int DELAY_6 = BytePacker.packFirst(6);

    public static int DELAY_7 = BytePacker.packFirst(7);

    public static int DELAY_8 = BytePacker.packFirst(8);
    public static int DELAY_9 = BytePacker.packFirst(9);
    public static int DELAY_10 = BytePacker.packFirst(10);
    /**
     * Holds the same packed value as DELAY_5.
     */
    public static int DELAY_5_ALT = BytePacker.packFirst(5);

    private Handler handler;

    /**
     * Runs on the HandlerThread, not the main thread, so callbacks must post any UI work
     * themselves.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ON_START:
                case MSG_ON_SHOW:
                case MSG_ON_HIDE: {
                    // obj is the WeakReference given to schedule; if it is null or its referent
                    // has been collected, the message is ignored.
                    Object tag = msg.obj;
                    if (tag == null) {
                        return false;
                    }
                    WeakReference<PresenterCallback> weak = (WeakReference<PresenterCallback>) tag;
                    PresenterCallback loadingCallback = weak.get();

                    if (loadingCallback == null) {
                        return false;
                    }

                    if (msg.what == MSG_ON_START) {
                        loadingCallback.onIdle();
                    } else if (msg.what == MSG_ON_SHOW) {
                        loadingCallback.onShow();
                    } else {
                        loadingCallback.onHide();
                    }

                    return true;
                }
            }
            return false;
        }
    };


    /**
     * The instance is created when the holder class is first initialised, which the JVM makes
     * thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final LoadingManager instance = new LoadingManager();

        private SingletonHolder() {
        }

        public static LoadingManager getInstance() {
            return instance;
        }
    }

    public static LoadingManager getInstance() {
        return LoadingManager.SingletonHolder.getInstance();
    }

    /**
     * 重置 loading 视图
     *
     * @param parent
     * @param loadingId
     */
    public void resetLoadingView(View parent, int loadingId) {
        // Resets only when the id resolves to a CommonLoadingView, and expects that view to have a
        // presenter.
        if (parent == null) {
            return;
        }
        View v = parent.findViewById(loadingId);
        if (v instanceof CommonLoadingView) {
            CommonLoadingView loadingView = (CommonLoadingView) v;
            LoadingPresenter presenter = loadingView.getLoadingPresenter();
            presenter.reset();
        }
    }


    /**
     * DELAY_10 shows after 10 seconds and never sends a hide message.
     */
    public int getDefaultDelay() {
        return DELAY_10;
    }

    /**
     * 开启定时
     * <p>
     * packed 高位表示 hideAfter
     * packed 低位位表示 showAfter
     *
     * @param tag
     * @param packed
     */
    public void schedule(WeakReference<PresenterCallback> tag, int packed) {
        // Cancelling first keeps a reschedule for the same reference from leaving older timers
        // pending.
        cancel(tag);

        int showAfter = BytePacker.getLowByte(packed);
        int hideAfter = BytePacker.getHighByte(packed);

        Message startMsg = handler.obtainMessage(MSG_ON_START, tag);
        this.handler.sendMessage(startMsg);

        if (showAfter > 0) {
            Message msg = handler.obtainMessage(MSG_ON_SHOW, tag);
            // Each delay counts from now, independently; e.g. packBytes(3, 8) shows at 3 s and
            // hides at 8 s. A high byte smaller than the low byte would hide before showing.
            this.handler.sendMessageDelayed(msg, showAfter * 1000);
        }

        if (hideAfter > 0) {
            Message msg = handler.obtainMessage(MSG_ON_HIDE, tag);
            this.handler.sendMessageDelayed(msg, hideAfter * 1000);
        }
    }

    /**
     * 取消定时
     *
     * @param tag
     */
    public void cancel(WeakReference<PresenterCallback> tag) {
        // removeMessages matches obj by identity, so callers must pass the same WeakReference
        // instance they scheduled with; a new reference to the same callback cancels nothing.
        handler.removeMessages(MSG_ON_START, tag);
        handler.removeMessages(MSG_ON_SHOW, tag);
        handler.removeMessages(MSG_ON_HIDE, tag);
    }


    /**
     * 显示 loading 动画
     *
     * @param parent
     * @param loadingId
     */
    public void showLoadingView(View parent, int loadingId) {
        // The parent may be the loading view itself; otherwise the id is searched for under it.
        if (parent instanceof CommonLoadingView) {
            CommonLoadingView loadingView = (CommonLoadingView) parent;
            loadingView.getLoadingPresenter().show();
        } else if (parent instanceof ViewGroup) {
            View v = parent.findViewById(loadingId);
            if (v instanceof CommonLoadingView) {
                CommonLoadingView loadingView = (CommonLoadingView) v;
                LoadingPresenter presenter = loadingView.getLoadingPresenter();
                presenter.show();
            }
        }
    }


    private LoadingManager() {
        // The thread is started here and lives as long as the singleton; every scheduled message
        // is delivered on it.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        this.handler = new Handler(thread.getLooper(), messageCallback);

        init();
    }

    private void init() {
    }
}
