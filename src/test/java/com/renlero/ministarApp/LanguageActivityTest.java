/*
 * Tests the first start. With no stored language, the picker stores the pick in the
 * LanguesSelected preferences and in the application, then opens the how-to with flag "0". A
 * Norwegian device locale stores "no" by itself, and a stored language skips the picker. Other
 * tests reuse storedLanguage and assertOpened.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.renlero.global.MiniStar;

/** Job 1: the start and the first language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

	/**
	 * An empty string means no language is stored.
	 */
	static String storedLanguage() {
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("LanguesSelected", Context.MODE_PRIVATE).getString("Language", "");
	}

	/**
	 * Takes the next start from the queue, so each call checks one start in order; a null flag
	 * means the intent carries no flag extra.
	 */
	static void assertOpened(Activity from, Class<?> screen, String flag) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(flag, next.getStringExtra("flag"));
	}

	@Test
	public void firstPickStoresTheLanguageAndOpensTheHowTo() throws Exception {
		Device.setUp(null);
		LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();

		picker.findViewById(R.id.svergieBtn).performClick();

		assertEquals("se", storedLanguage());
		assertEquals("se", ((MiniStar) picker.getApplication()).getLanguage());
		assertOpened(picker, InfoActivityNew.class, "0");
		assertTrue(picker.isFinishing());
	}

	@Test
	@Config(qualifiers = "nb-rNO")
	public void aNorwegianDeviceStartsInNorwegianAndKeepsALaterPick() throws Exception {
		Device.setUp(null);
		// Under the nb-rNO locale, "no" is stored even though Device.setUp was given no language.
		MiniStar application = (MiniStar) RuntimeEnvironment.getApplication();
		assertEquals("no", storedLanguage());

		LanguageActivity start = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		assertOpened(start, InfoActivityNew.class, "0");

		application.setLanguage("se");
		// A configuration change after a pick must not bring back the locale's language.
		application.onConfigurationChanged(application.getResources().getConfiguration());
		assertEquals("se", application.getLanguage());
	}

	@Test
	public void storedLanguageIsRestoredAndSkipsThePicker() throws Exception {
		Device.setUp(null);
		MiniStar application = (MiniStar) RuntimeEnvironment.getApplication();
		application.getSharedPreferences("LanguesSelected", Context.MODE_PRIVATE).edit()
				.putString("Language", "no").commit();
		// onCreate runs again so the application reads the language just written.
		application.onCreate();
		assertEquals("no", application.getLanguage());

		LanguageActivity start = Robolectric.buildActivity(LanguageActivity.class).setup().get();

		// The picker's buttons are not laid out when a language is stored.
		assertNull(start.findViewById(R.id.danmarkBtn));
		assertOpened(start, InfoActivityNew.class, "0");
		assertTrue(start.isFinishing());
	}
}
