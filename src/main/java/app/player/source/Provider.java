/*
 * Supplies a value on demand; RecorderWrapper.waitUntil polls one as its wait condition.
 */
package app.player.source;

public interface Provider<T> {
    T get();
}
