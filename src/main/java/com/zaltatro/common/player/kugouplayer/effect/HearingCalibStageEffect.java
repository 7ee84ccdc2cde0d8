/*
 * Drives native effect type 20 through a staged sequence: enter one of three stages, send a
 * selection value, send a string as bytes for saving coefficients, or reset. Each call returns the
 * effect's status code, or -99 for input rejected here.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class HearingCalibStageEffect extends AudioEffect {
	public static final int PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_1 = 0;
	public static final int PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_2 = 1;
	public static final int PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_3 = 2;
	public static final int PARAM_HEARINGCALIBSTAGE_STAGE_SELECT  = 3;
	public static final int PARAM_HEARINGCALIBSTAGE_SAVE_COEFFS   = 4;
	public static final int PARAM_HEARINGCALIBSTAGE_RESET = 5;
	
	public HearingCalibStageEffect() {
		super(20);
	}
	
	/**
	 * Only stages 1 to 3 are accepted, and each maps to its own parameter id with a placeholder
	 * value of 0. Any other stage, such as 0 or 4, returns -99 without touching the effect.
	 */
	public int enterStage(int stage) {
		switch(stage) {
		case 1:
			return setParameter(PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_1, 0);
		case 2:
			return setParameter(PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_2, 0);
		case 3:
			return setParameter(PARAM_HEARINGCALIBSTAGE_ENTER_STAGE_3, 0);
		default:
			return -99;
		}
	}
	
	public int stageSetValue(int value) {
		return setParameter(PARAM_HEARINGCALIBSTAGE_STAGE_SELECT, value);
	}
	
	/**
	 * The string is sent as default-charset bytes. A null string returns -99 before any call to
	 * the effect.
	 */
	public int saveCoeffsToFile(String jsonFile) {
		byte[] filedata = jsonFile != null ? jsonFile.getBytes() : null;
		if (filedata == null)
			return -99;
		return setParameter(PARAM_HEARINGCALIBSTAGE_SAVE_COEFFS, filedata);
	}
	
	public int resetStage() {
		return setParameter(PARAM_HEARINGCALIBSTAGE_RESET, 0);
	}
	
	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}
};
