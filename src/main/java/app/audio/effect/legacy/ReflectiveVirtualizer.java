/*
 * Binds ReflectiveAudioEffect to the platform Virtualizer class, passing priority and session id
 * through unchanged.
 */
package app.audio.effect.legacy;

public class ReflectiveVirtualizer extends ReflectiveAudioEffect {
    public ReflectiveVirtualizer(int priority, int sessionId) {
        super("android.media.audiofx.Virtualizer", priority, sessionId);
    }
}
