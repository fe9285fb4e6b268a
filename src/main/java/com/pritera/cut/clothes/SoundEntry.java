/*
 * Pairs a SoundPool sound id with the stream id of its last play.
 */
package com.pritera.cut.clothes;

class SoundEntry {
	public int soundId;
	public int streamId;
	public SoundEntry() {
		// -1 means not loaded or not played yet; SoundManager fills both in load and play.
		soundId = -1;
		streamId = -1;
	}
}
