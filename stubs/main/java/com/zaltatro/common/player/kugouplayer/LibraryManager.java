// Stand-in for the loader of the native engine libraries (not shipped here): it reports no library.
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

public final class LibraryManager {

    private LibraryManager() {
    }

    public static boolean loadLibrary(Context context) {
        return false;
    }
}
