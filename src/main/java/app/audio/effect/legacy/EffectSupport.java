/*
 * Records which platform audio effects exist and who implements them, using static flags. The
 * flags stay false until scanEffects runs. They are only ever set to true, so a repeated scan can
 * add support but never remove it. The controllers read hasBassBoost, hasVirtualizer and
 * hasQualcommEffect to choose between the system effect and the player's own effect.
 */
package app.audio.effect.legacy;

import android.media.audiofx.AudioEffect;

import java.util.UUID;

public class EffectSupport {
    public static final String BASS_BOOST_UUID = "0634f220-ddd4-11db-a0fc-0002a5d5c51b";
    public static final int TYPE_BASS_BOOST = 1;
    public static final String VIRTUALIZER_UUID = "37cc2c00-dddd-11db-8577-0002a5d5c51b";
    public static final int TYPE_VIRTUALIZER = 2;
    public static final int TYPE_EQUALIZER = 3;
    public static final String QUALCOMM_IMPLEMENTOR = "Qualcomm Technologies, Inc.";
    public static final int TYPE_VOLUME_BOOST = 4;
    private static boolean bassBoostQualcomm;
    private static boolean hasBassBoost;
    private static boolean hasVirtualizer;
    private static boolean virtualizerQualcomm;

    // 查询系统音效，记录BassBoost/Virtualizer是否存在以及是否由高通实现。
    public static void scanEffects() {
        // Any Exception or Error stops the scan silently. Flags set for descriptors already
        // processed are kept, and the rest stay false.
        try {
            Class<?> audioEffect = Class.forName("android.media.audiofx.AudioEffect");
            // queryEffects is static, so the receiver passed to invoke plays no part.
            Object descriptors = audioEffect.getDeclaredMethod("queryEffects").invoke(audioEffect);
            for (AudioEffect.Descriptor descriptor : (AudioEffect.Descriptor[]) descriptors) {
                UUID descType = (UUID) descriptor.getClass().getField("type").get(descriptor);
                String implementor = (String) descriptor.getClass().getField("implementor").get(descriptor);
                // The UUID text is lower-cased before matching because the constants are written
                // in lower case.
                if (descType.toString().toLowerCase().equals(BASS_BOOST_UUID)) {
                    hasBassBoost = true;
                    // The implementor is compared exactly, including case and punctuation, against
                    // QUALCOMM_IMPLEMENTOR.
                    if (implementor.equals(QUALCOMM_IMPLEMENTOR)) {
                        bassBoostQualcomm = true;
                    }
                } else if (descType.toString().toLowerCase().equals(VIRTUALIZER_UUID)) {
                    hasVirtualizer = true;
                    if (implementor.equals(QUALCOMM_IMPLEMENTOR)) {
                        virtualizerQualcomm = true;
                    }
                }
            }
        } catch (Exception | Error ignore) {
        }
    }

    public static boolean hasQualcommEffect() {
        // True if either effect matches, so the virtualizer takes the system path even when only
        // the bass boost matched the implementor.
        return bassBoostQualcomm || virtualizerQualcomm;
    }

    public static boolean hasBassBoost() {
        return hasBassBoost;
    }

    public static boolean hasVirtualizer() {
        return hasVirtualizer;
    }
}
