/*
 * Wraps native effect type 6 as a bass boost. Its single integer level goes through the inherited
 * integer parameter setter under parameter id 0.
 */
package com.zaltatro.common.player.kugouplayer.effect;

public class BassBoostEffect extends AudioEffect {
	private static final int PARAM_BASSBOOST_LEVEL_ID   = 0;

	public BassBoostEffect() {
		super(6);
	}
	
	@Override
	public int setEnabled(boolean enabled) {
		return super.setEnabled(enabled);
	}
	
	public void setLevel(int levelInMills) {
		setParameter(PARAM_BASSBOOST_LEVEL_ID, levelInMills);
	}

};
