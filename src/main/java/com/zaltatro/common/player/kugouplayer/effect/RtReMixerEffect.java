/*
 * Controls native effect type 23 by packing arguments into native-byte-order buffers. Strings are
 * sent as a 4-byte length followed by UTF-8 bytes, volumes as floats, and BPM replies are read
 * back as ints. Set and get parameter ids overlap numerically (P_SET_PACK_INFO and P_GET_BPM are
 * both 0), so the command depends on whether setParameter or getParameter is called. The string
 * setters return -101 when a required string is null or empty; otherwise every setter returns the
 * effect's status code.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RtReMixerEffect extends AudioEffect {
	public static final Charset PATH_CHARSET	= Charset.forName("UTF-8");

	public static final int P_SET_PACK_INFO         = 0;
	public static final int P_SET_TRACK_INFO        = 1;
	public static final int P_GET_BPM               = 0;
	public static final int P_GET_TRACK_BPM         = 1;
	public static final int P_SET_BPM               = 2;
	public static final int P_SET_SAMPLE_TRACKS_VOLUME = 4;
	public static final int P_CLEAN_SET_TRACK_VOLUME = 5;
	public static final int P_SET_TRACK_VOLUME = 3;

	public RtReMixerEffect() {
		super(23);
	}

	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}

	public int setSampleTracksVolume(float vol) {
		// formats:
		// |4 bytes: float|
		ByteBuffer byteBuffer = ByteBuffer.allocate(4);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.putFloat(vol);
		return setParameter(P_SET_SAMPLE_TRACKS_VOLUME, byteBuffer.array());
	}

	public int setRtReMixerVolume(int trackIdx, float vol) {
		// formats:
		// |4 bytes: track index   | (native order)
		// |4 bytes: value         | (native order)
		final int BUF_SIZE = 8;
		ByteBuffer byteBuffer = ByteBuffer.allocate(BUF_SIZE);
		byteBuffer.order(ByteOrder.nativeOrder());
		byteBuffer.putInt(trackIdx);
		byteBuffer.putFloat(vol);
		return setParameter(P_SET_TRACK_VOLUME, byteBuffer.array());
	}
	
	public int cleanSetVolume() {
		return setParameter(P_CLEAN_SET_TRACK_VOLUME, 0);
	}

	/**
	 * The reply must hold at least three ints. The first two are skipped and the third is
	 * returned. A null or shorter reply gives 0, so a BPM of 0 cannot be told apart from a failed
	 * query.
	 */
	public int getBPM() {
		int ret = 0;
		byte[] val = getParameter(P_GET_BPM, 0);
		if (val != null && val.length >= 12) {
			ByteBuffer buf = ByteBuffer.wrap(val).order(ByteOrder.nativeOrder());
			buf.getInt();
			buf.getInt();
			ret = buf.getInt();
		}
		return ret;
	}
	
	/**
	 * Same reply layout and fallback to 0 as getBPM, but queried under the per-track parameter id.
	 */
	public int getTrackBPM() {
		int ret = 0;
		byte[] val = getParameter(P_GET_TRACK_BPM, 0);
		if (val != null && val.length >= 12) {
			ByteBuffer buf = ByteBuffer.wrap(val).order(ByteOrder.nativeOrder());
			buf.getInt();
			buf.getInt();
			ret = buf.getInt();
		}
		return ret;
	}
	
	public int setBPM(int bpm) {
		return setParameter(P_SET_BPM, bpm);
	}

	public int setPackInfo(String assetPath, String srGroupId, String[] instrGroupIds) {
		// Only the asset path and the source group id are required. A null or empty instrGroupIds
		// array still produces a valid buffer holding just the first two strings.
		if (TextUtils.isEmpty(assetPath) == true || TextUtils.isEmpty(srGroupId) == true)
			return -101;

		// formats:
		// |4 bytes: assetPath len  | 1
		// |      : assetPath       | 
		// |4 bytes: srGroupId len  | 2
		// |      : srGroupId       | 
		// |4 bytes: igr 1 len      | 3
		// |      : igr 1           | 
		// |      : ......          | 4 ...
		byte[] assetPathStrBytes = assetPath.getBytes(PATH_CHARSET);
		byte[] srGroupIdStrBytes = srGroupId.getBytes(PATH_CHARSET);
		
		// For assetPath "a/b" (3 bytes), srGroupId "g1" (2 bytes) and one instrument id "x" (1
		// byte), totalLen is (4+3)+(4+2)+(4+1)=18, exactly what the puts below write.
		int totalLen = 0;
		totalLen += 4/*assetPath len*/ + assetPathStrBytes.length;
		totalLen += 4/*srGroupId len*/ + srGroupIdStrBytes.length;

		List<byte[]> instrGroupIdsStrBytes = new ArrayList<byte[]>();
		if(instrGroupIds != null && instrGroupIds.length > 0) 
		{
			for(String iGroupId: instrGroupIds)
			{
				// A null element in instrGroupIds throws NullPointerException here, before any
				// buffer is allocated.
				byte[] iGroupIdStrBytes = iGroupId.getBytes(PATH_CHARSET);
				instrGroupIdsStrBytes.add(iGroupIdStrBytes);
				totalLen += 4 + iGroupIdStrBytes.length;
			}
		}
		
		// Because totalLen was counted exactly, the backing array returned by array() is
		// completely filled and has no trailing padding.
		ByteBuffer byteBuffer = ByteBuffer.allocate(totalLen);
		byteBuffer.order(ByteOrder.nativeOrder());

		byteBuffer.putInt(assetPathStrBytes.length);
		byteBuffer.put(assetPathStrBytes);
		byteBuffer.putInt(srGroupIdStrBytes.length);
		byteBuffer.put(srGroupIdStrBytes);
		
		for (byte[] iGroupIdBytes: instrGroupIdsStrBytes) 
		{
			byteBuffer.putInt(iGroupIdBytes.length);
			byteBuffer.put(iGroupIdBytes);
		}

		return setParameter(P_SET_PACK_INFO, byteBuffer.array());
	}

	public int setTrackInfo(String trackPathL, String trackPathR, 
		String sampTrackPathL, String sampTrackPathR) {
		// All four paths must be non-empty. They are packed in the order left, right, sample left,
		// sample right, and that order is the layout the effect receives.
		if (TextUtils.isEmpty(trackPathL) == true 
			|| TextUtils.isEmpty(trackPathR) == true
			|| TextUtils.isEmpty(sampTrackPathL) == true
			|| TextUtils.isEmpty(sampTrackPathR) == true) 
			return -101;

		List<byte[]> strBytes = new ArrayList<byte[]>();
		int totalLen = 0;
		for(String trackPath: new String[]{trackPathL, trackPathR, 
			sampTrackPathL, sampTrackPathR}) {
			byte[] pathStrBytes = trackPath.getBytes(PATH_CHARSET);
			strBytes.add(pathStrBytes);
			totalLen += 4 + pathStrBytes.length;
		}

		ByteBuffer byteBuffer = ByteBuffer.allocate(totalLen);
		byteBuffer.order(ByteOrder.nativeOrder());

		for (byte[] pathBytes: strBytes)
		{
			byteBuffer.putInt(pathBytes.length);
			byteBuffer.put(pathBytes);
		}

		return setParameter(P_SET_TRACK_INFO, byteBuffer.array());
	}
	
};
