/*
 * Drives the player's own effect chain, made up of surround/volume, bass, volume boost, IIR
 * equalizer, bass boost and virtualizer. One instance of each effect is created per controller,
 * disabled, and registered with the player at priority 0 during construction. Each setter then
 * changes that effect's parameters and its enabled state. Clear voice and dynamic bass share a
 * single bass effect and are reconciled through two flags. On devices without the system effects,
 * the inherited setBassBoost falls back to setBassBoostLevel here. setVirtualizerLevel is not
 * overridden, so the built-in virtualizer is switched through setVirtualizerEnabled.
 */
package app.audio.effect.control;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.kugouplayer.effect.BassBoostEffect;
import com.zaltatro.common.player.kugouplayer.effect.BassEffect;
import com.zaltatro.common.player.kugouplayer.effect.IIREqualizer;
import com.zaltatro.common.player.kugouplayer.effect.SurroundAndVolume;
import com.zaltatro.common.player.kugouplayer.effect.Virtualizer;
import com.zaltatro.common.player.kugouplayer.effect.VolumeBoostEffect;
import com.zaltatro.player.util.KGPlayerLog;

import app.player.source.ExtendedKGPlayer;

import java.util.Arrays;

public class CoreEffectController extends BaseEffectController {
    public static final String TAG = "KGCoreEffectController";

    /**
     * These flags record the last requested state for the getters. clearVoiceEnabled and
     * dynamicBassEnabled together decide whether bassEffect runs.
     */
    private boolean surroundEnabled = false;
    private boolean clearVoiceEnabled = false;
    private boolean dynamicBassEnabled = false;
    private boolean virtualizerEnabled = false;

    private SurroundAndVolume surroundEffect = new SurroundAndVolume();
    private BassEffect bassEffect = new BassEffect();
    private VolumeBoostEffect volumeBoostEffect = new VolumeBoostEffect();
    private IIREqualizer equalizerEffect = new IIREqualizer();
    private BassBoostEffect bassBoostEffect = new BassBoostEffect();
    private Virtualizer virtualizerEffect = new Virtualizer();

    /**
     * Every effect starts disabled and is added to the player. Nothing is applied until a setter
     * enables it.
     */
    public CoreEffectController(ExtendedKGPlayer player) {
        // The base class stores the player, and the addEffect calls below forward to it.
        super(player);
        this.surroundEffect.setEnabled(false);
        this.equalizerEffect.setEnabled(false);
        this.bassEffect.setEnabled(false);
        this.volumeBoostEffect.setEnabled(false);
        this.bassBoostEffect.setEnabled(false);
        this.virtualizerEffect.setEnabled(false);
        addEffect(this.volumeBoostEffect, 0);
        addEffect(this.equalizerEffect, 0);
        addEffect(this.surroundEffect, 0);

        addEffect(this.bassEffect, 0);

        addEffect(this.bassBoostEffect, 0);
        addEffect(this.virtualizerEffect, 0);
    }

    @Override
    public void setSurroundEnabled(boolean state) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setWYFEffectEnable:" + state);
        }
        if (state) {
            // Enabling always reapplies these defaults and overwrites any values passed to
            // setSurroundParams earlier; disabling leaves the parameters as they are.
            setSurroundParams(1.0f, 2.0f, 8.0f);
        }
        this.surroundEffect.setEnabled(state);
        this.surroundEnabled = state;
    }

    @Override
    public boolean isVirtualizerEnabled() {
        return this.virtualizerEnabled;
    }

    @Override
    public boolean isSurroundEnabled() {
        return this.surroundEnabled;
    }

    @Override
    public void setSurroundParams(float surround, float ratio, float maxgain) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setWYFEffectEnable:surround=" + surround + ";radio=" + ratio + ";maxgain=" + maxgain);
        }
        this.surroundEffect.setSurroundValue(surround);
        this.surroundEffect.setVolumeRatio(ratio);
        this.surroundEffect.setVolumeMaxGain(maxgain);
    }

    @Override
    public void setBassBoostLevel(int percent) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.i(TAG, "setBassBoostLevel:" + percent);
        }
        // Scales 0..100 down to 0..20 using integer division. For example, 50 gives 10, but 4
        // gives 0, which disables the effect.
        int level = (percent * 20) / 100;
        this.bassBoostEffect.setEnabled(level > 0);
        this.bassBoostEffect.setLevel(level);
    }

    @Override
    public void setClearVoiceEnabled(boolean enabled) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setClearVoice:" + enabled);
        }
        // The flag is stored first so a later setDynamicBassEnabled call sees it.
        this.clearVoiceEnabled = enabled;
        boolean enable = true;
        if (!enabled) {
            if (!this.dynamicBassEnabled) {
                enable = false;
            }
        }
        // bassEffect stays enabled while either feature is on. Turning clear voice off while
        // dynamic bass is on keeps it running and drops only the clear-voice part.
        this.bassEffect.setEnabled(enable);
        this.bassEffect.enableClearVoice(enabled);
    }

    @Override
    public void setDynamicBassEnabled(boolean enabled) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setDynamicBass:" + enabled);
        }
        // This mirrors setClearVoiceEnabled: the shared effect turns off only when both flags are
        // false.
        this.dynamicBassEnabled = enabled;
        boolean enable = true;
        if (!this.clearVoiceEnabled) {
            if (!enabled) {
                enable = false;
            }
        }
        this.bassEffect.setEnabled(enable);
        this.bassEffect.enableDynamicBass(enabled);
    }

    @Override
    public void setEqualizerBands(int[] bands) {
        boolean enable = false;
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.i(TAG, "setEQ:" + Arrays.toString(bands));
        }

        // The values are handed over even when the equalizer ends up disabled.
        this.equalizerEffect.setEQValue(bands);
        // The parameter shadows the field, so this compares the new bands against this.bands.
        // While the field holds its initial zeros, an all-zero array keeps the equalizer disabled
        // and {3,0,...} enables it. A null array is not treated as a preset, so it enables the
        // equalizer.
        if (!isEqualizerPreset(bands)) {
            enable = true;
        }
        this.equalizerEffect.setEnabled(enable);

    }

    @Override
    public boolean isClearVoiceEnabled() {
        return this.clearVoiceEnabled;
    }

    @Override
    public void setVolumeBalance(int progress) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.i(TAG, "setVolumeBalance:" + progress);
        }
        float rightRate;
        float leftRate;
        int clampedProgress = progress;
        // Clamps out-of-range input, so -20 acts as 0 and 150 acts as 100.
        if (clampedProgress < 0) {
            clampedProgress = 0;
        } else if (clampedProgress > 100) {
            clampedProgress = 100;
        }
        // The side away from the slider stays at full level while the other is scaled. For
        // example, 25 gives left 1.0 and right 0.5, 50 gives both 1.0, and 80 gives left 0.4 and
        // right 1.0.
        if (clampedProgress < 50) {
            leftRate = 1.0f;
            rightRate = clampedProgress / 50.0f;
        } else {
            leftRate = (100 - clampedProgress) / 50.0f;
            rightRate = 1.0f;
        }
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.i(TAG, "setVolumeBalance:leftRate=" + leftRate + "rightRate=" + rightRate);
        }
        // Both rates are passed to the player unchanged.
        this.player.j(leftRate, rightRate);
    }

    @Override
    public void release() {
        // Releases each player-side effect, then lets the base class release any system wrappers.
        AudioEffect audioEffect = this.surroundEffect;
        if (audioEffect != null) {
            audioEffect.release();
        }
        audioEffect = this.equalizerEffect;
        if (audioEffect != null) {
            audioEffect.release();
        }
        audioEffect = this.bassEffect;
        if (audioEffect != null) {
            audioEffect.release();
        }
        audioEffect = this.volumeBoostEffect;
        if (audioEffect != null) {
            audioEffect.release();
        }
        audioEffect = this.bassBoostEffect;
        if (audioEffect != null) {
            audioEffect.release();
        }
        audioEffect = this.virtualizerEffect;
        if (audioEffect != null) {
            audioEffect.release();
        }
        super.release();
    }

    @Override
    public boolean isDynamicBassEnabled() {
        return this.dynamicBassEnabled;
    }

    @Override
    public void setVolumeBoost(int percent) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.i(TAG, "setVolumeBoost:" + percent);
        }
        // Energy is written even when percent is zero or negative; only the enabled state depends
        // on the sign.
        this.volumeBoostEffect.setEnabled(percent > 0);
        this.volumeBoostEffect.setEnergy(percent);
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        if (KGPlayerLog.inDebug()) {
            KGPlayerLog.d(TAG, "setVirtualizerEnabled:" + enabled);
        }
        // The flag is kept in step with the effect so isVirtualizerEnabled reports the requested
        // state.
        this.virtualizerEnabled = enabled;
        this.virtualizerEffect.setEnabled(enabled);
    }
}
