/*
 * Tests the settings screen against a contest server on a free port. The screen's page address is
 * replaced after setup, so requests go to that server. Page items open WebInformationActivity with
 * a title and text. A reply without the page only closes the loading dialog, offline items show a
 * toast, and the language item reopens the picker.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import contest.ContestServer;

/** Job 6, the information pages, and job 2, the change of language. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ContestServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server take any free port; it gets this test's temporary folder.
		server = new ContestServer(0, folder.getRoot());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private InformationActivity open(String language) throws Exception {
		Device.setUp(language);
		InformationActivity information = Robolectric.buildActivity(InformationActivity.class).setup()
				.get();
		// The address is set after setup, so only requests from later taps use it.
		information.SubmitsettingseventUrl = "http://127.0.0.1:" + server.getPort()
				+ "/static_page_webservice.php/";
		return information;
	}

	/**
	 * Clearing the active network makes a check like Utils.isConnectingToInternet return false,
	 * because it needs non-null network info.
	 */
	static void disconnect() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void itemsShowTheServicesPagesInTheChosenLanguage() throws Exception {
		final InformationActivity information = open("se");
		int[] items = { R.id.imgsetting1, R.id.txtsetting2, R.id.imgsetting4 };
		String[][] pages = { { "Om Mini Star", "Mini Star är en sångtävling för barn." },
				{ "Tävlingsregler", "Du kan delta med en inspelning per sång." },
				{ "Annat", "Frågor? Skriv till butiken." } };
		Intent page = null;
		for (int i = 0; i < items.length; i++) {
			information.findViewById(items[i]).performClick();
			// The reply comes back asynchronously, so the test runs the looper until an activity
			// start is queued.
			Device.waitFor(() -> shadowOf(information).peekNextStartedActivity() != null);
			page = shadowOf(information).getNextStartedActivity();
			assertEquals(WebInformationActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(pages[i][0], page.getStringExtra("title"));
			// Only the start of the text is compared, and the first argument prints the whole text
			// on failure.
			assertTrue(page.getStringExtra("message"), page.getStringExtra("message").startsWith(pages[i][1]));
			// The message must contain no paragraph tags.
			assertFalse(page.getStringExtra("message").contains("<p>"));
		}

		// The last intent, for the third item, is opened to check that the page screen shows its
		// extras and that its home icon closes it.
		WebInformationActivity shown = Robolectric.buildActivity(WebInformationActivity.class, page)
				.setup().get();
		assertEquals("Annat", ((TextView) shown.findViewById(R.id.settings_om_title)).getText().toString());
		assertTrue(((TextView) shown.findViewById(R.id.settings_om_content)).getText().toString()
				.startsWith("Frågor?"));
		shown.findViewById(R.id.home_setting_om).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void aReplyWithoutThePageClosesTheLoadingDialog() throws Exception {
		final InformationActivity information = open("dk");
		// This reply has an Error key and no page, so the loading dialog must close and no page
		// may open.
		HttpServer lacking = Device.serverReplying("{\"Error\":\"no such page\"}");
		information.SubmitsettingseventUrl = "http://127.0.0.1:" + lacking.getAddress().getPort() + "/";
		try {
			information.findViewById(R.id.imgsetting1).performClick();
			Device.waitFor(() -> !information.progressDialog.isShowing());
			assertNull(shadowOf(information).getNextStartedActivity());
		} finally {
			// Stopping with delay 0 closes the server at once, even if an assertion failed.
			lacking.stop(0);
		}
	}

	@Test
	public void withNoConnectionTheFirstTwoItemsSayOffline() throws Exception {
		InformationActivity information = open("dk");
		disconnect();
		for (int item : new int[] { R.id.txtsetting1, R.id.imgsetting2 }) {
			information.findViewById(item).performClick();
			// Both items show the Danish offline text as a toast and open no dialog.
			assertEquals("Ingen internetforbindelse", ShadowToast.getTextOfLatestToast());
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void languageItemOpensThePickerAndAPickRestartsAtTheSplash() throws Exception {
		InformationActivity information = open("se");
		information.findViewById(R.id.txtsetting3).performClick();
		Intent change = shadowOf(information).getNextStartedActivity();
		assertTrue(change.getBooleanExtra("ChangeLanguage", false));
		// The settings screen finishes when it opens the picker.
		assertTrue(information.isFinishing());

		LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, change).setup()
				.get();
		picker.findViewById(R.id.norgeBtn).performClick();

		assertEquals("no", LanguageActivityTest.storedLanguage());
		LanguageActivityTest.assertOpened(picker, SplashScreen.class, null);
	}
}
