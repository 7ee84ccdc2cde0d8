/*
 * Holds a level and a set of equalizer bands. isModified compares the bands with ten zero
 * defaults.
 */
package app.audio.effect.legacy;

public class EqualizerSettings {
    private static final String TAG = "Equalizer";

    private final int[] defaultBands = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private int level = 0;
    private int[] bands = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    private boolean bandsEqual(int[] preset1,int[] preset2) {
        int i = 0;
        // Only the shorter length is compared, so an empty array counts as equal and is not
        // modified.
        int length = preset1.length < preset2.length ? preset1.length : preset2.length;
        while (i != length) {
            if (preset1[i] != preset2[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBands(int[] bands) {
        // The array is stored as given. A null argument makes isModified throw
        // NullPointerException.
        this.bands = bands;
    }

    public int[] getBands() {
        return bands;
    }

    public int getLevel() {
        return level;
    }

    public boolean isModified() {
        return !bandsEqual(bands,defaultBands);
    }
}
