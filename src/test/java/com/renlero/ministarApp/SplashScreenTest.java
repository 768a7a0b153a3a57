package com.renlero.ministarApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private static SplashScreen open(Intent intent) {
		return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
	}

	@Test
	public void opensTheHomeMenuAfterOneAndAHalfSeconds() throws Exception {
		Device.setUp("no");
		SplashScreen splash = open(new Intent());
		assertEquals(R.drawable.bg_splash_ringo,
				InfoActivityNewTest.drawableOf(splash.findViewById(R.id.splashbg)));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		LanguageActivityTest.assertOpened(splash, MainActivity.class, "0");
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theFlagPicksTheBackgroundBeforeTheLanguage() throws Exception {
		Device.setUp("no");
		int[] backgrounds = { R.drawable.bg_splash_lege, R.drawable.bg_splash_lekia,
				R.drawable.bg_splash_ringo };
		for (int flag = 0; flag < 3; flag++) {
			SplashScreen splash = open(new Intent().putExtra("flag", String.valueOf(flag)));
			assertEquals(backgrounds[flag],
					InfoActivityNewTest.drawableOf(splash.findViewById(R.id.splashbg)));
		}
		Device.setUp("se");
		assertEquals(R.drawable.bg_splash_lekia,
				InfoActivityNewTest.drawableOf(open(new Intent()).findViewById(R.id.splashbg)));
	}
}
