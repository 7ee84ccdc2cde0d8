package app.lconn.callback;

import com.zaltatro.cloudplayer.network.entity.CloudPlayerMediaInfo;

/**
 * What the app tells the cloud page. CloudsPlayerMessageManager implements it and CallbackBridge
 * asks it for the device identity when the page requests it.
 */
public interface CloudControlListener {
    void notifyControlCommand(String command);

    void notifyDeviceInfo();

    void notifyCurrentSync(CloudPlayerMediaInfo info, long offset, String playState, String playMode, long duration);

    void notifyFavoriteInfo(String songId, String oper, String songExtraId);

    void notifyMvFavoriteInfo(String mvId, String oper);

    void notifyCurVolume();

    void notifyHistoryAdd(String songId, String songName, String singerName);
}
