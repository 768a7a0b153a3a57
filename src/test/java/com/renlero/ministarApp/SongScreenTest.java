/*
 * Runs each test on three song screens, each in its own language: Original in Danish, Pop in
 * Swedish and Reggae in Norwegian. A contest server on a free port receives the submits. Every
 * MediaPlayer created is collected so the latest one can be checked. Views are found by role
 * through a per-screen id table. The screen's private fields, such as its submit address and
 * messages, are read and set by reflection. After each tap the main looper is idled.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.sun.net.httpserver.HttpServer;

import contest.ContestServer;

/** Jobs 7 to 9: the song screens, each in one of the three languages. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = ToastShadow.class)
public class SongScreenTest {

	// The views each screen looks up, in this order.
	private static final int PLAY = 0, RECORD = 1, UPLOAD = 2, FORM = 3, RECORD_FIRST = 4, CLOSE = 5,
			DOWN = 6, PICTURE = 7, NAME = 8, EMAIL = 9, PHONE = 10, PLAY_MIX = 11, DELETE = 12,
			SUBMIT = 13, HOME = 14;
	/**
	 * Pop shares Original's ids, while Reggae has its own; each table must follow the order of the
	 * role constants.
	 */
	private static final int[] ORIGINAL_VIEWS = { R.id.playBtnoriginal, R.id.recordBtnOriginal,
			R.id.uploadBtnOriginal, R.id.registerLayoutOriginal, R.id.small_bg_original,
			R.id.record_close_original, R.id.downarrow, R.id.profileImageOriginal, R.id.nameOriginal,
			R.id.emailOriginal, R.id.teleOriginal, R.id.playMixBtnOriginal, R.id.cancelBtnOriginal,
			R.id.upload_song_original, R.id.homeBtnOriginal };
	private static final int[] REGGAE_VIEWS = { R.id.playBtnReggae, R.id.recordBtnReggae,
			R.id.uploadBtnReggae, R.id.registerLayoutReggae, R.id.small_bg_reggae,
			R.id.record_close_reggae, R.id.downarrow_reggae, R.id.profileImageReggae, R.id.nameReggae,
			R.id.emailReggae, R.id.teleReggae, R.id.playMixBtnReggae, R.id.cancelBtnReggae,
			R.id.upload_song_reggae, R.id.homeBtnReggae };

	/**
	 * Each row gives the song folder name, screen class, id table, stored language and the ending
	 * the success message must have; {0} names the run after the first item.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		return Arrays.asList(
				new Object[] { "Original", OriginalActivity.class, ORIGINAL_VIEWS, "dk",
						"www.store-dk.example/contest" },
				new Object[] { "Pop", PopActivity.class, ORIGINAL_VIEWS, "se",
						"www.toyshop-se.example/contest" },
				new Object[] { "Reggae", ReggaeActivity.class, REGGAE_VIEWS, "no",
						"www.store-no.example/ministar" });
	}

	private final String song;
	private final String folderName;
	private final Class<? extends Activity> type;
	private final int[] views;
	private final String language;
	private final String store;
	private final String suffix;

	@Rule
	public TemporaryFolder entries = new TemporaryFolder();
	private ContestServer server;
	private ActivityController<? extends Activity> controller;
	private Activity screen;
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	public SongScreenTest(String song, Class<? extends Activity> type, int[] views, String language,
			String store) {
		// folderName keeps its case for the Uploaded folder and song_title, while song is
		// lowercased for file names such as popsingback.mp3.
		this.folderName = song;
		this.song = song.toLowerCase();
		this.type = type;
		this.views = views;
		this.language = language;
		this.store = store;
		// Danish resources have no suffix; the others add an underscore and the code, so "se"
		// gives optag_red_se.
		this.suffix = language.equals("dk") ? "" : "_" + language;
	}

	@Before
	public void open() throws Exception {
		server = new ContestServer(0, entries.getRoot());
		Device.setUp(language);
		// Registered before the screen is built, so players made during setup are also collected.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// The screen is fully set up before its submit address is replaced, so later taps submit
		// to the local server.
		controller = Robolectric.buildActivity(type).setup();
		screen = controller.get();
		set("SubmiteventUrl", "http://127.0.0.1:" + server.getPort() + "/get_user_song.php");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private View view(int which) {
		return screen.findViewById(views[which]);
	}

	private void tap(int which) {
		view(which).performClick();
		// Idling runs whatever the click posted to the main thread, so its effects are visible
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int which, String text) {
		((EditText) view(which)).setText(text);
	}

	/** One of the screen's own fields: its address or a message it shows. */
	private java.lang.reflect.Field field(String name) throws Exception {
		// getDeclaredField searches only the screen's own class, not its superclasses;
		// setAccessible opens private fields.
		java.lang.reflect.Field declared = type.getDeclaredField(name);
		declared.setAccessible(true);
		return declared;
	}

	private Object get(String name) throws Exception {
		return field(name).get(screen);
	}

	private void set(String name, Object value) throws Exception {
		field(name).set(screen, value);
	}

	private int drawable(String name) {
		return screen.getResources().getIdentifier(name, "drawable", screen.getPackageName());
	}

	private File file(String name) {
		return new File(Device.MINISTAR, song + name);
	}

	private MediaPlayer player() {
		// Returns the most recently created player and throws if none has been made.
		return players.get(players.size() - 1);
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The message of the latest AlertDialog shown, whichever dialog that is.
	 */
	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits for the dialog that a finished task shows, behind which its progress dialog closes. */
	private static AlertDialog replyDialog() {
		// A ProgressDialog is itself an AlertDialog, so it is excluded to wait for the actual
		// reply.
		Device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Records a take over the backing track, stops it, and waits for the mix and the form. */
	private void recordAndMix() throws Exception {
		tap(RECORD);
		// The take is written to the screen's recording path between the two record taps.
		Device.sing(file("recordedsong.mp3").getPath());
		tap(RECORD);
		waitForTheMix();
	}

	/** Record stays off while the mix runs; then the form shows. */
	private void waitForTheMix() {
		// Checked right after the stop tap, before any waiting, so the disabled state during the
		// mix is caught.
		assertFalse(view(RECORD).isEnabled());
		Device.waitFor(() -> view(RECORD).isEnabled());
		assertEquals(View.VISIBLE, view(FORM).getVisibility());
	}

	private void pickPicture() {
		tap(PICTURE);
		// The picture tap starts a gallery pick. Its result is fed back with a content URI whose
		// cursor gives a file path in the DATA column.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		RoboCursor gallery = new RoboCursor();
		gallery.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		gallery.setResults(new Object[][] { { "/mnt/sdcard/DCIM/photo.jpg" } });
		shadowOf(screen.getContentResolver()).setCursor(photo, gallery);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

		// The picked URI must then go to the crop action, whose result carries the bitmap in the
		// data extra for the picture view to show.
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(photo, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(cropped, ((BitmapDrawable) ((ImageView) view(PICTURE)).getDrawable()).getBitmap());
	}

	private void fillForm() {
		type(NAME, "Alma");
		type(EMAIL, "alma@example.com");
		type(PHONE, "12345678");
	}

	@Test
	public void recordMixAndSubmitAnEntry() throws Exception {
		tap(RECORD);
		// The first record tap plays singback.mp3 and turns the record button red.
		assertTrue(player().isPlaying());
		assertEquals(DataSource.toDataSource(file("singback.mp3").getPath()),
				shadowOf(player()).getDataSource());
		assertEquals(drawable("optag_red" + suffix), InfoActivityNewTest.drawableOf(view(RECORD)));
		Device.sing(file("recordedsong.mp3").getPath());
		tap(RECORD);
		waitForTheMix();
		// The mix's length, read from its WAV header, must match the backing track's within 0.1
		// second.
		assertEquals(Device.durationMillis(file("singback.mp3")) / 1000.0,
				MixMp3FilesTest.seconds(file("mixedsong.wav")), 0.1);

		pickPicture();
		// Cropping must also write afterCrop.png to the Ministar folder.
		assertTrue(new File(Device.MINISTAR, "afterCrop.png").length() > 0);
		fillForm();
		// Clearing first shows that the submit tap itself played the submit sound.
		shadowOf(Effects.getInstance().soundPool).clearPlayed();
		tap(SUBMIT);
		assertTrue(shadowOf(Effects.getInstance().soundPool).wasResourcePlayed(R.raw.effect_submit));
		AlertDialog reply = replyDialog();
		// The success message must end with the run's store address.
		assertTrue(latestMessage(), latestMessage().endsWith(store));

		// The first submit to a fresh server is expected under entry1, with fields.properties,
		// song.wav and picture.png.
		File entry = new File(entries.getRoot(), "entry1");
		Properties fields = new Properties();
		try (InputStream in = new FileInputStream(new File(entry, "fields.properties"))) {
			fields.load(in);
		}
		assertEquals("Alma", fields.getProperty("username"));
		assertEquals("alma@example.com", fields.getProperty("email"));
		assertEquals("12345678", fields.getProperty("phone"));
		// song_title keeps the folder name's case, and website_ref is the language code.
		assertEquals(folderName, fields.getProperty("song_title"));
		assertEquals(language, fields.getProperty("website_ref"));
		assertArrayEquals(Files.readAllBytes(file("mixedsong.wav").toPath()),
				Files.readAllBytes(new File(entry, "song.wav").toPath()));
		assertTrue(new File(entry, "picture.png").length() > 0);
		// Exactly one copy of the upload stays in this song's Uploaded folder.
		assertEquals(1, new File(Device.MINISTAR, "Uploaded/" + folderName).list().length);

		// OK on the success dialog hides and clears the form, and a later upload tap asks for a
		// take again.
		press(reply, AlertDialog.BUTTON_POSITIVE);
		assertEquals(View.INVISIBLE, view(FORM).getVisibility());
		assertEquals("", ((EditText) view(NAME)).getText().toString());
		tap(UPLOAD);
		assertEquals(View.VISIBLE, view(RECORD_FIRST).getVisibility());
	}

	@Test
	public void listenPlaysPausesAndSeeksTheLanguagesSong() throws Exception {
		tap(PLAY);
		MediaPlayer listening = player();
		assertTrue(listening.isPlaying());
		assertEquals(DataSource.toDataSource(file("song.mp3").getPath()),
				shadowOf(listening).getDataSource());
		SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbarBarOriginal);
		int length = Device.durationMillis(file("song.mp3"));
		// The seek bar's maximum is the song's length in milliseconds, as read from the real file.
		assertEquals(length, seekBar.getMax());
		assertEquals(drawable("afspil" + suffix + "_pause"), InfoActivityNewTest.drawableOf(view(PLAY)));

		((SeekBar.OnSeekBarChangeListener) screen).onProgressChanged(seekBar, 1000, true);
		shadowOf(Looper.getMainLooper()).idle();
		// A user change to 1000 through the screen's own seek bar listener moves the player to
		// 1000 ms.
		assertEquals(1000, listening.getCurrentPosition());
		tap(PLAY);
		assertFalse(listening.isPlaying());
		assertEquals(drawable("afspil" + suffix), InfoActivityNewTest.drawableOf(view(PLAY)));
		tap(PLAY);
		assertTrue(listening.isPlaying());

		// Running the clock for the whole length lets the player complete, which must stop it and
		// reset the icon.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(length));
		assertFalse(listening.isPlaying());
		assertEquals(drawable("afspil" + suffix), InfoActivityNewTest.drawableOf(view(PLAY)));
	}

	@Test
	public void theEndOfTheTrackStopsTheTakeAndGoesOnToTheMix() throws Exception {
		tap(RECORD);
		Device.sing(file("recordedsong.mp3").getPath());

		// Letting the backing track's full length pass, with no second record tap, must end the
		// take and start the mix.
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(Device.durationMillis(file("singback.mp3"))));

		waitForTheMix();
		assertTrue(file("mixedsong.wav").length() > 0);
	}

	@Test
	public void onlyTheHomeIconLeavesTheScreenAndLeavingEndsThePlayerAndTheProgress() throws Exception {
		tap(RECORD);
		// Back is ignored while recording; only the home icon finishes the screen.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());

		tap(HOME);

		assertTrue(screen.isFinishing());
		// Destroying the screen must end the last player and remove the progress runnable from the
		// handler.
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(player()).getState());
		assertFalse(((Handler) get("handler")).hasCallbacks((Runnable) get("runnable")));
	}

	@Test
	public void playAfterAnUploadTapPlaysTheSongAgain() throws Exception {
		tap(PLAY);
		// As on a device, a stopped player refuses to start.
		shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		// With ASSERT set, the later play tap fails the test unless the screen makes the player
		// startable again.
		tap(UPLOAD);
		assertFalse(player().isPlaying());

		tap(PLAY);

		assertTrue(player().isPlaying());
	}

	@Test
	public void theScreenOpensWithNoStorage() throws Exception {
		// Putting a plain file where the storage directory should be makes folder creation under
		// it fail.
		Device.run("rm", "-rf", Device.SDCARD.getPath());
		assertTrue(Device.SDCARD.createNewFile());

		// The screen is built again after the change, because open() ran with normal storage.
		screen = Robolectric.buildActivity(type).setup().get();

		tap(UPLOAD);
		assertEquals(View.VISIBLE, view(RECORD_FIRST).getVisibility());
	}

	@Test
	public void uploadWithNoTakeAsksForOneInTheLanguage() throws Exception {
		// One ask per language in the order dk, se, no, chosen by the index of the stored code.
		String[] asks = { "Optag din sang for at deltage i Mini Star konkurrencen.",
				"Spela in til at deltage I Mini Star konkurrencen",
				"Ta opp sangen din til at deltage I Mini Star konkurrencen" };

		tap(UPLOAD);

		assertEquals(View.VISIBLE, view(RECORD_FIRST).getVisibility());
		assertEquals(View.INVISIBLE, view(FORM).getVisibility());
		assertEquals(asks[Arrays.asList("dk", "se", "no").indexOf(language)],
				((TextView) screen.findViewById(R.id.tv_rec)).getText().toString());
		tap(CLOSE);
		assertEquals(View.INVISIBLE, view(RECORD_FIRST).getVisibility());
	}

	@Test
	public void submitChecksNameEmailPhoneEmailFormAndConnectionInThatOrder() throws Exception {
		recordAndMix();
		// Each row is a name, an email, a phone number and the field whose text must be shown; the
		// last row's email has no dot after the at sign.
		String[][] steps = { { "", "", "", "enterName" }, { "Alma", "", "", "enterEmail" },
				{ "Alma", "alma@example.com", "", "enterNumber" },
				{ "Alma", "alma@example", "12345678", "enterValidMail" } };
		for (String[] step : steps) {
			type(NAME, step[0]);
			type(EMAIL, step[1]);
			type(PHONE, step[2]);
			tap(SUBMIT);
			assertEquals(get(step[3]), latestMessage());
		}

		InformationActivityTest.disconnect();
		fillForm();
		// Resetting the dialogs makes the null check mean that the offline submit opened no
		// dialog.
		ShadowDialog.reset();
		tap(SUBMIT);
		assertEquals(get("internetNotAvailable"), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void deleteAsksFirstAndYesClearsTheTakeAndTheForm() throws Exception {
		recordAndMix();
		pickPicture();
		type(NAME, "Alma");

		tap(DELETE);
		assertEquals(get("alertMessage"), latestMessage());
		// No keeps the form as typed, and a later upload tap runs the mix again and shows the form
		// instead of the ask for a take.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Alma", ((EditText) view(NAME)).getText().toString());
		tap(UPLOAD);
		waitForTheMix();
		assertEquals(View.INVISIBLE, view(RECORD_FIRST).getVisibility());

		tap(DELETE);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		// The Swedish screen has its own text, while the Danish and Norwegian runs expect the same
		// Danish wording.
		assertEquals(language.equals("se") ? "Inspelningen har raderats." : "Optagelsen er slettet.",
				latestMessage());
		assertEquals(View.INVISIBLE, view(FORM).getVisibility());
		assertEquals("", ((EditText) view(NAME)).getText().toString());
		// Yes also puts the profile icon back in the picture view.
		assertEquals(R.drawable.profile_icon, InfoActivityNewTest.drawableOf(view(PICTURE)));
		tap(UPLOAD);
		assertEquals(View.VISIBLE, view(RECORD_FIRST).getVisibility());
	}

	@Test
	public void playMixThenTheDownArrowStopsItAndHidesTheForm() throws Exception {
		recordAndMix();

		tap(PLAY_MIX);
		MediaPlayer mix = player();
		assertTrue(mix.isPlaying());
		assertEquals(DataSource.toDataSource(file("mixedsong.wav").getPath()),
				shadowOf(mix).getDataSource());
		assertEquals(drawable("play_icon" + suffix + "_pause"),
				InfoActivityNewTest.drawableOf(view(PLAY_MIX)));
		tap(DOWN);
		assertFalse(mix.isPlaying());
		assertEquals(View.INVISIBLE, view(FORM).getVisibility());
		assertEquals(drawable("play_icon" + suffix), InfoActivityNewTest.drawableOf(view(PLAY_MIX)));

		// A stopped player cannot start again: the next tap builds a new one, played to its end.
		tap(PLAY_MIX);
		assertTrue(player() != mix && player().isPlaying());
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(Device.durationMillis(file("mixedsong.wav"))));
		assertFalse(player().isPlaying());
	}

	@Test
	public void aFailedSubmitShowsTheFailureAndItsOkLeavesTheScreen() throws Exception {
		recordAndMix();
		int closedPort;
		// Binding to port 0 and closing at once gives a port that was just free and now has no
		// listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		set("SubmiteventUrl", "http://127.0.0.1:" + closedPort + "/get_user_song.php");
		fillForm();

		tap(SUBMIT);

		AlertDialog failure = replyDialog();
		// The same Danish failure text is expected in all three languages.
		assertEquals("handlingen mislykkedes", latestMessage());
		press(failure, AlertDialog.BUTTON_POSITIVE);
		// OK on the failure dialog finishes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aSubmitWithTheMixGoneFailsAndKeepsNoCopy() throws Exception {
		recordAndMix();
		// With the mix deleted, the submit must fail and leave nothing in the Uploaded folder.
		assertTrue(file("mixedsong.wav").delete());
		fillForm();

		tap(SUBMIT);

		replyDialog();
		assertEquals("handlingen mislykkedes", latestMessage());
		assertEquals(0, new File(Device.MINISTAR, "Uploaded/" + folderName).list().length);
	}

	@Test
	public void aShortRefusalSaysUploadFailAndClosesTheLoadingDialog() throws Exception {
		recordAndMix();
		// A reply with an error status must make the screen show an Upload fail toast and close
		// the loading dialog.
		HttpServer refusing = Device.serverReplying("{\"Result\":{\"status\":\"error\"}}");
		set("SubmiteventUrl", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
		fillForm();
		try {
			tap(SUBMIT);
			Device.waitFor(() -> "Upload fail".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Stops the extra server at once, even if an assertion failed.
			refusing.stop(0);
		}
	}
}
