/*
 * Wraps native effect type 19. loadCoeffs sends a string as default-charset bytes and setLevel
 * sends an integer level. A null string returns -99 without calling the effect.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class HearingCalibEffect extends AudioEffect {
	public static final int PARAM_HEARINGCALIB_LOADCOEFFS = 0;
	public static final int PARAM_HEARINGPROT_SET_LEVEL = 1;
	
	public HearingCalibEffect() {
		super(19);
	}
	
	public int loadCoeffs(String jsonFile) {
		byte[] filedata = jsonFile != null ? jsonFile.getBytes() : null;
		if (filedata == null)
			return -99;
		return setParameter(PARAM_HEARINGCALIB_LOADCOEFFS, filedata);
	}
	
	public int setLevel(int level) {
		return setParameter(PARAM_HEARINGPROT_SET_LEVEL, level);
	}

	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}
}
