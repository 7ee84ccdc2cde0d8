/*
 * Maps an integer effect type to the native library that implements it, loads that library at most
 * once successfully per process, and then asks the matching native factory for an instance handle.
 * The outcome of each load is cached per library in a shared static map, and every access to the
 * map is synchronized on the map itself. instance returns 0 when the type is unknown, when the
 * library fails to load, or when the library has no factory branch in the switch.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import android.content.Context;

import com.zaltatro.player.util.KGPlayerLog;

import f.f.b.b.EffectLibrary;
import f.f.b.b.LibraryLoader;

import java.util.HashMap;
import java.util.Map;

public class EffectInstanceCreator {
	/**
	 * Keyed by library, not by effect type, so all effect types served by one library share a
	 * single load record.
	 */
	private static final Map<EffectLibrary, LoadLibResult> mMapLibLoadSuccess = new HashMap<EffectLibrary, LoadLibResult>();
	public static class LoadLibResult {
		public boolean loadSuccess = false;
		public boolean haveSendFailToSrv = false;
	}
	
	public static long instance(Context ctx, int effectType, byte[] extraData) {
		if (loadLibrary(ctx, effectType)) {
			EffectLibrary el = querySOByEffectType(effectType);
			if (el != null) {
				switch (el) {
				case LIB_EFFECT0:
					return createEffectInstance0(effectType, extraData);
				case LIB_VIPER4ANDROID:
					return createEffectInstance_viper4android(effectType, extraData);
				default:
					break;
				}
			}
		}
		return 0;
	}
	
	public static boolean loadLibrary(Context ctx, int effectType) {
		EffectLibrary el = querySOByEffectType(effectType);
		if (el != null) {
			LoadLibResult loadResult = null;
			boolean isLoaded = false;
			synchronized(mMapLibLoadSuccess) {
				loadResult = mMapLibLoadSuccess.get(el);
				if (loadResult != null && loadResult.loadSuccess)
					isLoaded = true;
			}
			if (isLoaded) {
				return true;
			}
			
			// The load call runs outside the lock, and a success always stores a fresh result with
			// loadSuccess true.
			try {
				LibraryLoader.load(ctx.getApplicationContext(), el);
				KGPlayerLog.d("EffectInstanceCreator", el.getLibName() + " loaded!");
				synchronized(mMapLibLoadSuccess) {
					loadResult = new LoadLibResult();
					loadResult.loadSuccess = true;
					mMapLibLoadSuccess.put(el, loadResult);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// A failure stores a new false entry only when no entry existed. Because only
				// loadSuccess short-circuits above, a later call for the same library still
				// attempts the load again.
				if (loadResult == null) {
					synchronized(mMapLibLoadSuccess) {
						loadResult = new LoadLibResult();
						loadResult.loadSuccess = false;
						loadResult.haveSendFailToSrv = false;
						mMapLibLoadSuccess.put(el, loadResult);
				    }
				}
			}
			// haveSendFailToSrv is set to true on the first failure for a library and stays true,
			// so this branch runs once per library.
			if (loadResult.loadSuccess == false && loadResult.haveSendFailToSrv == false) {
				synchronized(mMapLibLoadSuccess) {
					loadResult.haveSendFailToSrv = true;
					mMapLibLoadSuccess.put(el, loadResult);
			    }
			}
		}
		return false;
	}
	
	/**
	 * Type 17 maps to LIB_VIPER4ANDROID. Types 0, 1, 2, 6, 8, 16, 18 to 21 and 23 to 26 map to
	 * LIB_EFFECT0. Any other value, such as 22, gives null, which makes loadLibrary return false
	 * and instance return 0.
	 */
	private static EffectLibrary querySOByEffectType(int effectType) {
		switch (effectType) {
		case 0:
		case 1:
		case 2:
		case 6:
		case 8:
		case 16:
		case 18:
		case 19:
		case 20:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
			return EffectLibrary.LIB_EFFECT0;
		case 17:
			return EffectLibrary.LIB_VIPER4ANDROID;
		default:
			return null;
		}
	}
	
	private native static long createEffectInstance0(int effectType, byte[] extraData);
	private native static long createEffectInstance_viper4android(int effectType, byte[] extraData);
}
