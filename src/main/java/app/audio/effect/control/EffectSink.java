/*
 * Contract through which controllers register effects with a player and set its output volume.
 */
package app.audio.effect.control;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

public interface EffectSink {
    boolean addEffect(AudioEffect audioEffect, int priority);
    boolean removeEffect(AudioEffect audioEffect);
    void setStereoVolume(float left,float right);
    void setVolume(float level);
    void setVolume(int percentLeft,int percentRight);
    void release();
}
