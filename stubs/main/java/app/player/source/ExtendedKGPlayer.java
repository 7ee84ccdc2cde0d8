// Stand-in for the native engine player (absent here): create() gives none, so the wrapper takes FallbackKGPlayer.
package app.player.source;

import android.content.Context;

import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kugouplayer.PlayController;

public abstract class ExtendedKGPlayer extends KGPlayer {

    public static ExtendedKGPlayer create(Context context) {
        return null;
    }

    public abstract void setDataSourcePath(String path);

    public abstract void setOnFirstFrameRenderListener(PlayController.OnFirstFrameRenderListener listener);

    public abstract void setPlaybackRate(double rate);

    public abstract double getPlaybackRate();

    public abstract void setPlaySpeed(int num, int den);

    public abstract int[] getAspectRatio();

    public abstract void setTrackVolume(int level, int trackIndex);
}
