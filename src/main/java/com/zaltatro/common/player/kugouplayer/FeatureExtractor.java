/*
 * Runs a native extraction from a source path to a destination path. create returns null unless
 * LibraryManager loads the library. The constructor hands native_setup a weak reference,
 * startExtract and stopExtract return native status codes, and release frees the native side.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;

import java.lang.ref.WeakReference;

public class FeatureExtractor {
	public long mNativeContext;

	public FeatureExtractor() {
		mNativeContext = 0;
		native_setup(new WeakReference<FeatureExtractor>(this));
	}

	public static FeatureExtractor create(Context context) {
		return LibraryManager.loadLibrary(context) ? new FeatureExtractor() : null;
	}

	public void release() {
		native_release();
	}

	public int startExtract(String from, String to) {
		return native_start_extract(from, to);
	}

	public int stopExtract() {
		return native_stop_extract();
	}

	public final native void native_setup(Object object_ref);
	public final native void native_release();
	public final native int native_start_extract(String from, String to);
	public final native int native_stop_extract();
}
