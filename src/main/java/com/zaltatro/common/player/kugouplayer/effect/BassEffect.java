/*
 * Wraps native effect type 1 and exposes two independent on/off switches, dynamic bass and clear
 * voice. Each switch is sent as integer 1 or 0 to its own parameter id, and the effect's status
 * code is returned.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class BassEffect extends AudioEffect {
	private static final int PARAM_BASS_DB_ID      = 0;
	private static final int PARAM_BASS_CV_ID      = 1;

	public BassEffect() {
		super(1);
	}

	public int enableClearVoice(boolean enable) {
		return setParameter(PARAM_BASS_CV_ID, enable ? 1 : 0);
	}

	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}

	public int enableDynamicBass(boolean enable) {
		return setParameter(PARAM_BASS_DB_ID, enable ? 1 : 0);
	}
};
