/*
 * Wraps native effect type 2 with three float settings. Each setting is multiplied by 100 and
 * truncated to an int before being sent. The constructor applies defaults of surround 1, ratio 2
 * and max gain 8.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class SurroundAndVolume extends AudioEffect {
	private static final int PARAM_SURROUNDANDVOLUME_PRESET_ID = 0;
	private static final int PARAM_SURROUNDANDVOLUME_RATIO_ID = 1;
	private static final int PARAM_SURROUNDANDVOLUME_GAIN_ID = 2;
	
	public SurroundAndVolume() {
		super(2);
		
		this.setSurroundValue(1);
		this.setVolumeRatio(2f);
		this.setVolumeMaxGain(8.0f);
	}
	
	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}
	
	/**
	 * For example, 0.756f becomes 75, because the int cast truncates 75.6 toward zero. The same
	 * scaling applies to the two setters below.
	 */
	public int setSurroundValue(float value) {
		return setParameter(PARAM_SURROUNDANDVOLUME_PRESET_ID, (int)(value * 100));
	}
	
	public int setVolumeRatio(float value) {
		return setParameter(PARAM_SURROUNDANDVOLUME_RATIO_ID, (int)(value * 100));
	}
	
	public int setVolumeMaxGain(float value) {
		return setParameter(PARAM_SURROUNDANDVOLUME_GAIN_ID, (int)(value * 100));
	}
};
