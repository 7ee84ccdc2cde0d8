/*
 * Wraps native effect type 21 with seven float settings and one reset command. Every float setting
 * goes through setFloatParam, which encodes it as a one-element float array turned into bytes. All
 * of these setters return void, discarding the native status code.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class VinylEngineEffect extends AudioEffect {
	private static final int PARAM_SetStyle = 0;
	private static final int PARAM_SetYear = 1;
	private static final int PARAM_SetRPM = 2;
	private static final int PARAM_SetWarp = 3;
	private static final int PARAM_SetDirt = 4;
	private static final int PARAM_SetWear = 5;
	private static final int PARAM_Reset = 6;
	private static final int PARAM_SetDiscYear = 7;

	public VinylEngineEffect() {
		super(21);
	}

	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}

	/**
	 * Keeps a single encoding path so that every float parameter reaches the effect in the same
	 * byte form.
	 */
	private void setFloatParam(int paramID, float value) {
		setParameter(paramID, 
			floatArrayToByteArray(new float[]{value}));
	}

	public void setStyle(float value) {
		setFloatParam(PARAM_SetStyle, value);
	}

	public void setYear(float value) {
		setFloatParam(PARAM_SetYear, value);
	}

	public void setRPM(float value) {
		setFloatParam(PARAM_SetRPM, value);
	}

	public void setWarp(float value) {
		setFloatParam(PARAM_SetWarp, value);
	}

	public void setDirt(float value) {
		setFloatParam(PARAM_SetDirt, value);
	}

	public void setWear(float value) {
		setFloatParam(PARAM_SetWear, value);
	}

	/**
	 * Reset uses the integer overload with a value of 0 instead of the float encoding used by the
	 * other commands.
	 */
	public void resetToDefault() {
		setParameter(PARAM_Reset, 0);
	}

	public void setDiscYear(float value) {
		setFloatParam(PARAM_SetDiscYear, value);
	}
}
