/*
 * Contract for driving a CommonLoadingView's timing, visibility checks, animation, reset and show;
 * LoadingPresenterImpl implements it.
 */
package app.loading.core;

import com.zaltatro.cloudplayer.widget.loading.CommonLoadingView;

public interface LoadingPresenter {

    void setDelay(int delay);

    boolean checkOffScreen();

    void startAnimation();

    void onAttached();

    void stop();

    void setListener(LoadingPresenterImpl.StartListener listener);

    void reset();

    void show();

    void setLoadingView(CommonLoadingView loadingView);

}
