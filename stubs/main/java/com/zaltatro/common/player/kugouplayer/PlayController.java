// Stand-in for the native play controller (JNI, absent here): only the members the player code names.
package com.zaltatro.common.player.kugouplayer;

public abstract class PlayController {

    public interface OnFirstFrameRenderListener {
        void onFirstFrameRender(PlayController playController);
    }

    public abstract int GetVideoWidth();

    public abstract int GetVideoHeight();
}
