/*
 * Wraps native effect type 18, which EffectInstanceCreator assigns to LIB_EFFECT0 rather than to
 * LIB_VIPER4ANDROID. Each float setting is wrapped in a one-element float array and turned into
 * bytes by the inherited floatArrayToByteArray. setConfigChannel instead packs one channel's gain,
 * delay, phase and width into a little-endian record. Every setter returns the effect's status
 * code.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ViPERAtomsSurroundEffect extends AudioEffect {

	public static final int PARAM_VIPER_ATOMS_SURROUND_SET_LFEFrequency = 0;
	public static final int PARAM_VIPER_ATOMS_SURROUND_SET_CenterGain = 1;
	public static final int PARAM_VIPER_ATOMS_SURROUND_SET_OverallGain = 2;
	public static final int PARAM_VIPER_ATOMS_SURROUND_SET_FrontWidth = 3;
	public static final int PARAM_VIPER_ATOMS_SURROUND_SET_AmbientWidth = 4;
	public static final int PARAM_VIPER_ATOMS_SURROUND_SET_ConfigChannel = 5;
	
	/** [gain][delay][phase][chn] **/
	public static final int kChannel_FrontLeft = 0;
	public static final int kChannel_FrontRight = 1;
	public static final int kChannel_Center = 2;
	public static final int kChannel_LFE = 3;
	public static final int kChannel_RearLeft = 4;
	public static final int kChannel_RearRight = 5;
	
	public ViPERAtomsSurroundEffect() {
		super(18);
	}
	
	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}
	
	/**
	 * The value is wrapped in a single-element array because floatArrayToByteArray takes an array.
	 * The four setters below follow the same pattern, each under its own parameter id.
	 */
	public int setLFEFrequency(float value) {
		return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_LFEFrequency, floatArrayToByteArray(new float[]{value}));
	}
	
	public int setCenterGain(float value) {
		return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_CenterGain, floatArrayToByteArray(new float[]{value}));
	}
	
	public int setOverallGain(float value) {
		return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_OverallGain, floatArrayToByteArray(new float[]{value}));
	}
	
	public int setFrontWidth(float value) {
		return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_FrontWidth, floatArrayToByteArray(new float[]{value}));
	}
	
	public int setAmbientWidth(float value) {
		return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_AmbientWidth, floatArrayToByteArray(new float[]{value}));
	}
	
	/**
	 * config one channel 
	 **/
	public int setConfigChannel(int gain, int delay, int phase, float chnWidth) {
	    // The buffer is 128 bytes, but only the first 16 are written (three ints, then one float).
	    // The whole array is passed on, so bytes 16 to 127 stay zero.
	    ByteBuffer buffer = ByteBuffer.allocate(128);
	    // The byte order here is fixed to little-endian, whereas RtReMixerEffect uses the
	    // platform's native order.
	    buffer.order(ByteOrder.LITTLE_ENDIAN);
	    buffer.putInt(gain);
	    buffer.putInt(delay);
	    buffer.putInt(phase);
	    buffer.putFloat(chnWidth);
		return setParameter(PARAM_VIPER_ATOMS_SURROUND_SET_ConfigChannel, buffer.array());
	}
}
