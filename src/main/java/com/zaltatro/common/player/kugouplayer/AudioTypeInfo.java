package com.zaltatro.common.player.kugouplayer;

/**
 * Audio format details of a source. MediaSource2 only carries it.
 */
public class AudioTypeInfo {
}
