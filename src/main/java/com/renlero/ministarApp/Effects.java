package com.renlero.ministarApp;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The click sounds, shared by every screen. Sound 1 is played on submit, sound 2 on every other
 * tap.
 */
public class Effects {

	private static Effects instance;
	SoundPool soundPool;
	private final SparseIntArray soundIds = new SparseIntArray();

	public static synchronized Effects getInstance() {
		if (instance == null) {
			instance = new Effects();
		}
		return instance;
	}

	/**
	 * Loads the two sounds the first time a screen calls it; later calls find them ready.
	 */
	public void init(Context context) {
		if (soundPool != null) {
			return;
		}
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		Context appContext = context.getApplicationContext();
		soundIds.put(1, soundPool.load(appContext, R.raw.effect_submit, 1));
		soundIds.put(2, soundPool.load(appContext, R.raw.effect_tap, 1));
	}

	public void playSound(int sound) {
		soundPool.play(soundIds.get(sound), 1f, 1f, 1, 0, 1f);
	}
}
