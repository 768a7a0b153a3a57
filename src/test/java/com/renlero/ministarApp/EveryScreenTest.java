/*
 * For each of three languages, stores its code and builds every screen with the extras it reads.
 * For the three song screens, it compares each copied audio file in the Ministar folder byte for
 * byte with its raw resource.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every screen finds its resources in each language; each song screen copies its audio. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {

	@Test
	public void everyScreenOpensInEachLanguage() throws Exception {
		// screens[i] is the intent for types[i], so both arrays must keep the same order.
		Intent[] screens = { new Intent().putExtra("ChangeLanguage", true),
				new Intent().putExtra("flag", "1"), new Intent(), new Intent(), new Intent(),
				new Intent().putExtra("title", "Andet").putExtra("message", "Tekst"), new Intent(),
				new Intent(), new Intent() };
		Class<?>[] types = { LanguageActivity.class, InfoActivityNew.class, SplashScreen.class,
				MainActivity.class, InformationActivity.class, WebInformationActivity.class,
				OriginalActivity.class, PopActivity.class, ReggaeActivity.class };
		// Each pair is the stored code and the suffix of that language's raw song resource.
		String[][] languages = { { "dk", "da" }, { "se", "sv" }, { "no", "no" } };
		for (String[] language : languages) {
			Device.setUp(language[0]);
			for (int i = 0; i < types.length; i++) {
				Activity screen = Robolectric
						.buildActivity(types[i].asSubclass(Activity.class), screens[i]).setup().get();
				// Indexes 6 to 8 are the song screens. For ReggaeActivity in Norwegian, raw
				// reggaesong_no must match reggaesong.mp3.
				if (i >= 6) {
					String song = types[i].getSimpleName().replace("Activity", "").toLowerCase();
					assertCopied(screen, song + "singback", song + "singback.mp3");
					assertCopied(screen, song + "song_" + language[1], song + "song.mp3");
				}
			}
		}
	}

	/**
	 * Finds the raw resource by name in the screen's package and compares its bytes with the file.
	 */
	private static void assertCopied(Activity screen, String resource, String file) throws Exception {
		int id = screen.getResources().getIdentifier(resource, "raw", screen.getPackageName());
		try (InputStream raw = screen.getResources().openRawResource(id)) {
			assertArrayEquals(raw.readAllBytes(),
					Files.readAllBytes(new File(Device.MINISTAR, file).toPath()));
		}
	}
}
