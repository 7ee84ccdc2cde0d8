package com.zaltatro.common.player.kugouplayer.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * One engine effect of a given type: its enabled flag and the parameter values set on it, which a
 * player or recorder reads when the effect is added. Setters return 0 on success, -1 once released.
 */
public class AudioEffect {

	protected final int type;
	private boolean enabled;
	private boolean released;
	private final Map<Integer, byte[]> params = new HashMap<Integer, byte[]>();

	public AudioEffect(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public int setEnabled(boolean enabled) {
		if (released)
			return -1;
		this.enabled = enabled;
		return 0;
	}

	public int setParameter(int param, int value) {
		return setParameter(param, new int[] {value});
	}

	public int setParameter(int param, int[] values) {
		ByteBuffer buf = ByteBuffer.allocate(values.length * 4).order(ByteOrder.nativeOrder());
		for (int v : values)
			buf.putInt(v);
		return setParameter(param, buf.array());
	}

	public int setParameter(int param, byte[] value) {
		if (released)
			return -1;
		params.put(param, value);
		return 0;
	}

	/**
	 * The bytes last set under param, or null. extra selects nothing here.
	 */
	public byte[] getParameter(int param, int extra) {
		return params.get(param);
	}

	/** Native-order bytes of the floats. */
	public byte[] floatArrayToByteArray(float[] values) {
		ByteBuffer buf = ByteBuffer.allocate(values.length * 4).order(ByteOrder.nativeOrder());
		for (float v : values)
			buf.putFloat(v);
		return buf.array();
	}

	public void release() {
		released = true;
		params.clear();
	}
}
