package com.zaltatro.common.player.kgplayer;

/**
 * An opened media stream handed to the engine in place of a path. MediaSource2 only carries it.
 */
public class PlayStream {
}
