/*
 * Binds ReflectiveAudioEffect to the platform BassBoost class, passing priority and session id
 * through unchanged.
 */
package app.audio.effect.legacy;

public class ReflectiveBassBoost extends ReflectiveAudioEffect {
    public ReflectiveBassBoost(int priority, int sessionId) {
        super("android.media.audiofx.BassBoost", priority, sessionId);
    }
}
