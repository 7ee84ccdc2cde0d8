/*
 * Wraps native effect type 0 as a ten-band equalizer with a separate preamp value. Both setters
 * discard the effect's status code.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class IIREqualizer extends AudioEffect {
	public static final int IIREQ_BAND_NUM = 10;
	private static final int PARAM_IIREQUALIZER_PRESET_ID = 0;
	private static final int PARAM_IIREQUALIZER_PREAMP_ID = 1;

	public IIREqualizer() {
		super(0);
	}
	
	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}
	
	/**
	 * Arrays whose length is not exactly IIREQ_BAND_NUM are silently ignored. A null array throws
	 * NullPointerException when its length is read.
	 */
	public void setEQValue(int[] bands) {
		if (bands.length == IIREQ_BAND_NUM)
			setParameter(PARAM_IIREQUALIZER_PRESET_ID, bands);
	}
	
	public void setPreAmp(int value) {
		setParameter(PARAM_IIREQUALIZER_PREAMP_ID, value);
	}

};
