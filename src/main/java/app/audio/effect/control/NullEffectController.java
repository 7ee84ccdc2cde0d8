/*
 * Controller built on FallbackKGPlayer. It inherits volume forwarding and the system-effect paths
 * of setBassBoost and setVirtualizer, which can still create platform wrappers on session 0
 * because getSessionId is not overridden. Its overrides are empty or return false.
 * isFormatSupported also returns false, unlike the base.
 */
package app.audio.effect.control;

import app.player.source.FallbackKGPlayer;

// 不提供音效的Controller，音效相关方法均为空实现。
public class NullEffectController extends BaseEffectController {
    public NullEffectController(FallbackKGPlayer player) {
        super(player);
    }

    @Override
    public void setSurroundEnabled(boolean enabled) {
    }

    @Override
    public boolean isSurroundEnabled() {
        return false;
    }

    @Override
    public void setSurroundParams(float surround, float ratio, float maxgain) {
    }

    @Override
    public void setClearVoiceEnabled(boolean enabled) {
    }

    /**
     * Returns false where the base returns true, so no path is reported as supported.
     */
    @Override
    public boolean isFormatSupported(String path) {
        return false;
    }

    @Override
    public void setDynamicBassEnabled(boolean enabled) {
    }

    @Override
    public void setEqualizerBands(int[] args) {
    }

    @Override
    public boolean isClearVoiceEnabled() {
        return false;
    }

    @Override
    public void setVolumeBalance(int rightVolume) {

    }

    @Override
    public boolean isDynamicBassEnabled() {
        return false;
    }

    @Override
    public void setVolumeBoost(int percent) {

    }

    @Override
    public void setLimiterEnabled(boolean enabled) {

    }

    @Override
    public boolean isCompressorEnabled() {
        return false;
    }
}
