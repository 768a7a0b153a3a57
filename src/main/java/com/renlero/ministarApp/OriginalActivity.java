/*
 * Runs one sing-along screen. It copies bundled audio tracks to external storage, plays the chosen
 * song, records the microphone while a sing-back track plays, mixes the take with that track, and
 * posts the mix with the user's details and an optional cropped picture to a server. onCreate sets
 * the language-specific texts and icons and writes the track files that the players and the mixer
 * later open by path. Every button tap arrives in onClick, which branches on the tapped view. One
 * MediaPlayer field mp and one MediaRecorder field recorder are shared by all branches, and
 * MEDIA_PLAY_FLAG records which source mp was built for. The steps build on each other: recording
 * writes the take that the upload branch mixes, and the submit button posts that mixed file.
 */
package com.renlero.ministarApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlero.global.MiniStar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.ffmpeg.android.test.MixMp3Files;
import org.freemp3droid.Util;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button, as the Runnable that moves the seek bar on its own
 * thread, and as the seek bar's change listener, so these three roles share the fields below.
 */
public class OriginalActivity extends Activity implements View.OnClickListener,
		Runnable, SeekBar.OnSeekBarChangeListener {
	private ImageView homeBtnOriginal, playBtnOriginal, recordBtnOriginal,
			uploadBtnOriginal, record_close, downarrow, starimageoriginal;
	private ImageView profileImageOriginal;
	private Button upload_song_original, cancelBtnOriginal, playMixBtn;
	private LinearLayout registerLayoutOriginal, small_bg_original, originallayout;
	EditText nameOriginal, emailOriginal, teleOriginal;
	/**
	 * Request code for the gallery pick; onActivityResult compares the returned requestCode
	 * against it.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * Request code for the crop step; its value 0 keeps it distinct from the gallery code 1.
	 */
	private static int RESULT_CROP_IMAGE = 0;
	/**
	 * playOnlyFlag is set to 0 by the play button and to 1 by most other branches. playFlag is 1
	 * while the song plays and goes back to 0 on pause or completion. recordFlag is 1 while a take
	 * records.
	 */
	int playFlag = 0, playOnlyFlag = 0, recordFlag = 0;
	private MediaPlayer mp = null;
	private MediaRecorder recorder = null;
	/**
	 * Becomes 1 once a take has started, so the upload button mixes and shows the form. A
	 * confirmed delete or a successful submit sets it back to 0, after which the upload button
	 * shows the small panel instead.
	 */
	private int uploadFlag = 0;
	/**
	 * The three values below are stored in MEDIA_PLAY_FLAG to name the source mp was built for.
	 * Code elsewhere also stores 4 to mean stopped, which matches none of them.
	 */
	public int PLAY_MIX_AUDIO = 1;
	public int PLAY_MUSIC_AUDIO = 2;
	public int PLAY_RECORDING_AUDIO = 3;
	/**
	 * Starts at 0, which equals no source value, so the first tap on play, mix or record always
	 * builds a new player.
	 */
	private int MEDIA_PLAY_FLAG;
	TextView deltatagOriginal, profilbillede, txtTopOriginal;
	boolean mediaFlag;
	SeekBar seekBar;
	private ProgressBar progressBar;
	Thread thread;
	int prolength = 168;
	/**
	 * Posts the progress-bar runnable on the main thread; onCreate assigns a new instance, and all
	 * later posts and removals use that one.
	 */
	private Handler handler = new Handler();
	String name = "", email = "", phone = "";
	/**
	 * Tested only against null in SubmitEventMyTask; the file sent as the song part is the mixed
	 * wav named there.
	 */
	@SuppressLint("SdCardPath")
	String songPath="/mnt/sdcard/Ministar/originalmixedsongfinal.mp3";
	/**
	 * imagePath stays null until a crop returns, and while it is null no picture part is posted.
	 * url is appended to the success message.
	 */
	String imagePath, url = "", language, enterName, enterEmail, enterNumber,
			enterValidMail;
	/**
	 * Endpoint that the submit button passes to SubmitEventMyTask as its only parameter.
	 */
	String SubmiteventUrl = "https://songs.example/get_user_song.php";
	MiniStar mApplication;
	/**
	 * Only the home and star buttons set this, so the system back key does nothing until one of
	 * them has been tapped.
	 */
	private boolean isBack = false;
	Boolean isInternet = false;
	/**
	 * Set when onPause pauses a playing player, so onResume restarts only the playback that the
	 * pause interrupted; the completion listeners clear it.
	 */
	private boolean isPaused=false;
	FileInputStream in;
	/**
	 * Streams for the copies made in onCreate and saveUploadedSong; each one is opened and closed
	 * within a single call.
	 */
	InputStream songIn; 
	InputStream inUploadSong;
	private FileOutputStream songOut;
	private FileOutputStream outUploadSong;
	/**
	 * Dialog and toast texts chosen in onCreate by language code.
	 */
	String alertMessage, alertYes, alertNo, internetNotAvailable;
	
	/**
	 * Builds the views, then sets texts, hints and icon images for the language code. It then
	 * copies the sing-back track and the song for that language from raw resources into the
	 * Ministar folder on external storage, where the players and the mixer open them by path.
	 */
	@Override
	@SuppressLint("SdCardPath")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original);
		// initGUI must run first: it reads language, which every branch below tests, and it finds
		// every view that those branches change.
		initGUI();
		Effects.getInstance().init(this);
		// Only the codes dk, se and no are handled; with any other code no branch runs, and the
		// hints, icons and dialog texts keep their defaults or stay null.
		if (language.equalsIgnoreCase("dk")) {
			deltatagOriginal.setText("Deltag i Mini Star");
			nameOriginal.setHint("Navn");
			emailOriginal.setHint("E-mail");
			teleOriginal.setHint("Telefon nr.");
			alertMessage="Er du sikker p\u0152, at du vil slette sangen?";
			alertYes="Ja";
			alertNo="Nej";
			cancelBtnOriginal.setBackgroundResource(R.drawable.delete_icon);
			playMixBtn.setBackgroundResource(R.drawable.play_icon);
			upload_song_original.setBackgroundResource(R.drawable.upload_icon);
			playBtnOriginal.setBackgroundResource(R.drawable.afspil);
			recordBtnOriginal.setBackgroundResource(R.drawable.optag);
			uploadBtnOriginal.setBackgroundResource(R.drawable.deltag);
			starimageoriginal.setBackgroundResource(R.drawable.star_image);
			enterName = "Indtast venligst navn.";
			enterEmail = "Indtast venligst en email-adresse";
			enterNumber = "Indtast venligst telefonnummer";
			enterValidMail = "Indtast venligst korrekt email";
			internetNotAvailable="Ingen internetforbindelse";
			url = "www.store-dk.example/contest";
		} else if (language.equalsIgnoreCase("se")) {
			deltatagOriginal.setText("Din profil");
			nameOriginal.setHint("Namn");
			emailOriginal.setHint("e-mail");
			teleOriginal.setHint("Telefon");
			alertMessage="\u00c4r du s\u00e4ker p\u00e5 att du vill radera s\u00e5ngen?";
			alertYes="Ja";
			alertNo="Nej";
			cancelBtnOriginal
					.setBackgroundResource(R.drawable.delete_icon_se);
			playMixBtn.setBackgroundResource(R.drawable.play_icon_se);
			upload_song_original
					.setBackgroundResource(R.drawable.upload_icon_se);
			playBtnOriginal.setBackgroundResource(R.drawable.afspil_se);
			recordBtnOriginal.setBackgroundResource(R.drawable.optag_se);
			uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_se);
			starimageoriginal.setBackgroundResource(R.drawable.star_image_se);
			enterName = "Fyll i namn";
			enterEmail = "Fyll i email-adress";
			enterNumber = "Fyll i telefonnr";
			enterValidMail = "Fyll i korrekt email";
			internetNotAvailable="Ingen internetförbindelse";
			profilbillede.setText("Profilbild");
			url = "www.store-se.example/contest";
		} else if (language.equalsIgnoreCase("no")) {
			deltatagOriginal.setText("Delta i Mini Star");
			nameOriginal.setHint("Navn");
			emailOriginal.setHint("E-mail");
			teleOriginal.setHint("Telefon nr.");
			alertMessage="Er du sikker p\u00e5 at du vil slette sangen?";
			alertYes="Ja";
			alertNo="Nej";
			cancelBtnOriginal
					.setBackgroundResource(R.drawable.delete_icon_no);
			playMixBtn.setBackgroundResource(R.drawable.play_icon_no);
			upload_song_original
					.setBackgroundResource(R.drawable.upload_icon_no);
			playBtnOriginal.setBackgroundResource(R.drawable.afspil_no);
			recordBtnOriginal.setBackgroundResource(R.drawable.optag_no);
			uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_no);
			starimageoriginal.setBackgroundResource(R.drawable.star_image_no);
			enterName = "Vennligst tast inn navn.";
			enterEmail = "Vennligst tast inn en e-post adr.";
			enterNumber = "Vennligst tast inn telefonnr.";
			enterValidMail = "Vennligst tast inn en korrekt e-post adr.";
			internetNotAvailable="Ingen internet forbindelse";
			profilbillede.setText("Profilbilde");
			url = "www.store-no.example/contest";
		}

		String fontPath = "fonts/MaxOT_0.otf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		// Gives the top title a font loaded from assets, which replaces the shared typeface that
		// initGUI set on it.
		txtTopOriginal.setTypeface(tf);
		handler = new Handler();
		String filepath = Environment.getExternalStorageDirectory().getPath();
		// mkdirs also creates the parent Ministar folder, which the two copies below write into
		// directly.
		File file = new File(filepath, "Ministar/Uploaded/Original");
		if (!file.exists()) {
			file.mkdirs();
		}
		// copy the sing-back track from raw resources to the sd card
				InputStream singBackIn = getResources().openRawResource(R.raw.originalsingback);
				
				FileOutputStream singBackOut = null;

				try {
					// If the file cannot be opened, singBackOut stays null, the loop below copies
					// nothing, and the finally block still closes the input.
					singBackOut = new FileOutputStream("/mnt/sdcard/Ministar/originalsingback.mp3");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				// Copies in 1024-byte chunks. read returns -1 at the end of the stream, which ends
				// the loop; a 3000-byte track is written as 1024, 1024 and then 952 bytes.
				byte[] singBackBuffer = new byte[1024];  // buffer to temporarily store the content
				int singBackRead;

				try {
					try {
						while(singBackOut != null && (singBackRead = singBackIn.read(singBackBuffer)) > 0){
							singBackOut.write(singBackBuffer, 0, singBackRead);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				finally {
					try {
						singBackIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					} // always close the streams
					try {
						if (singBackOut != null)
							singBackOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		
		// copy the language specific original song from raw resources to the sd card
				if(language.equalsIgnoreCase("dk"))
                 songIn = getResources().openRawResource(R.raw.originalsong_da);
				else if(language.equalsIgnoreCase("se"))
				  songIn = getResources().openRawResource(R.raw.originalsong_sv);
				 else if(language.equalsIgnoreCase("no"))
					 songIn = getResources().openRawResource(R.raw.originalsong_no);

				try {
					// This is the path playBackgroundMusic(1) opens for the play button;
					// FileOutputStream truncates the file, so each start of the screen rewrites
					// it.
					songOut = new FileOutputStream("/mnt/sdcard/Ministar/originalsong.mp3");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				byte[] songBuffer = new byte[1024];  // buffer to temporarily store the content
				int songRead;

				try {
					try {
						// The same chunked copy as for the sing-back track, now for the song
						// picked by language above.
						while(songOut != null && (songRead = songIn.read(songBuffer)) > 0){
							songOut.write(songBuffer, 0, songRead);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				finally {
					try {
						songIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					} // always close the streams
					try {
						if (songOut != null)
							songOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
	}

	/**
	 * Reads the language from the application object and finds each view. It sets one shared
	 * typeface on the text views and registers this activity as the listener for every button and
	 * for the seek bar.
	 */
	private void initGUI() {
		mApplication = (MiniStar) getApplicationContext();
		language = mApplication.getLanguage();
		originallayout = (LinearLayout) findViewById(R.id.originallayout);
		// A tap on the background hides the soft keyboard using the layout's window token, so the
		// form fields can be left without the back key.
		originallayout.setOnClickListener( new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(originallayout.getWindowToken(), 0);
		}
		});
		deltatagOriginal = (TextView) findViewById(R.id.deltatagOriginal);
		txtTopOriginal = (TextView) findViewById(R.id.txtTopOriginal);
		starimageoriginal = (ImageView) findViewById(R.id.starimageoriginal);
		homeBtnOriginal = (ImageView) findViewById(R.id.homeBtnOriginal);

		playBtnOriginal = (ImageView) findViewById(R.id.playBtnoriginal);
		recordBtnOriginal = (ImageView) findViewById(R.id.recordBtnOriginal);
		uploadBtnOriginal = (ImageView) findViewById(R.id.uploadBtnOriginal);
		record_close = (ImageView) findViewById(R.id.record_close_original);
		downarrow = (ImageView) findViewById(R.id.downarrow);

		profileImageOriginal = (ImageView) findViewById(R.id.profileImageOriginal);
		upload_song_original = (Button) findViewById(R.id.upload_song_original);
		cancelBtnOriginal = (Button) findViewById(R.id.cancelBtnOriginal);
		playMixBtn = (Button) findViewById(R.id.playMixBtnOriginal);
		nameOriginal = (EditText) findViewById(R.id.nameOriginal);
		emailOriginal = (EditText) findViewById(R.id.emailOriginal);
		teleOriginal = (EditText) findViewById(R.id.teleOriginal);
		// Utils.getTypeFace supplies the shared typeface; onCreate later replaces the top title's
		// font with one from assets.
		Typeface tf = Utils.getTypeFace(this);
		deltatagOriginal.setTypeface(tf);
		txtTopOriginal.setTypeface(tf);
		profilbillede = (TextView) findViewById(R.id.profilbillede);
		profilbillede.setTypeface(tf);
		nameOriginal.setTypeface(tf);
		emailOriginal.setTypeface(tf);
		teleOriginal.setTypeface(tf);
		seekBar = (SeekBar) findViewById(R.id.seekbarBarOriginal);
		seekBar.setOnSeekBarChangeListener(OriginalActivity.this);
		seekBar.setEnabled(true);

		progressBar = (ProgressBar) findViewById(R.id.progressBarOriginal);
		progressBar.setProgress(0);

		// The register layout holds the upload form; small_bg_original is the panel shown when
		// upload is tapped with no take recorded.
		registerLayoutOriginal = (LinearLayout) findViewById(R.id.registerLayoutOriginal);
		small_bg_original = (LinearLayout) findViewById(R.id.small_bg_original);
		

		homeBtnOriginal.setOnClickListener(this);

		playBtnOriginal.setOnClickListener(this);
		recordBtnOriginal.setOnClickListener(this);
		uploadBtnOriginal.setOnClickListener(this);

		cancelBtnOriginal.setOnClickListener(this);
		record_close.setOnClickListener(this);
		downarrow.setOnClickListener(this);
		profileImageOriginal.setOnClickListener(this);
		upload_song_original.setOnClickListener(this);
		playMixBtn.setOnClickListener(this);
		starimageoriginal.setOnClickListener(this);

	}

	/**
	 * Finds the tapped view by comparing it with each field. Each branch plays a click sound, sets
	 * playOnlyFlag and redraws icons for the current language. The play and mix branches toggle
	 * the shared mp: when mp is null they build and start a new player, and otherwise a playing
	 * player pauses and a paused one resumes. The record branch starts a take when mp is null and
	 * ends it otherwise.
	 */
	@SuppressLint("SdCardPath")
	@Override
	public void onClick(View v) {
		if (v == homeBtnOriginal || v == starimageoriginal) {
			Effects.getInstance().playSound(2);
			isBack = true;
			// isBack must be set first, because onBackPressed ignores the call while it is false.
			onBackPressed();
		} else if (v == playBtnOriginal) {
			Effects.getInstance().playSound(2);
			// The seek bar shows for playback, the progress bar for recording.
			seekBar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playOnlyFlag = 0;
			// A player built for another source is released and dropped, so the null test below
			// builds one for the song.
			if (MEDIA_PLAY_FLAG != PLAY_MUSIC_AUDIO) {
				if (mp != null)
					mp.release();
				mp = null;
				MEDIA_PLAY_FLAG = PLAY_MUSIC_AUDIO;
				seekBar.setProgress(0);
				recorder = null;
			}

			small_bg_original.setVisibility(View.INVISIBLE);
			registerLayoutOriginal.setVisibility(View.INVISIBLE);

			// Resets the other two buttons to their idle icons, since only one mode is active at a
			// time.
			if (language.equalsIgnoreCase("dk")) {
				recordBtnOriginal.setBackgroundResource(R.drawable.optag);
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag);
			} else if (language.equalsIgnoreCase("se")) {
				recordBtnOriginal.setBackgroundResource(R.drawable.optag_se);
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_se);
			} else if (language.equalsIgnoreCase("no")) {
				recordBtnOriginal.setBackgroundResource(R.drawable.optag_no);
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_no);
			}

			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progressbargreen));
			// music is off & start first time
			if (mp == null) {
				if (language.equalsIgnoreCase("dk")) {
					playBtnOriginal.setBackgroundResource(R.drawable.afspil_pause);
				} else if (language.equalsIgnoreCase("se")) {
					playBtnOriginal.setBackgroundResource(R.drawable.afspil_se_pause);
				} else if (language.equalsIgnoreCase("no")) {
					playBtnOriginal.setBackgroundResource(R.drawable.afspil_no_pause);
				}
				if (mp == null) {
					// Type 1 plays the copied song; every other type plays the sing-back track.
					playBackgroundMusic(1);
					seekBar.setEnabled(true);
				}
				playFlag = 1;
			} else {
				// music is on & try to stop
				if (mp.isPlaying()) {
					mp.pause();
					if (language.equalsIgnoreCase("dk")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil);
					} else if (language.equalsIgnoreCase("se")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil_se);
					} else if (language.equalsIgnoreCase("no")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil_no);
					}
					playFlag = 0;
				} else {
					// music is off & try to start
					mp.start();
					if (language.equalsIgnoreCase("dk")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil_pause);
					} else if (language.equalsIgnoreCase("se")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil_se_pause);
					} else if (language.equalsIgnoreCase("no")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil_no_pause);
					}
				}

			}
		} else if (v == recordBtnOriginal) {
			Effects.getInstance().playSound(2);
			// if the final mixed song exists, delete it
			String newFilePath = "/mnt/sdcard/Ministar/originalmixedsongfinal.wav";
			File file = new File(newFilePath);
			if(file.exists()){
			
			if(file.delete()) System.out.println("deleted in original yes");
			}
			
				// Only the play button is disabled during a take; the upload form or the down
				// arrow enables it again.
				enableDisableOtherIcons(false);
			seekBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			playOnlyFlag = 1;
			// Coming from another source, both mp and any recorder are released, so the take below
			// starts on fresh objects with recordFlag at 0.
			if (MEDIA_PLAY_FLAG != PLAY_RECORDING_AUDIO) {
				if (mp != null)
					mp.release();
				mp = null;
				MEDIA_PLAY_FLAG = PLAY_RECORDING_AUDIO;
				recordFlag = 0;
				progressBar.setProgress(0);
				if (recorder != null)
					recorder.release();
				recorder = null;
			}
			// Removes any pending progress runnable before it may be posted again, so no more than
			// one progress loop runs.
			handler.removeCallbacks(runnable);

			small_bg_original.setVisibility(View.INVISIBLE);
			registerLayoutOriginal.setVisibility(View.INVISIBLE);

			if (language.equalsIgnoreCase("dk")) {
				playBtnOriginal.setBackgroundResource(R.drawable.afspil);
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag);
			} else if (language.equalsIgnoreCase("se")) {
				playBtnOriginal.setBackgroundResource(R.drawable.afspil_se);
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_se);
			} else if (language.equalsIgnoreCase("no")) {
				playBtnOriginal.setBackgroundResource(R.drawable.afspil_no);
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_no);
			}

			progressBar.setProgressDrawable(getResources().getDrawable(
					R.drawable.progressbarred));
			// music is off & start first time
			if (mp == null) {
				
				// With no player, a tap starts a take: the progress loop is posted, the sing-back
				// track starts, and then the microphone starts.
				handler.post(runnable);
				if (language.equalsIgnoreCase("dk")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_red);
				} else if (language.equalsIgnoreCase("se")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_red_se);
				} else if (language.equalsIgnoreCase("no")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_red_no);
				}
				if (mp == null) {
					playBackgroundMusic(0);

					// The recorder starts after the player has started, so the take begins with
					// the sing-back track already playing.
					startRecording();
					recordFlag = 1;
					// uploadFlag is set as soon as the take starts, so the upload button treats
					// even a short take as recorded.
					uploadFlag = 1;

				}

			} else {
				// music is on & try to stop

				handler.removeCallbacks(runnable);

				if (language.equalsIgnoreCase("dk")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag);
				} else if (language.equalsIgnoreCase("se")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_se);
				} else if (language.equalsIgnoreCase("no")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_no);
				}

				// Ending the take: the sing-back player is released before the recorder is stopped
				// and released.
				if (mp != null) {
					mp.release();
					mp = null;

				}
				if (recorder != null) {
					try {
						recorder.stop();
					} catch (RuntimeException e) {
						// A take stopped at once has no audio, and stop() refuses it.
						e.printStackTrace();
					}
					recorder.release();
					recorder = null;
					progressBar.setProgress(0);

					// Clicking the upload button from code runs its branch, which mixes the take
					// and shows the form, so the user need not tap it.
					uploadBtnOriginal.performClick();

				}
				recordFlag = 0;
				uploadFlag = 1;

			}
		} else if (v == uploadBtnOriginal) {
			Effects.getInstance().playSound(2);

			// Upload stops any playback and recording and resets both bars before deciding between
			// the form and the small panel.
			playOnlyFlag = 1;
			handler.removeCallbacks(runnable);
			progressBar.setProgress(0);
			seekBar.setProgress(0);
			if (language.equalsIgnoreCase("dk")) {
				playBtnOriginal.setBackgroundResource(R.drawable.afspil);
				recordBtnOriginal.setBackgroundResource(R.drawable.optag);
			} else if (language.equalsIgnoreCase("se")) {
				playBtnOriginal.setBackgroundResource(R.drawable.afspil_se);
				recordBtnOriginal.setBackgroundResource(R.drawable.optag_se);
			} else if (language.equalsIgnoreCase("no")) {
				playBtnOriginal.setBackgroundResource(R.drawable.afspil_no);
				recordBtnOriginal.setBackgroundResource(R.drawable.optag_no);
			}
			small_bg_original.setVisibility(View.INVISIBLE);
			// If upload is tapped during a take, the take ends here, so the recorded file is
			// complete before the mixer reads it.
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				recorder.reset();
				recorder.release();
				recorder = null;
			}
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
					// As with the down arrow, the next tap builds a new player.
					MEDIA_PLAY_FLAG = 4;
				}
			}
			// With a take recorded, the record and play buttons stay disabled until the form
			// appears. Without one, the small panel is shown with a text set for the language.
			if (uploadFlag == 1) {

				recordBtnOriginal.setEnabled(false);
				enableDisableOtherIcons(false);
				if (language.equalsIgnoreCase("dk")) {
					uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_red);
				} else if (language.equalsIgnoreCase("se")) {
					uploadBtnOriginal
							.setBackgroundResource(R.drawable.deltag_red_se);
				} else if (language.equalsIgnoreCase("no")) {
					uploadBtnOriginal
							.setBackgroundResource(R.drawable.deltag_red_no);
				}
				File file = new File("/mnt/sdcard/Ministar/originalmixedsongfinal.wav");
				// The mixer runs only while the final mixed file is absent. The task shows a
				// dialog that cannot be cancelled in onPreExecute, mixes on a worker thread, and
				// then in onPostExecute on the main thread closes the dialog, shows the form and
				// enables the buttons again.
				if (!file.exists()) {
					new AsyncTask<Void, Void, Void>() {
						ProgressDialog dialog;

						protected Void doInBackground(Void... params) {
							// Runs off the main thread, which is why the view changes wait for
							// onPostExecute.
							mixSongWithSoundHigh();
							return null;
						};

						protected void onPostExecute(Void result) {
							dialog.cancel();
							registerLayoutOriginal.setVisibility(View.VISIBLE);
							recordBtnOriginal.setEnabled(true);
							enableDisableOtherIcons(true);
							super.onPostExecute(result);
						};

						protected void onPreExecute() {
							dialog = new ProgressDialog(OriginalActivity.this,
									android.R.style.Theme_Holo_Light_Dialog);
							dialog.setCancelable(false);
							dialog.setMessage("Loading...");
							dialog.getWindow().setBackgroundDrawableResource(
									android.R.color.transparent);
							dialog.show();
							super.onPreExecute();
						}

					}.execute();
				} else {
					// When the file already exists, the form is shown at once without mixing.
					registerLayoutOriginal.setVisibility(View.VISIBLE);
					recordBtnOriginal.setEnabled(true);
					enableDisableOtherIcons(true);
				}

			} else {
				if (language.equalsIgnoreCase("dk")) {
					((TextView) findViewById(R.id.tv_rec))
							.setText("Optag din sang for at deltage i Mini Star konkurrencen.");
					
				} else if (language.equalsIgnoreCase("se")) {
					((TextView) findViewById(R.id.tv_rec))
							.setText("Spela in til at deltage I Mini Star konkurrencen");
					
					
				} else if (language.equalsIgnoreCase("no")) {
					((TextView) findViewById(R.id.tv_rec))
							.setText("Ta opp sangen din til at deltage I Mini Star konkurrencen");
					
				}
				small_bg_original.setVisibility(View.VISIBLE);
			}
		} else if (v == playMixBtn) {
			Effects.getInstance().playSound(2);
			seekBar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);

			playOnlyFlag = 1;
			// As in the play branch, a player for another source is released first, so the null
			// test builds one for the mixed file.
			if (MEDIA_PLAY_FLAG != PLAY_MIX_AUDIO) {
				if (mp != null)
					mp.release();
				mp = null;
				MEDIA_PLAY_FLAG = PLAY_MIX_AUDIO;
			}
			// music is off & start first time
			if (mp == null) {
				// playMixMusic builds and starts mp, so mp is non-null when its duration sets the
				// seek bar range on the next line.
				playMixMusic();
				seekBar.setEnabled(true);
				seekBar.setMax(mp.getDuration());
				if (language.equalsIgnoreCase("dk")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon_pause);
				} else if (language.equalsIgnoreCase("se")) {
					playMixBtn
							.setBackgroundResource(R.drawable.play_icon_se_pause);
				} else if (language.equalsIgnoreCase("no")) {
					playMixBtn
							.setBackgroundResource(R.drawable.play_icon_no_pause);
				}
			} else {
				// music is on & try to stop
				if (mp.isPlaying()) {
					mp.pause();
					if (language.equalsIgnoreCase("dk")) {
						playMixBtn.setBackgroundResource(R.drawable.play_icon);
					} else if (language.equalsIgnoreCase("se")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_se);
					} else if (language.equalsIgnoreCase("no")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_no);
					}
				} else {
					// music is off & try to start
					mp.start();
					if (language.equalsIgnoreCase("dk")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_pause);
					} else if (language.equalsIgnoreCase("se")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_se_pause);
					} else if (language.equalsIgnoreCase("no")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_no_pause);
					}
				}
			}
		} else if (v == cancelBtnOriginal) {
			Effects.getInstance().playSound(2);

			// Playback is stopped and released before the dialog opens, whatever the answer turns
			// out to be.
			if (mp != null) {
				if (mp.isPlaying())
					mp.stop();
				mp.release();
				mp = null;
			}
			playOnlyFlag = 1;
			handler.removeCallbacks(runnable);
			progressBar.setProgress(0);

			// Confirming deletes the final mixed file, clears the fields and the picture, sets
			// uploadFlag to 0 and shows a notice. Declining only closes the dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Setting Dialog Message
			alertDialog.setMessage(alertMessage);

			// on pressing yes button
			alertDialog.setPositiveButton(alertYes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Effects.getInstance().playSound(2);
					String deleteAlert="";
					registerLayoutOriginal.setVisibility(View.INVISIBLE);
					if (language.equalsIgnoreCase("dk")) {
						uploadBtnOriginal
								.setBackgroundResource(R.drawable.deltag);
						deleteAlert="Optagelsen er slettet.";
						
					} else if (language.equalsIgnoreCase("se")) {
						uploadBtnOriginal
								.setBackgroundResource(R.drawable.deltag_se);
						deleteAlert="Inspelningen har raderats.";
					} else if (language.equalsIgnoreCase("no")) {
						uploadBtnOriginal
								.setBackgroundResource(R.drawable.deltag_no);
						deleteAlert="Optagelsen er slettet.";
					}
					// if the final mixed song exists, delete it
					File file = new File(
							"/mnt/sdcard/Ministar/originalmixedsongfinal.wav");
					if(file.exists())
					if(file.delete()) System.out.println("deleted in original yes");

					
					// reset data
					nameOriginal.setText("");
					emailOriginal.setText("");
					teleOriginal.setText("");
					profileImageOriginal
							.setImageResource(R.drawable.profile_icon);
					uploadFlag = 0;
					Utils.alert(deleteAlert, OriginalActivity.this);
					

					
				}
			});

			// on pressing cancel button
			alertDialog.setNegativeButton(alertNo, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Effects.getInstance().playSound(2);
					dialog.cancel();
				}
			});

			// Showing Alert Message
			alertDialog.show();
		} else if (v == downarrow) {
			Effects.getInstance().playSound(2);

			// A stopped MediaPlayer cannot be started again without a new prepare. Setting
			// MEDIA_PLAY_FLAG to 4, which equals no source value, therefore forces the next play,
			// mix or record tap to release mp and build a new one.
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
					MEDIA_PLAY_FLAG = 4; // stopped
					progressBar.setProgress(0);
					seekBar.setProgress(0);
					if (language.equalsIgnoreCase("dk")) {
						playMixBtn.setBackgroundResource(R.drawable.play_icon);
					} else if (language.equalsIgnoreCase("se")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_se);
					} else if (language.equalsIgnoreCase("no")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_no);
					}

				}
			}
			// Whether or not anything was playing, the down arrow hides the form, re-enables
			// recording and restores the idle upload icon.
			playOnlyFlag = 1;
			recordBtnOriginal.setEnabled(true);
			handler.removeCallbacks(runnable);
			progressBar.setProgress(0);
			seekBar.setProgress(0);
			registerLayoutOriginal.setVisibility(View.INVISIBLE);
			if (language.equalsIgnoreCase("dk")) {
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag);
			} else if (language.equalsIgnoreCase("se")) {
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_se);
			} else if (language.equalsIgnoreCase("no")) {
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_no);
			}
		} else if (v == record_close) {
			Effects.getInstance().playSound(2);

			// Closing the small panel re-enables recording and restores the idle upload icon.
			recordBtnOriginal.setEnabled(true);
			playOnlyFlag = 1;

			small_bg_original.setVisibility(View.INVISIBLE);
			if (language.equalsIgnoreCase("dk")) {
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag);
			} else if (language.equalsIgnoreCase("se")) {
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_se);
			} else if (language.equalsIgnoreCase("no")) {
				uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_no);
			}

		} else if (v == profileImageOriginal) {
			playOnlyFlag = 1;
			// Opens the gallery. The chosen image returns to onActivityResult under
			// RESULT_LOAD_IMAGE and is then passed on to cropping.
			Intent i = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, RESULT_LOAD_IMAGE);

		} else if (v == upload_song_original) {
			Effects.getInstance().playSound(1);

			playOnlyFlag = 1;
			//Sending data to server 
			// Checks run in this order: name, email and phone must be non-empty, then the email
			// must match the pattern, then a connection must exist. Only the first failure is
			// shown.
			if (nameOriginal.getText().toString().equalsIgnoreCase("")) {
				Utils.alert(enterName,
						OriginalActivity.this);
			} else if (emailOriginal.getText().toString()
					.equalsIgnoreCase("")) {
				Utils.alert(enterEmail,
						OriginalActivity.this);
			} else if (teleOriginal.getText().toString()
					.equalsIgnoreCase("")) {
				Utils.alert(enterNumber,
						OriginalActivity.this);
			} else {
				// The fields are copied only after all three are non-empty, and SubmitEventMyTask
				// reads these copies from its worker thread.
				name = nameOriginal.getText().toString();
				email = emailOriginal.getText().toString();
				phone = teleOriginal.getText().toString();
				if (!isValidEmail(email))
					Utils.alert(enterValidMail, OriginalActivity.this);
				else {
					isInternet = Utils
							.isConnectingToInternet(getApplicationContext());
					if (isInternet) {
						// A dated copy of the mix is saved before the task posts the form to
						// SubmiteventUrl.
						saveUploadedSong();
						new SubmitEventMyTask().execute(this.SubmiteventUrl);
					} else {
						Toast.makeText(getBaseContext(), internetNotAvailable,
								Toast.LENGTH_SHORT).show();
					}
				}

			}

		}
	}
	
	// Copies the mixed song into the uploaded songs folder
	private void saveUploadedSong() {
		try {
			File file = new File("/mnt/sdcard/Ministar/originalmixedsong.wav");
			inUploadSong = new FileInputStream(file);
			// The pattern yyyyMMddHHmmss gives 14 digits down to the second, so the name is
			// originalRecorded, then those digits, then .mp3. Two saves within the same second
			// would target the same file.
			Date date=new Date(System.currentTimeMillis());
			SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
			String filename=sdf.format(date);
			String path="/mnt/sdcard/Ministar/Uploaded/Original/originalRecorded"+filename+".mp3";
			System.out.println("date   :"+filename);
			outUploadSong = new FileOutputStream(path); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returns before the copy, so the finally block below never sees a stream that was not
			// assigned in this call.
			return;
		}

		byte[] buff = new byte[1024];
		int read;
		try {
			try {
				// The same 1024-byte chunked copy as in onCreate; it ends when read returns -1.
				while ((read = inUploadSong.read(buff)) > 0) {
					outUploadSong.write(buff, 0, read);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				inUploadSong.close();
			} catch (IOException e) {
				e.printStackTrace();
			} // always close the stream
			try {
				outUploadSong.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		/**
		 * Switches only the play button's enabled state; callers set the record button's state
		 * separately.
		 */
		private void enableDisableOtherIcons(boolean enableOrDisable) {
			playBtnOriginal.setEnabled(enableOrDisable);
		}
		
		/**
		 * Deletes the final and the mixed wav files, then has MixMp3Files combine the sing-back
		 * track with the recorded take into the mixed wav. playMixMusic, saveUploadedSong and the
		 * upload task all read that mixed wav. It runs on the upload branch's worker thread.
		 */
		@SuppressLint("SdCardPath")
		private void mixSongWithSoundHigh() {
			final File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()+"/Ministar/originalmixedsongfinal.wav");
			final File mixedFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()+"/Ministar/originalmixedsong.wav");
			// Deleting the old outputs first means a failed mix leaves no earlier file behind to
			// be played or posted.
			if (file.exists()) {
				file.delete();
			}
			if(mixedFile.exists()){
				mixedFile.delete();
			}

			MixMp3Files.mixAudios(this, Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ministar/originalsingback.mp3", Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ministar/originalrecordedsong.mp3", Environment
					.getExternalStorageDirectory().getAbsolutePath()
					+ "/Ministar/originalmixedsong.wav");
			Util.createPath("prog", ".txt", this);

		}

		/**
		 * Builds a new player for the song (type 1) or the sing-back track (any other type) and
		 * starts it. It sets both bars' ranges to the duration and starts run on a new thread to
		 * move the seek bar. It assigns mp without releasing the previous one; the callers shown
		 * call it only when mp is null.
		 */
		@SuppressLint("SdCardPath")
		public void playBackgroundMusic(int type) {
			mp = new MediaPlayer();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				// At the end of the track, the icons and bars reset. If a take was recording, it
				// is stopped and released and the upload click runs, so a take ends together with
				// its track.
				public void onCompletion(MediaPlayer mp) {
					playFlag = 0;
					isPaused=false;
					if (language.equalsIgnoreCase("dk")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil);
						recordBtnOriginal.setBackgroundResource(R.drawable.optag);
					} else if (language.equalsIgnoreCase("se")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil_se);
						recordBtnOriginal
								.setBackgroundResource(R.drawable.optag_se);
					} else if (language.equalsIgnoreCase("no")) {
						playBtnOriginal.setBackgroundResource(R.drawable.afspil_no);
						recordBtnOriginal
								.setBackgroundResource(R.drawable.optag_no);
					}
					handler.removeCallbacks(runnable);
					progressBar.setProgress(0);
					seekBar.setProgress(0);
					if (recorder != null) {
						recorder.stop();
						recorder.reset();
						recorder.release();
						recorder = null;
						// The next record tap then starts a new take on a new player.
						MEDIA_PLAY_FLAG = 4;

						uploadBtnOriginal.performClick();
					}
				}
			});
			// A new player is already idle, so reset leaves it ready for setDataSource.
			mp.reset();
			try {

				if (type == 1) {

					mp.setDataSource("/mnt/sdcard/Ministar/originalsong.mp3");

				} else {
					mp.setDataSource("/mnt/sdcard/Ministar/originalsingback.mp3");
				}
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only a player that is already playing is stopped; a freshly prepared one is not, so
			// start runs on it directly.
			if (mp != null && mp.isPlaying()) {
				mp.stop();
			}
			mp.start();
			// Durations are in milliseconds, the same unit as getCurrentPosition, so positions can
			// be used as progress directly: a track of 180000 ms gives a max of 180000, and
			// position 90000 fills half the bar.
			progressBar.setMax(mp.getDuration());
			seekBar.setMax(mp.getDuration());
			// Each call starts a separate thread running run; that thread ends when the position
			// reaches the duration or the player throws.
			new Thread(this).start();
		}

		/**
		 * Works like playBackgroundMusic but plays the mixed wav. Its completion listener only
		 * resets the bars and the mix button's icon. The progress bar range is left unset, since
		 * the mix branch shows only the seek bar.
		 */
		@SuppressLint("SdCardPath")
		public void playMixMusic() {
			mp = new MediaPlayer();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				public void onCompletion(MediaPlayer mp) {
					playFlag = 0;
					isPaused=false;
					handler.removeCallbacks(runnable);
					progressBar.setProgress(0);
					seekBar.setProgress(0);
					if (language.equalsIgnoreCase("dk")) {
						playMixBtn.setBackgroundResource(R.drawable.play_icon);
					} else if (language.equalsIgnoreCase("se")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_se);
					} else if (language.equalsIgnoreCase("no")) {
						playMixBtn
								.setBackgroundResource(R.drawable.play_icon_no);
					}
				}
			});
			mp.reset();
			try {
				mp.setDataSource("/mnt/sdcard/Ministar/originalmixedsong.wav");
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			mp.start();
			seekBar.setMax(mp.getDuration());
			new Thread(this).start();

		}

		/**
		 * Replaces any existing recorder with one that records the microphone as AMR narrowband in
		 * a 3GPP container, writing to the file that the mixer reads as the recorded take. The
		 * setters follow the order MediaRecorder requires: source, format, output file and
		 * encoder, then prepare and start.
		 */
		@SuppressLint("SdCardPath")
		private void startRecording() {

			if (recorder != null) {

				recorder.stop();
				recorder.reset();
				recorder.release();
				recorder = null;

			}

			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setOutputFile("/mnt/sdcard/Ministar/originalrecordedsong.mp3");
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			try {
				// A failed prepare is ignored here; start then throws, and the catch below deals
				// with it.
				recorder.prepare();
			} catch (IOException e) {

			}
			try {
				recorder.start();
			} catch (Exception e) {
				Toast.makeText(this,
						"Recorder not initialize please try again",
						Toast.LENGTH_SHORT).show();
				// A failed start releases the recorder and leaves it null, so the stop branches in
				// onClick and the completion listener skip it.
				recorder.release();
				recorder = null;
			}
		}

		/**
		 * The system back key leaves the screen only once the home or star button has set isBack;
		 * before that the key does nothing.
		 */
		@Override
		public void onBackPressed() {
			if (isBack) {
				super.onBackPressed();
			}
		}

		/**
		 * Releases any recorder, which ends a take. A playing player is paused and isPaused is set
		 * so that onResume restarts it; a player that is stopped or already paused is left as it
		 * is.
		 */
		@Override
		public void onPause() {
			super.onPause();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.pause();
				    isPaused=true;
				}
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// Only playback that onPause interrupted is resumed, and clearing isPaused stops a
			// later resume from restarting it again.
			if(mp!=null&&isPaused){
				mp.start();
				isPaused=false;
			}
		}

		/**
		 * Leaving the screen ends the progress loop and frees the player.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(runnable);
			if (mp != null) {
				mp.release();
				mp = null;
			}
		}

		/**
		 * Posts the form as a multipart request on a worker thread and parses the reply as JSON.
		 * onPostExecute then shows a failure dialog that closes the screen when no JSON arrived,
		 * shows a success dialog that resets the form when the status begins with success, and
		 * shows a toast otherwise.
		 */
		public class SubmitEventMyTask extends AsyncTask<String, String, JSONObject> {

			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The loading dialog opens on the main thread before the request, and
				// onPostExecute dismisses it on each of its paths.
				progressDialog = ProgressDialog.show(OriginalActivity.this, "",
						"Loading...");
			}

			/**
			 * json1 starts empty, so when no reply arrives the empty string fails to parse and
			 * json stays null, which leads onPostExecute to its failure dialog.
			 */
			String json1 = "";
			InputStream is = null;
			JSONObject json = null;
			JSONObject status;

			@SuppressLint("SdCardPath")
			@Override
			protected JSONObject doInBackground(String... params) {

				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(params[0]);

					MultipartEntityBuilder entity = MultipartEntityBuilder
							.create();
					// BROWSER_COMPATIBLE mode writes part headers in the simple form that browsers
					// send.
					entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

					// The text parts are the copied form values, the language code and fixed
					// values for age, title and category.
					entity.addTextBody("username", name);
					entity.addTextBody("age", "25");
					entity.addTextBody("phone", phone);
					entity.addTextBody("email", email);
					entity.addTextBody("song_title", "Original");
					entity.addTextBody("song_category", "2");
					entity.addTextBody("website_ref", language);

					// Image file
					if (imagePath != null) {
						entity.addPart("picture", new FileBody(new File(
								imagePath)));
					}
					// Song file
                    if (songPath!= null) {
						
						entity.addPart("song", new FileBody(new File(
								"/mnt/sdcard/Ministar/originalmixedsong.wav")));
					}
               
					httppost.setEntity(entity.build());
					// Making server call
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity httpEntity = response.getEntity();

					is = httpEntity.getContent();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {

					if (is != null) {
						// The reply is decoded as ISO-8859-1, and each line gets its newline back
						// before the whole text is parsed.
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(is, "iso-8859-1"), 8);
						StringBuilder sb = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
						is.close();
						json1 = sb.toString();
						Log.e("JSON", json1);
					} else {
						Log.e("Errorr--====", "No response");
					}
				} catch (Exception e) {
					Log.e("Buffer Error", "Error converting result "
							+ e.toString());
				}
				try {
					if (json1 != null) {
						json = new JSONObject(json1);
					}

				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}

				return json;
			}

			protected void onPostExecute(JSONObject result) {

				super.onPostExecute(result);
				// A null result means no parseable reply; the Ok button of the failure dialog
				// closes the screen with finish.
				if (result == null) {
					Log.e("SERVER--====", "No response");
					progressDialog.dismiss();
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							OriginalActivity.this);

					// Setting Dialog Message
					alertDialog.setMessage("handlingen mislykkedes");

					alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							finish();

						}
					});
					alertDialog.show();
				} else {
					try {

						if (result != null) {
							// getJSONObject throws JSONException when Result is missing; the catch
							// below logs it and dismisses the loading dialog.
							status = result.getJSONObject("Result");
						}
						String receivestatus = status.getString("status").trim();

						// the status only has to start with "success"
						if (receivestatus.regionMatches(true, 0, "success", 0, 7)) {
							String message="";
							// Picks a text for the codes no and dk and uses the third text for any
							// other code, then appends url.
							if (language.equalsIgnoreCase("no")) {
								message="Du er nå ikonkurrencen. Stem på din sang og dele med vennerpå ";
							} else if (language.equalsIgnoreCase("dk")) {
								message = "Du deltager nu ikonkurrencen. Stem på din sang og del med dine vennerpå ";
							} else{
								message = "Du är nu ikonkurrencen. Rösta på din sång och dela med din vennerpå ";}
							
							message=message+url;
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									OriginalActivity.this);

							// Setting Dialog Message
							alertDialog.setMessage(message);

							alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										@SuppressLint("SdCardPath")
										public void onClick(DialogInterface dialog, int which) {

											// Ok resets the screen as the delete dialog does: it
											// hides the form, deletes the final mixed file, sets
											// uploadFlag to 0, clears the fields and picture and
											// restores the upload icon.
											registerLayoutOriginal.setVisibility(View.INVISIBLE);
											File file = new File("/mnt/sdcard/Ministar/originalmixedsongfinal.wav");
			                                  if(file.exists())
			                                  if(file.delete()) System.out.println("deleted in submit task yes");
                                              uploadFlag = 0;
											// reset data
											nameOriginal.setText("");
											emailOriginal.setText("");
											teleOriginal.setText("");
											profileImageOriginal
													.setImageResource(R.drawable.profile_icon);
											if (language.equalsIgnoreCase("dk")) {
												uploadBtnOriginal
														.setBackgroundResource(R.drawable.deltag);
												

											} else if (language.equalsIgnoreCase("se")) {
												uploadBtnOriginal
														.setBackgroundResource(R.drawable.deltag_se);
											} else if (language.equalsIgnoreCase("no")) {
												uploadBtnOriginal
														.setBackgroundResource(R.drawable.deltag_no);
											}
										}
									});
							// Showing Alert Message
							alertDialog.show();
						} 

						else {
							Toast.makeText(getBaseContext(),
									"Upload fail",
									Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();

					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();
					}

				}

			}

		}

		/**
		 * Handles two steps. A gallery pick under RESULT_LOAD_IMAGE passes the image URI to the
		 * crop action. A crop reply under RESULT_CROP_IMAGE carries a bitmap, which is shown,
		 * written as PNG to afterCrop.png and recorded in imagePath for the upload.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
					&& null != data) {
				// Get the Image from data
				Uri selectedImage = data.getData();

				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();

				cursor.getColumnIndex(filePathColumn[0]);
				cursor.close();
				cropCapturedImage(selectedImage);
			}

			if (requestCode == RESULT_CROP_IMAGE && null != data) {
				// The crop activity returns the bitmap in the data extra, because
				// cropCapturedImage asked for return-data.
				Bitmap thePic = data.getExtras().getParcelable("data");
				profileImageOriginal.setImageBitmap(thePic);
				Toast.makeText(OriginalActivity.this, imagePath,
						Toast.LENGTH_SHORT).show();
				System.out.println("image pathtttttttt   :" + imagePath);

				String filepath = Environment.getExternalStorageDirectory()
						.getPath();
				File file = new File(filepath, "Ministar/afterCrop.png");
				try {
					FileOutputStream outStream = new FileOutputStream(file);
					// PNG is lossless, so the quality value 100 has no effect on the output.
					thePic.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// imagePath is set after the write, so the next submit posts the picture just
				// written.
				imagePath="/mnt/sdcard/Ministar/afterCrop.png";
			}
		}

		/**
		 * Asks a crop activity for a square crop, aspect 1 by 1, of the picked image, with the
		 * result returned as a bitmap extra that onActivityResult reads under RESULT_CROP_IMAGE.
		 */
		public void cropCapturedImage(Uri picUri) {
			// call the standard crop action intent
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(picUri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");

			// indicate aspect of desired crop
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);

			// retrieve data on return
			cropIntent.putExtra("return-data", true);

			// start the activity - we handle returning in onActivityResult
			startActivityForResult(cropIntent, RESULT_CROP_IMAGE);
		}

		public static final boolean isValidEmail(CharSequence target) {
			if (target == null) {
				return false;
			} else {
				return Patterns.EMAIL_ADDRESS.matcher(target)
						.matches();
			}
		}

		/**
		 * Runs on a thread started by the play methods and copies the player position into the
		 * seek bar until it reaches the duration read at the start. Any exception from the player,
		 * such as one thrown after a release, ends the thread.
		 */
		public void run() {

			int currentPosition = mp.getCurrentPosition();
			int total = mp.getDuration();

			while (mp != null && currentPosition < total) {
				try {
					currentPosition = mp.getCurrentPosition();
				} catch (Exception e) {
					return;
				}
				seekBar.setProgress(currentPosition);
			}

		}

		/**
		 * Progress-bar loop on the handler: each run copies the player position and reposts itself
		 * after 10 ms, so it continues until removeCallbacks. Only the start of a take posts it;
		 * stop, upload, delete, down arrow, completion and onDestroy remove it.
		 */
		Runnable runnable = new Runnable() {
			public void run() {
				if (mp != null)
					progressBar.setProgress(mp.getCurrentPosition());
				handler.postDelayed(runnable, 10);

			}
		};

		/**
		 * Moves the player only when the change came from the user's drag, so the progress set by
		 * run never causes a seek. Any exception, such as one raised with no player, is logged and
		 * disables the seek bar.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			try {

				if (mp.isPlaying() || (mp != null)) {
					if (fromUser) {
						mp.seekTo(progress);
					}
				} else if (mp == null) {
					Toast.makeText(getApplicationContext(),
							"Media is not running", Toast.LENGTH_SHORT).show();
					seekBar.setProgress(0);
				}
			} catch (Exception e) {
				Log.e("seek bar", "" + e);
				seekBar.setEnabled(false);
			}
		}

		/**
		 * Seeking happens in onProgressChanged as the thumb moves, so the start and end of a touch
		 * need no handling.
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

	}
