/*
 * Opens the home screen with Danish stored, taps the pop button, and checks that the tap sound was
 * played and the submit sound was not.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

/** Job 10: the click sounds (the submit sound: SongScreenTest). */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

	@Test
	public void aTapPlaysTheTapSound() throws Exception {
		Device.setUp("dk");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowSoundPool sounds = shadowOf(Effects.getInstance().soundPool);
		// Clearing first means the checks below see only what the click played.
		sounds.clearPlayed();

		home.findViewById(R.id.popBT).performClick();

		assertTrue(sounds.wasResourcePlayed(R.raw.effect_tap));
		assertFalse(sounds.wasResourcePlayed(R.raw.effect_submit));
	}
}
