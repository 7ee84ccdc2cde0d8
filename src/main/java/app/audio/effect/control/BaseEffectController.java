/*
 * Wraps a KGPlayer as an EffectSink and manages the platform bass boost and virtualizer through
 * reflective wrappers. Volume and effect-registration calls are forwarded straight to the player.
 * setBassBoost and setVirtualizer check the static flags in EffectSupport, so
 * EffectSupport.scanEffects must run first; until then both flags are false and every call goes to
 * the level hooks. Most feature methods here are empty or return false, and subclasses override
 * the ones they support. release() frees whichever system wrappers are still held.
 */
package app.audio.effect.control;

import com.zaltatro.common.player.kgplayer.KGPlayer;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;

import app.audio.effect.legacy.EffectSupport;
import app.audio.effect.legacy.ReflectiveBassBoost;
import app.audio.effect.legacy.ReflectiveVirtualizer;

public class BaseEffectController implements EffectSink {
    public static final int BASS_MIN = 0;
    public static final int BASS_MAX = 500;
    public static final int VIRTUALIZER_MIN = 0;
    public static final int VIRTUALIZER_MAX = 500;
    public KGPlayer player;
    private ReflectiveVirtualizer virtualizerWrapper;
    private ReflectiveBassBoost bassBoostWrapper;
    /**
     * Reference values for isEqualizerPreset. The array starts as ten zeros; it is public, so its
     * elements can be changed from outside.
     */
    public final int[] bands = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public BaseEffectController(KGPlayer player) {
        this.player = player;
    }

    /**
     * Forwards the effect and priority unchanged to the player and returns its result; the other
     * EffectSink methods below forward in the same way.
     */
    @Override
    public boolean addEffect(AudioEffect effect, int priority) {
        return player.I(effect, priority);
    }

    @Override
    public boolean removeEffect(AudioEffect audioEffect) {
        return player.H(audioEffect);
    }

    @Override
    public void setStereoVolume(float left, float right) {
        player.K(left, right);
    }

    public void setBassBoost(int boost, boolean force) {
        // 只有系统音效由高通实现时才走系统BassBoost，否则交给播放器内置音效。
        if (!EffectSupport.hasBassBoost() || !EffectSupport.hasQualcommEffect()) {
            // setBassBoostLevel is empty in this class, so without system support nothing changes
            // unless a subclass overrides it.
            setBassBoostLevel(boost);
            return;
        }
        // Zero or a negative value tears the wrapper down completely, so the next positive value
        // builds a fresh one.
        if (boost <= 0) {
            if (bassBoostWrapper != null) {
                bassBoostWrapper.setStrength((short) 0);
                bassBoostWrapper.setEnabled(false);
                bassBoostWrapper.release();
                bassBoostWrapper = null;
            }
        } else {
            // force rebuilds the effect even when one exists; the old one is released first so two
            // system effects are not left on the session.
            if (force || bassBoostWrapper == null) {
                // getSessionId returns 0 in this class, so this check passes; creation is skipped
                // only when an override returns -1.
                int id = getSessionId();
                if (id != -1) {
                    if (bassBoostWrapper != null) {
                        bassBoostWrapper.release();
                    }
                    bassBoostWrapper = new ReflectiveBassBoost(0, id);
                    bassBoostWrapper.setEnabled(true);
                }
            }
            if (bassBoostWrapper != null) {
                // The wrapper may have been disabled elsewhere, so it is re-enabled before each
                // strength change.
                boolean enabled = bassBoostWrapper.getEnabled();
                if (!enabled) {
                    bassBoostWrapper.setEnabled(true);
                }
                // Maps a 0..100 value onto 0..BASS_MAX; for example, boost 60 gives 60*500/100 =
                // 300.
                int strength = boost * BASS_MAX / 100;
                bassBoostWrapper.setStrength((short) strength);
            }
        }
    }

    public boolean isEqualizerPreset(int[] preset) {
        if (preset == null) {
            return false;
        }
        // Only the shorter length is compared. An empty preset, or a prefix that matches, counts
        // as equal, and entries beyond ten are ignored.
        int length = preset.length > bands.length ? bands.length : preset.length;
        for (int j = 0; j < length; j++) {
            if (preset[j]!= bands[j]) {
                return false;
            }
        }
        return true;
    }

    public boolean isFormatSupported(String path) {
        return true;
    }

    public boolean isVirtualizerEnabled() {
        return false;
    }

    public void setVirtualizer(int progress, boolean force) {
        // 只有系统音效由高通实现时才走系统Virtualizer，否则交给播放器内置音效。
        if (!EffectSupport.hasVirtualizer() || !EffectSupport.hasQualcommEffect()) {
            setVirtualizerLevel(progress);
            return;
        }
        // Same lifecycle as setBassBoost: non-positive progress releases the wrapper, and a
        // positive value creates it if missing or forced.
        if (progress <= 0) {
            if (virtualizerWrapper != null) {
                virtualizerWrapper.setStrength((short) 0);
                virtualizerWrapper.setEnabled(false);
                virtualizerWrapper.release();
                virtualizerWrapper = null;
            }
        } else {
            if (force || virtualizerWrapper == null) {
                int id = getSessionId();
                if (id != -1) {
                    if (virtualizerWrapper != null) {
                        virtualizerWrapper.release();
                    }
                    virtualizerWrapper = new ReflectiveVirtualizer(0, id);
                    virtualizerWrapper.setEnabled(true);
                }
            }
            if (virtualizerWrapper != null) {
                boolean enabled = virtualizerWrapper.getEnabled();
                if (!enabled) {
                    virtualizerWrapper.setEnabled(true);
                }
                // For example, progress 40 gives 40*500/100 = 200.
                int strength = progress * VIRTUALIZER_MAX / 100;
                virtualizerWrapper.setStrength((short) strength);
            }
        }
    }

    public boolean isClearVoiceEnabled() {
        return false;
    }

    public boolean isLimiterEnabled() {
        return false;
    }

    @Override
    public void setVolume(float level) {
        player.i(level);
    }

    public void setSurroundEnabled(boolean enabled) {
    }

    public boolean isDynamicBassEnabled() {
        return false;
    }

    @Override
    public void setVolume(int percentLeft, int percentRight) {
        player.M(percentLeft, percentRight);
    }

    public void setCompressorEnabled(boolean enabled) {
    }

    public void setVirtualizerEnabled(boolean enabled) {
    }

    /**
     * The system wrappers in setBassBoost and setVirtualizer attach to this id.
     */
    public int getSessionId() {
        return 0;
    }

    public void setLoudnessEnabled(boolean enabled) {

    }

    public boolean isCompressorEnabled() {
        return false;
    }

    public void setVolumeBalance(int progress) {
    }

    public boolean isSurroundEnabled() {
        return false;
    }

    public boolean isVolumeBoostEnabled() {
        return false;
    }

    public void setSurroundParams(float surround, float ratio, float maxgain) {

    }

    /**
     * Empty in this class; setVirtualizer and setBassBoost fall back to this hook and
     * setBassBoostLevel.
     */
    public void setVirtualizerLevel(int level) {

    }

    public void setLimiterEnabled(boolean enabled) {

    }

    public void setBassBoostLevel(int level) {

    }

    public void setFormatParams(String format, String subFormat, int sourceType) {
    }

    @Override
    public void release() {
        // The fields are nulled so a repeated release does nothing, and a later positive
        // setBassBoost or setVirtualizer builds new wrappers.
        if (bassBoostWrapper != null) {
            bassBoostWrapper.release();
            bassBoostWrapper = null;
        }
        if (virtualizerWrapper != null) {
            virtualizerWrapper.release();
            virtualizerWrapper = null;
        }
    }

    public void setClearVoiceEnabled(boolean enabled) {

    }

    public void setDynamicBassEnabled(boolean enabled) {

    }

    public void setEqualizerBands(int[] bands) {

    }

    public void setVolumeBoost(int progress) {

    }
}
