/*
 * Callbacks a Recorder reports to: preparation, recording start and completion, plus errors and
 * info that carry two integer codes.
 */
package com.zaltatro.common.player.kugouplayer;

import app.player.source.Recorder;

public interface IRecorderListener {
	void onPrepared(Recorder mp);

	void onError(Recorder mp, int what, int extra);

	void onInfo(Recorder mp, int what, int extra);

	void onCompletion(Recorder mp);
	
	void onStartRecord(Recorder mp);
}
