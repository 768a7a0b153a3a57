/*
 * Opens the home screen with Swedish stored and checks that the title and bottom pictures are the
 * Swedish ones. It then taps each button and checks which screen starts and its flag extra.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the home menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheLanguagesTitleAndEachButtonOpensItsScreen() throws Exception {
		Device.setUp("se");
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(R.drawable.title_se, InfoActivityNewTest.drawableOf(home.findViewById(R.id.titleName)));
		assertEquals(R.drawable.lege_se, InfoActivityNewTest.drawableOf(home.findViewById(R.id.imgbtm)));

		// Each row is a button id, the screen it must start and the flag it must pass, where null
		// means no flag.
		Object[][] buttons = { { R.id.originalBtn, OriginalActivity.class, "0" },
				{ R.id.reggaeBtn, ReggaeActivity.class, "1" }, { R.id.popBT, PopActivity.class, "0" },
				{ R.id.infoBtn, InfoActivityNew.class, "1" },
				{ R.id.settingsBtn, InformationActivity.class, null } };
		for (Object[] button : buttons) {
			// Each click queues one start, and assertOpened removes it before the next click.
			home.findViewById((Integer) button[0]).performClick();
			LanguageActivityTest.assertOpened(home, (Class<?>) button[1], (String) button[2]);
		}
	}
}
