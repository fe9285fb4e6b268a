package com.pritera.cut.clothes;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

/** Simple wrapper around SoundPool 
 * 
 *
 */
public class SoundManager {
	private SoundPool pool;
	private Context context;
	/**
	 * Maps caller ids to SoundEntry objects.
	 */
	private SparseArray sounds;
	private boolean enabled;
	
	public SoundManager(int maxStreams,Context context) {
		pool = new SoundPool(maxStreams,AudioManager.STREAM_MUSIC,0);
		this.context = context;
		enabled = true;
		sounds = new SparseArray();
	}
	
	/** Release SoundPool resources */
	public void release() {
		pool.release();
	}
	
	/** Load sound from the resources
	 * @param id unique id of the sound (to be used to play)
	 * @param resId RESOURCE id to load sound from
	 */
	public void load(int id, int resId) {
		SoundEntry entry = new SoundEntry();
		// Loading is asynchronous, so playing right after load may produce no sound.
		entry.soundId = pool.load(context, resId, 0);
		sounds.append(id,entry);
		
	}
	
	/** Play sound 
	 * @param id id to play
	 * @param loop number of times to loop
	 */
	public void play(int id,int loop) {
		// An unknown id makes entry null and throws.
		if (enabled) {
			SoundEntry entry = (SoundEntry) sounds.get(id);
			entry.streamId = pool.play(entry.soundId,1f,1f,0,loop,1f);
		}
	}

}
