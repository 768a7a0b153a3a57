/*
 * Runs one song screen of the app, where the user can play a localized song, record a take over
 * its sing-back track, mix the take with that track, replay the mix and post it with name, e-mail,
 * phone and an optional cropped picture. On create it copies the bundled song and sing-back tracks
 * out to the Ministar folder on external storage, and play and record read them from there. All
 * buttons share one MediaPlayer in mp and one MediaRecorder in recorder, and MEDIA_PLAY_FLAG
 * tracks which source mp was built for. A Handler loop drives the progress bar during a take, and
 * a worker thread drives the seek bar. The language code read from the application object picks
 * every drawable and text.
 */
package com.renlero.ministarApp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
 * One onClick handles every button. run() is the body of the thread that moves the seek bar. The
 * seek bar listener lets the user seek within the current track.
 */
public class PopActivity extends Activity implements View.OnClickListener,
		Runnable, SeekBar.OnSeekBarChangeListener {
	private ImageView homeBtnOriginal, playBtnOriginal, recordBtnOriginal,
			uploadBtnOriginal, record_close;
	private Button cancelBtnOriginal, playMixBtn;
	private LinearLayout registerLayoutOriginal, small_bg_original;
	/**
	 * playFlag is 1 after the play button starts the song and 0 after a pause or when the track
	 * completes.
	 */
	int playFlag = 0, playOnlyFlag = 0;
	/**
	 * recordFlag is 1 while a take is being recorded and 0 once the record button stops it.
	 */
	int recordFlag = 0;
	/**
	 * The one player shared by every mode. Null means nothing is loaded, and the next play, record
	 * or mix tap builds a new one.
	 */
	private MediaPlayer mp = null;
	private MediaRecorder recorder = null;
	/**
	 * Set to 1 once a take exists, which lets the upload button mix and open the registration
	 * panel. It returns to 0 after the delete dialog is confirmed or after a successful submit.
	 */
	private int uploadFlag = 0;
	private ImageView profileImageOriginal, downarrow;
	/**
	 * Request code for the gallery pick. The crop request below uses 0, so onActivityResult can
	 * tell the two results apart.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_CROP_IMAGE = 0;
	private ProgressBar progressBar;
	SeekBar seekBar;
	/**
	 * Mode tags stored in MEDIA_PLAY_FLAG. That flag starts at 0 and is sometimes set to 4, and
	 * neither value matches a tag, so the next play, record or mix tap releases mp and builds a
	 * new player.
	 */
	public int PLAY_MIX_AUDIO = 1;
	public int PLAY_MUSIC_AUDIO = 2;
	public int PLAY_RECORDING_AUDIO = 3;
	private int MEDIA_PLAY_FLAG;
	EditText nameOriginal, emailOriginal, teleOriginal;
	/**
	 * Contest address for the current language, set in onCreate and appended to the success
	 * message after submit.
	 */
	private String url = "";
	LinearLayout originallayout;
	private ImageView starimageoriginal;
	TextView txtTopOriginal, deltatagOriginal, profilbillede;
	private Button upload_song_original;
	InputStream songIn, inUploadSong;
	private FileOutputStream songOut, singBackOut, outUploadSong;
	FileInputStream in;
	int prolength = 168;
	ProgressDialog progressDialog;
	/**
	 * Replaced by a new Handler in onCreate. The progress runnable posts itself to whichever
	 * handler this field holds at that moment.
	 */
	private Handler handler = new Handler();
	Thread thread;

	String name = "", email = "", phone = "";
	/**
	 * Stays null until a crop result is saved. While it is null, submit sends no picture part.
	 */
	String imagePath;

	@SuppressLint("SdCardPath")
	String songPath = "/mnt/sdcard/Ministar/popmixedsongfinal.wav";

	/**
	 * Endpoint that receives the multipart form built in SubmitEventMyTask.
	 */
	String SubmiteventUrl = "https://songs.example/get_user_song.php";

	// All Alerts and Toast message
	String language, alertMessage, alertYes, alertNo;
	String enterName, enterEmail, enterNumber, enterValidMail,
			internetNotAvailable;
	/**
	 * The hardware back key does nothing until the home or star image sets this flag, because
	 * onBackPressed only calls super when it is true.
	 */
	private boolean isBack = false;
	Boolean isInternet = false;
	MiniStar mApplication;
	boolean mediaFlag;
	/**
	 * True only when onPause paused a playing track, so onResume restarts that track and not one
	 * the user paused.
	 */
	private boolean isPaused = false;

	@SuppressLint("SdCardPath")
	@Override
	public void onClick(View view) {
		// Home and the star image both leave the screen. isBack is set first so onBackPressed
		// passes the call through.
		if (view == homeBtnOriginal || view == starimageoriginal) {
			Effects.getInstance().playSound(2);
			isBack = true;
			onBackPressed();
		} else if (view == playBtnOriginal) {
			Effects.getInstance().playSound(2);
			seekBar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playOnlyFlag = 0;

			// Coming from record or mix mode, the old player is released so a new one loads the
			// song from the start.
			if (MEDIA_PLAY_FLAG != PLAY_MUSIC_AUDIO) {
				if (mp != null) {
					mp.release();
				}
				mp = null;
				MEDIA_PLAY_FLAG = PLAY_MUSIC_AUDIO;
				seekBar.setProgress(0);
				recorder = null;
			}
			small_bg_original.setVisibility(View.INVISIBLE);
			registerLayoutOriginal.setVisibility(View.INVISIBLE);

			// Each language chain matches only dk, se or no. Any other code leaves the backgrounds
			// as they were.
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
			// The play button cycles through three states. With no player it starts the song,
			// while playing it pauses, and while paused it resumes.
			if (mp == null) {
				if (language.equalsIgnoreCase("dk")) {
					playBtnOriginal.setBackgroundResource(R.drawable.afspil_pause);
				} else if (language.equalsIgnoreCase("se")) {
					playBtnOriginal
							.setBackgroundResource(R.drawable.afspil_se_pause);
				} else if (language.equalsIgnoreCase("no")) {
					playBtnOriginal
							.setBackgroundResource(R.drawable.afspil_no_pause);
				}
				if (mp == null) {
					// Type 1 loads popsong.mp3 and also starts the seek bar thread.
					playBackgroundMusic(1);
					seekBar.setEnabled(true); // Enabling seekbar to change the
												// media duration
				}
				playFlag = 1;
			} else if (mp.isPlaying()) {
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
				mp.start();
				if (language.equalsIgnoreCase("dk")) {
					playBtnOriginal.setBackgroundResource(R.drawable.afspil_pause);
				} else if (language.equalsIgnoreCase("se")) {
					playBtnOriginal
							.setBackgroundResource(R.drawable.afspil_se_pause);
				} else if (language.equalsIgnoreCase("no")) {
					playBtnOriginal
							.setBackgroundResource(R.drawable.afspil_no_pause);
				}
			}
		} else if (view == recordBtnOriginal) {
			Effects.getInstance().playSound(2);
			// Deletes the previous final mix so that the next upload tap, which mixes only when
			// this file is absent, mixes the new take.
			File file = new File("/mnt/sdcard/Ministar/popmixedsongfinal.wav");
			boolean deleted;
			if (file.exists()) {
				deleted = file.delete();
				if (deleted) {
					System.out.println("deleted in original yes");
				}
			}
			// The play button stays disabled for the whole take and is enabled again after the mix
			// finishes.
			enableDisableOtherIcons(false);
			seekBar.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			playOnlyFlag = 1;
			// Entering record mode from another mode frees both the player and any old recorder,
			// so the branch below always starts a new take.
			if (MEDIA_PLAY_FLAG != PLAY_RECORDING_AUDIO) {
				if (mp != null) {
					mp.release();
				}
				mp = null;
				MEDIA_PLAY_FLAG = PLAY_RECORDING_AUDIO;
				recordFlag = 0;

				progressBar.setProgress(0);

				if (recorder != null) {
					recorder.release();
				}
				recorder = null;
			}
			// Removes any pending progress callback before one is posted again, so only one 10 ms
			// loop runs at a time.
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
			// With no player the tap starts a take. With a player, which in record mode means a
			// take is running, the tap stops it.
			if (mp == null) {
				handler.post(runnable);
				if (language.equalsIgnoreCase("dk")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_red);
				} else if (language.equalsIgnoreCase("se")) {
					recordBtnOriginal
							.setBackgroundResource(R.drawable.optag_red_se);
				} else if (language.equalsIgnoreCase("no")) {
					recordBtnOriginal
							.setBackgroundResource(R.drawable.optag_red_no);
				}
				if (mp == null) {
					// The sing-back track starts first and recording starts right after, so the
					// take lines up with the accompaniment that the mix later uses.
					playBackgroundMusic(0);
					startRecording();
					recordFlag = 1;
					uploadFlag = 1;
				}
			} else {
				// Stop branch. It ends the progress loop, frees the player, stops the recorder and
				// then opens the upload flow with a programmatic click.
				handler.removeCallbacks(runnable);
				if (language.equalsIgnoreCase("dk")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag);
				} else if (language.equalsIgnoreCase("se")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_se);
				} else if (language.equalsIgnoreCase("no")) {
					recordBtnOriginal.setBackgroundResource(R.drawable.optag_no);
				}
				if (mp != null) {
					mp.release();
					mp = null;
				}
				if (recorder != null) {
					try {
						recorder.stop(); // Stop recorder AND
					} catch (RuntimeException e) {
						// A take stopped at once has no audio, and stop() refuses it.
						e.printStackTrace();
					}
					recorder.release(); // clean it up
					recorder = null; // set the recorder to be garbage collected
					progressBar.setProgress(0);
					// The upload click runs only if a recorder existed. uploadFlag is already 1
					// from the start of the take, so that click mixes it.
					uploadBtnOriginal.performClick();
				}
				recordFlag = 0;
				// uploadFlag is set even when no recorder was running, because the earlier start
				// of the take has already produced a file.
				uploadFlag = 1;
			}
		} else if (view == uploadBtnOriginal) {
			Effects.getInstance().playSound(2);
			playOnlyFlag = 1;
			// Upload first stops the progress loop and zeroes both bars, so no mode keeps updating
			// the screen behind the panel.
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
			// A take still running when upload is tapped, including the click fired from the
			// completion listener, is stopped and freed here.
			if (recorder != null) {
				try {
					recorder.stop(); // Stop recorder AND
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				recorder.reset(); // set state to idle
				recorder.release(); // clean it up
				recorder = null; // set the recorder to be garbage collected
			}
			// The stopped player is kept, not released. Flag 4 makes the next play, record or mix
			// tap release it and build a new one.
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
					// As with the down arrow, the next tap builds a new player.
					MEDIA_PLAY_FLAG = 4;
				}
			}
			// With a take, the upload tap mixes it if needed and shows the registration form.
			// Without a take, it shows the record prompt panel.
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
				// The mix runs only when popmixedsongfinal.wav is absent. The record tap and the
				// delete dialog both remove that file.
				final File file = new File(
						"/mnt/sdcard/Ministar/popmixedsongfinal.wav");
				if (!file.exists()) {
					// The mix runs off the UI thread. A non-cancelable dialog blocks input until
					// onPostExecute shows the form and enables the buttons again.
					new AsyncTask<Void, Void, Void>() {
						ProgressDialog dialog;

						@Override
						protected Void doInBackground(Void... args0) {
							mixSongWithSoundHigh();
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							dialog.cancel();
							registerLayoutOriginal.setVisibility(View.VISIBLE);
							recordBtnOriginal.setEnabled(true);
							enableDisableOtherIcons(true);

							super.onPostExecute(result);
						}

						@Override
						protected void onPreExecute() {
							dialog = new ProgressDialog(PopActivity.this,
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
					registerLayoutOriginal.setVisibility(View.VISIBLE);
					recordBtnOriginal.setEnabled(true);
					enableDisableOtherIcons(true);
				}
			} else {
				// No take exists yet, so a localized text asks the user to record first.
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
		} else if (view == playMixBtn) {
			Effects.getInstance().playSound(2);
			seekBar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			playOnlyFlag = 1;
			// Switching into mix mode releases whatever track mp held, so the next branch loads
			// the mixed WAV.
			if (MEDIA_PLAY_FLAG != PLAY_MIX_AUDIO) {
				if (mp != null) {
					mp.release();
				}
				mp = null;
				MEDIA_PLAY_FLAG = PLAY_MIX_AUDIO;
			}
			// playMixMusic builds and starts the player, and its duration in milliseconds becomes
			// the seek bar range.
			if (mp == null) {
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
			} else if (mp.isPlaying()) {
				mp.pause();
				if (language.equalsIgnoreCase("dk")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon);
				} else if (language.equalsIgnoreCase("se")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon_se);
				} else if (language.equalsIgnoreCase("no")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon_no);
				}
			} else {
				mp.start();
				if (language.equalsIgnoreCase("dk")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon_pause);
				} else if (language.equalsIgnoreCase("se")) {
					playMixBtn
							.setBackgroundResource(R.drawable.play_icon_se_pause);
				} else if (language.equalsIgnoreCase("no")) {
					playMixBtn
							.setBackgroundResource(R.drawable.play_icon_no_pause);
				}
			}
		} else if (view == cancelBtnOriginal) {
			Effects.getInstance().playSound(2);
			// Stops and frees the player before the confirmation dialog opens, whichever answer
			// the user then gives.
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();
				mp = null;
			}
			playOnlyFlag = 1;
			handler.removeCallbacks(runnable);
			progressBar.setProgress(0);
			// Yes clears the form and picture, deletes the final mix and resets uploadFlag, so the
			// next upload tap shows the record prompt. No only closes the dialog.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage(alertMessage);
			alertDialog.setPositiveButton(alertYes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Effects.getInstance().playSound(2);
							String deleteAlert = "";
							registerLayoutOriginal.setVisibility(View.INVISIBLE);
							if (language.equalsIgnoreCase("dk")) {
								uploadBtnOriginal
										.setBackgroundResource(R.drawable.deltag);
								deleteAlert = "Optagelsen er slettet.";
							} else if (language.equalsIgnoreCase("se")) {
								uploadBtnOriginal
										.setBackgroundResource(R.drawable.deltag_se);
								deleteAlert = "Inspelningen har raderats.";
							} else if (language.equalsIgnoreCase("no")) {
								uploadBtnOriginal
										.setBackgroundResource(R.drawable.deltag_no);
								deleteAlert = "Optagelsen er slettet.";
							}
							File file = new File(
									"/mnt/sdcard/Ministar/popmixedsongfinal.wav");
							boolean deleted;
							if (file.exists()) {
								deleted = file.delete();
								if (deleted) {
									System.out.println("deleted in original yes");
								}

							}
							nameOriginal.setText("");
							emailOriginal.setText("");
							teleOriginal.setText("");
							profileImageOriginal
									.setImageResource(R.drawable.profile_icon);
							uploadFlag = 0;
							Utils.alert(deleteAlert, PopActivity.this);
						}
					});
			alertDialog.setNegativeButton(alertNo,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Effects.getInstance().playSound(2);
							dialog.cancel();
						}
					});
			alertDialog.show();
		} else if (view == downarrow) {
			// The down arrow closes the registration panel. If the mix is playing it stops it and
			// sets flag 4 so the next tap rebuilds the player.
			Effects.getInstance().playSound(2);
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
					MEDIA_PLAY_FLAG = 4;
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
			playOnlyFlag = 1;
			// The record button is enabled again here because the upload branch disables it while
			// mixing.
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

		} else if (view == record_close) {
			// Closes the record prompt panel and restores the normal upload drawable.
			Effects.getInstance().playSound(2);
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

		} else if (view == profileImageOriginal) {
			playOnlyFlag = 1;
			// Opens the gallery. onActivityResult then sends the picked image to the crop screen.
			Intent i = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(i, RESULT_LOAD_IMAGE);
		} else if (view == upload_song_original) {
			Effects.getInstance().playSound(1);
			playOnlyFlag = 1;
			// Name, e-mail and phone are checked for emptiness in that order, and only the first
			// missing one is reported. A value of only spaces passes.
			if (nameOriginal.getText().toString().equalsIgnoreCase("")) {
				Utils.alert(enterName, this);
			} else if (emailOriginal.getText().toString().equalsIgnoreCase("")) {
				Utils.alert(enterEmail, this);
			} else if (teleOriginal.getText().toString().equalsIgnoreCase("")) {
				Utils.alert(enterNumber, this);
			} else {
				name = nameOriginal.getText().toString();
				email = emailOriginal.getText().toString();
				phone = teleOriginal.getText().toString();
				// Non-empty e-mail that fails the address pattern is rejected before any network
				// check.
				if (!isValidEmail(email)) {
					Utils.alert(enterValidMail, this);
				} else {

					isInternet = Utils.isConnectingToInternet(getApplicationContext());
					if(isInternet){
						// Only a song that is sent is archived.
						saveUploadedSong();
						// Posts the form in the background to SubmiteventUrl. The reply is handled
						// in SubmitEventMyTask.onPostExecute.
						new SubmitEventMyTask().execute(SubmiteventUrl);
						
					}
					else{
						Toast.makeText(getBaseContext(), internetNotAvailable, Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
	}

	@SuppressLint("SdCardPath")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pop);
		// initGUI reads the language code, so it has to run before any of the language checks
		// below.
		initGUI();
		Effects.getInstance().init(this);

		// Sets the localized hints, dialog texts, validation messages, button drawables and
		// contest address. A code other than dk, se or no leaves these strings null.
		if (language.equalsIgnoreCase("dk")) {
			deltatagOriginal.setText("Deltag i Mini Star");
			nameOriginal.setHint("Navn");
			emailOriginal.setHint("E-mail");
			teleOriginal.setHint("Telefon nr.");
			alertMessage = "Er du sikker p\u0152, at du vil slette sangen?";
			alertYes = "Ja";
			alertNo = "Nej";
			cancelBtnOriginal.setBackgroundResource(R.drawable.delete_icon);
			playMixBtn.setBackgroundResource(R.drawable.play_icon);
			upload_song_original
					.setBackgroundResource(R.drawable.upload_icon);
			playBtnOriginal.setBackgroundResource(R.drawable.afspil);
			recordBtnOriginal.setBackgroundResource(R.drawable.optag);
			uploadBtnOriginal.setBackgroundResource(R.drawable.deltag);
			starimageoriginal.setBackgroundResource(R.drawable.star_image);

			enterName = "Indtast venligst navn.";
			enterEmail = "Indtast venligst en email-adresse";
			enterNumber = "Indtast venligst telefonnummer";
			enterValidMail = "Indtast venligst korrekt email";
			internetNotAvailable="Ingen internetforbindelse";
			url = "www.toyshop-dk.example/contest";

		} else if (language.equalsIgnoreCase("se")) {
			deltatagOriginal.setText("Din profil");
			nameOriginal.setHint("Namn");
			emailOriginal.setHint("e-mail");
			teleOriginal.setHint("Telefon");
			alertMessage = "\u00c4r du s\u00e4ker p\u00e5 att du vill radera s\u00e5ngen?";
			alertYes = "Ja";
			alertNo = "Nej";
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
			url = "www.toyshop-se.example/contest";
		} else if (language.equalsIgnoreCase("no")) {
			deltatagOriginal.setText("Delta i Mini Star");
			nameOriginal.setHint("Navn");
			emailOriginal.setHint("E-mail");
			teleOriginal.setHint("Telefon nr.");
			alertMessage = "Er du sikker p\u00e5 at du vil slette sangen?";
			alertYes = "Ja";
			alertNo = "Nej";
			cancelBtnOriginal.setBackgroundResource(R.drawable.delete_icon_no);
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
			url = "www.toyshop-no.example/contest";

		}

		// This asset font replaces the typeface initGUI gave the title text.
		String fontPath = "fonts/MaxOT_0.otf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		txtTopOriginal.setTypeface(tf);
		handler = new Handler();

		// mkdirs also creates the parent Ministar folder, which the copies below write into.
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, "Ministar/Uploaded/Pop"); // folder
																	// path
		if (!file.exists()) {
			file.mkdirs();
		}

		// For singback raw file

		InputStream singBackIn = this.getResources().openRawResource(
				R.raw.popsingback);
		try {
			singBackOut = new FileOutputStream("/mnt/sdcard/Ministar/popsingback.mp3");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		byte[] buff = new byte[1024];
		int singBackRead = 0;
		try {
			while (singBackOut != null && (singBackRead = singBackIn.read(buff)) > 0) {
				singBackOut.write(buff, 0, singBackRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				singBackIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (singBackOut != null)
					singBackOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// For song raw file

		if (language.equalsIgnoreCase("dk")) {
			songIn = this.getResources().openRawResource(R.raw.popsong_da);
		} else if (language.equalsIgnoreCase("se")) {
			songIn = this.getResources().openRawResource(R.raw.popsong_sv);
		} else if (language.equalsIgnoreCase("no")) {
			songIn = this.getResources().openRawResource(R.raw.popsong_no);
		}
		try {
			songOut = new FileOutputStream("/mnt/sdcard/Ministar/popsong.mp3");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		byte[] songBuff = new byte[1024];
		int songRead = 0;
		try {
			while (songOut != null && (songRead = songIn.read(songBuff)) > 0) {
				songOut.write(songBuff, 0, songRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				songIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (songOut != null)
					songOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	private void initGUI() {

		
		// The language code comes from the application object, which onCreate and every button
		// branch read later.
		mApplication = (MiniStar) getApplicationContext();
		language = mApplication.getLanguage();
		originallayout = (LinearLayout) findViewById(R.id.originallayout);
		// Tapping the background layout hides the soft keyboard opened by the form fields.
		originallayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
		Typeface tf = Utils.getTypeFace(this);
		deltatagOriginal.setTypeface(tf);
		txtTopOriginal.setTypeface(tf);
		profilbillede = (TextView) findViewById(R.id.profilbillede);
		profilbillede.setTypeface(tf);
		nameOriginal.setTypeface(tf);
		emailOriginal.setTypeface(tf);
		teleOriginal.setTypeface(tf);

		// Only user drags on the seek bar seek the player. See onProgressChanged.
		seekBar = (SeekBar) findViewById(R.id.seekbarBarOriginal);
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setEnabled(true);// Setting true is for to change media
									// duration

		progressBar = (ProgressBar) findViewById(R.id.progressBarOriginal);

		progressBar.setProgress(0);

		registerLayoutOriginal = (LinearLayout) findViewById(R.id.registerLayoutOriginal);
		small_bg_original = (LinearLayout) findViewById(R.id.small_bg_original);
		// Every button, plus the home and star images, is routed to the one onClick above.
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

	// Copies the mixed song into the uploaded folder under a timestamped name
	private void saveUploadedSong() {

		// If the mixed file is missing, nothing is copied.
		try {
			// Copies popmixedsong.wav under a name like popRecorded plus a 14-digit stamp from
			// year to second. Two saves within the same second share a name, and the later one
			// overwrites the earlier.
			File file = new File("/mnt/sdcard/Ministar/popmixedsong.wav");
			inUploadSong = new FileInputStream(file);
			// java.sql.Date still holds the full millisecond time, so the pattern's hours, minutes
			// and seconds come out as they would with java.util.Date.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateInString = sdf.format(date);
			String path = "/mnt/sdcard/Ministar/Uploaded/Pop/popRecorded"
					+ dateInString + ".mp3";
			System.out.println("date   :" + dateInString);
			outUploadSong = new FileOutputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// If either stream cannot be opened, the copy is skipped and submit still goes ahead.
			return;
		}
		byte[] buff = new byte[1024];
		int read = 0;
		try {
			while ((read = inUploadSong.read(buff)) > 0) {
				outUploadSong.write(buff, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inUploadSong.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				outUploadSong.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only the play button is toggled. Record and upload are enabled or disabled at their own call
	 * sites.
	 */
	private void enableDisableOtherIcons(boolean enableOrDisable) {
		playBtnOriginal.setEnabled(enableOrDisable);
	}

	@SuppressLint("SdCardPath")
	private void mixSongWithSoundHigh() {

		// Runs on the AsyncTask worker. Both outputs are deleted first so that a failed mix does
		// not leave an older mix to be played or sent.
		File popmixedsongfinal = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Ministar/popmixedsongfinal.wav");
		File popmixedsong = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/Ministar/popmixedsong.wav");

		if (popmixedsongfinal.exists()) {
			popmixedsongfinal.delete();
		}
		if (popmixedsong.exists()) {
			popmixedsong.delete();
		}
		// Mixes the sing-back track with the recorded take into popmixedsong.wav. That is the file
		// the mix button plays and submit sends.
		MixMp3Files.mixAudios(
				PopActivity.this,
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Ministar/" + "popsingback.mp3",
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Ministar/" + "poprecordedsong.mp3",
				Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/Ministar/" + "popmixedsong.wav");
		Util.createPath("prog", ".txt", PopActivity.this);

	}

	// Playing background music
	@SuppressLint("SdCardPath")
	public void playBackgroundMusic(int type) {

		// Each call builds a new player and overwrites mp. Callers release or drop the previous
		// one before calling.
		mp = new MediaPlayer();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				// When the track ends, the play and record buttons return to their idle drawables
				// and both bars are zeroed.
				playFlag = 0;
				isPaused = false;
				if (language.equalsIgnoreCase("dk")) {
					playBtnOriginal
							.setBackgroundResource(R.drawable.afspil);
					recordBtnOriginal.setBackgroundResource(R.drawable.optag);
				} else if (language.equalsIgnoreCase("se")) {
					playBtnOriginal
							.setBackgroundResource(R.drawable.afspil_se);
					recordBtnOriginal
							.setBackgroundResource(R.drawable.optag_se);
				} else if (language.equalsIgnoreCase("no")) {
					playBtnOriginal
							.setBackgroundResource(R.drawable.afspil_no);
					recordBtnOriginal
							.setBackgroundResource(R.drawable.optag_no);
				}

				handler.removeCallbacks(runnable);
				progressBar.setProgress(0);
				seekBar.setProgress(0);
				// Reaching the end of the sing-back during a take ends the take. The recorder is
				// stopped and freed, and the upload flow opens as if the user had tapped upload.
				if (recorder != null) {
					recorder.stop(); // Stop recorder AND
					recorder.reset(); // set state to idle
					recorder.release(); // clean it up
					recorder = null; // set the recorder to be garbage collected
					// The next record tap then starts a new take on a new player.
					MEDIA_PLAY_FLAG = 4;
					uploadBtnOriginal.performClick();
				}
			}
		});
		mp.reset();
		try {
			// Type 1 plays popsong.mp3 for listening. Any other value plays popsingback.mp3 under
			// a take.
			if (type == 1) {
				mp.setDataSource("/mnt/sdcard/Ministar/popsong.mp3");
			} else {
				mp.setDataSource("/mnt/sdcard/Ministar/popsingback.mp3");
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
		}
		mp.start();
		// Both bars use milliseconds as their range. For a 180000 ms track, position 90000 fills
		// half of either bar.
		progressBar.setMax(mp.getDuration());
		seekBar.setMax(mp.getDuration());

		// The thread runs run() below, which moves the seek bar until the track ends.
		new Thread(this).start();

	}

	// Playing mixed music
	@SuppressLint("SdCardPath")
	public void playMixMusic() {
		// Builds a new player over the mixed WAV. Its completion resets only the mix button and
		// the bars, because no recorder runs in this mode.
		mp = new MediaPlayer();
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				playFlag = 0;
				isPaused = false;
				handler.removeCallbacks(runnable);
				progressBar.setProgress(0);
				seekBar.setProgress(0);
				if (language.equalsIgnoreCase("dk")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon);
				} else if (language.equalsIgnoreCase("se")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon_se);
				} else if (language.equalsIgnoreCase("no")) {
					playMixBtn.setBackgroundResource(R.drawable.play_icon_no);
				}
			}
		});
		mp.reset();
		try {
			mp.setDataSource("/mnt/sdcard/Ministar/popmixedsong.wav");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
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

	// Start recording
	@SuppressLint("SdCardPath")
	private void startRecording() {
		// Any recorder left over is stopped and freed first, so only one recorder holds the
		// microphone.
		if (recorder != null) {
			recorder.stop(); // Stop recorder AND
			recorder.reset(); // set state to idle
			recorder.release(); // clean it up
			recorder = null; // set the recorder to be garbage collected
		}
		// Microphone audio is recorded as AMR narrowband in a 3GPP container, written to the fixed
		// poprecordedsong.mp3 path that the mix reads.
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile("/mnt/sdcard/Ministar/poprecordedsong.mp3");
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			recorder.prepare();
		} catch (IOException e) {
		}
		try {
			// If start fails, recorder is released and set to null so later stop and release calls
			// skip it. A failed prepare is ignored and shows up here as the start failure.
			recorder.start();
		} catch (Exception e) {
			Toast.makeText(this, "Recorder not initialize please try again",
					Toast.LENGTH_SHORT).show();
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Every 10 ms it copies the player position into the progress bar and reposts itself. It keeps
	 * running even when mp is null, until a removeCallbacks call stops it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mp != null) {
				progressBar.setProgress(mp.getCurrentPosition());
			}
			handler.postDelayed(this, 10);
		}
	};

	@Override
	public void onBackPressed() {
		// Back only leaves when isBack has been set by the home or star image.
		if (isBack) {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen frees the recorder without stopping it, which ends the take. A
		// playing track is paused and marked for onResume.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
				isPaused = true;
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only a track that onPause paused. A track the user paused stays paused.
		if (mp != null) {
			if (isPaused) {
				mp.start();
				isPaused = false;
			}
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
	 * Asks the system crop screen for a square crop, returned as a bitmap in the result extras
	 * under data.
	 */
	public void cropCapturedImage(Uri picUri) {
		// call the standard crop action intent (the user device may not support
		// it)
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

	@SuppressLint("SdCardPath")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful pick passes the image Uri on to the crop screen. The cursor is opened and
		// closed before that.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn,
					null, null, null);
			cursor.moveToFirst();
			cursor.getColumnIndex(filePathColumn[0]);
			cursor.close();
			cropCapturedImage(selectedImage);

		}
		// The crop result is accepted whenever it carries extras, without checking resultCode.
		if (requestCode == RESULT_CROP_IMAGE && data != null
				&& data.getExtras() != null) {
			Bundle extras = data.getExtras();
			// Create an instance of bitmap and display the cropped image on
			// screen
			Bitmap thePic = extras.getParcelable("data");
			profileImageOriginal.setImageBitmap(thePic);
			Toast.makeText(this, imagePath, Toast.LENGTH_SHORT).show();
			System.out.println("image pathtttttttt   :" + imagePath);
			String filepath = Environment.getExternalStorageDirectory()
					.getPath();
			File file = new File(filepath, "Ministar/afterCrop.png");
			try {
				// Saves the cropped bitmap as PNG to afterCrop.png. That file path is stored in
				// imagePath and sent as the picture part on submit.
				FileOutputStream outStream = new FileOutputStream(file);
				thePic.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
				outStream.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			imagePath = "/mnt/sdcard/Ministar/afterCrop.png";
		}

	}

	@Override
	public void run() {
		// Runs on its own thread. It reads the duration once and polls the position until the
		// position reaches it.
		int currentPosition = mp.getCurrentPosition();
		int total = mp.getDuration();

		// While paused the position stays below the total, so the loop keeps polling until the
		// track ends. If a call on the player throws, for example after it is released, the thread
		// ends.
		while (mp != null && currentPosition < total) {
			try {

				currentPosition = mp.getCurrentPosition();

			} catch (Exception e) {
				return;
			}

			seekBar.setProgress(currentPosition);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		try {
			// Only user drags seek. Updates made by code fall through without action. With mp
			// null, the isPlaying call throws, so the catch disables the bar until a play or mix
			// tap enables it again.
			if (mp.isPlaying() || (mp != null)) {
				if (fromUser) {
					mp.seekTo(progress);
				} else if (!mp.isPlaying()) {
					if (mp == null) {
						Toast.makeText(getApplicationContext(),
								"Media is not running", Toast.LENGTH_SHORT)
								.show();
						seekBar.setProgress(0);
					}
				}
			}

		} catch (Exception e) {
			Log.e("seek bar", "" + e);
			seekBar.setEnabled(false);
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Null is rejected. Any other value must match Android's e-mail address pattern in full.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	/**
	 * Posts the registration as multipart form data and parses the reply as JSON. It returns null
	 * when the request fails or the body is not JSON.
	 */
	public class SubmitEventMyTask extends AsyncTask<String, String, JSONObject> {
		JSONObject status;
		String json1 = "";
		InputStream is = null;
		JSONObject json = null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The progress dialog is held in the activity field and dismissed on every path of
			// onPostExecute.
			progressDialog = ProgressDialog.show(PopActivity.this, "",
					"Loading...");
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(params[0]);

				MultipartEntityBuilder entity = MultipartEntityBuilder.create();
				entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				entity.addTextBody("username", name);
				// Age, title and category are fixed for this screen, and website_ref carries the
				// language code.
				entity.addTextBody("age", "25");
				entity.addTextBody("phone", phone);
				entity.addTextBody("email", email);
				entity.addTextBody("song_title", "Pop");
				entity.addTextBody("song_category", "3");
				entity.addTextBody("website_ref", language);

				if (imagePath != null) {
					entity.addPart("picture", new FileBody(new File(imagePath)));
				}

				if (songPath != null) {
					// The song part is the mixed WAV, even though the archived copy is saved with
					// an .mp3 name.
					entity.addPart("song", new FileBody(new File("/mnt/sdcard/Ministar/popmixedsong.wav")));
				}
				httppost.setEntity(entity.build());
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();
				is = httpEntity.getContent();


			} catch (Exception e) {
				e.printStackTrace();
			}
			try {

				if (is != null) {
					// The reply is decoded as ISO-8859-1 line by line, with a newline after each
					// line.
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
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}

			// try parse the string to a JSON object
			try {

				// json1 starts as an empty string, so with no reply the parse below throws and
				// json stays null.
				if (json1 != null) {
					json = new JSONObject(json1);
				}
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			return json;

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// With no usable reply the user gets a failure alert, and its OK button closes the
			// activity.
			if (result == null) {
				Log.e("SERVER--====", "No response");
				progressDialog.dismiss();
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						PopActivity.this);

				// Setting Dialog Message
				alertDialog
						.setMessage("handlingen mislykkedes");
				alertDialog
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();

							}
						});
				alertDialog.show();

			} else {
				try {
					if (result != null) {
						status = result.getJSONObject("Result");
					}
					// Case is ignored and the first seven characters must equal success. For
					// example "Success!" passes, while a status shorter than seven characters
					// fails.
					if (status.getString("status").trim()
							.regionMatches(true, 0, "success", 0, 7)) {
						String message = "";
						// Any code other than no or dk, including se, gets the Swedish text.
						if (language.equalsIgnoreCase("no")) {
							message = "Du er nå ikonkurrencen. Stem på din sang og dele med vennerpå ";
						} else if (language.equalsIgnoreCase("dk")) {
							message = "Du deltager nu ikonkurrencen. Stem på din sang og del med dine vennerpå ";
						}

						else {
							message = "Du är nu ikonkurrencen. Rösta på din sång och dela med din vennerpå ";
						}
						message = message + url;
					
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								PopActivity.this);
						alertDialog.setMessage(message);

						alertDialog.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									@SuppressLint("SdCardPath")
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

										// OK hides the form, deletes the final mix, clears the
										// fields and picture, and resets uploadFlag so the next
										// upload tap asks for a new take.
										registerLayoutOriginal.setVisibility(View.INVISIBLE);
										
										File file = new File(
												"/mnt/sdcard/Ministar/popmixedsongfinal.wav");
										boolean deleted;
										if (file.exists()) {
											deleted = file.delete();
											if (deleted) {
												System.out
														.println("deleted in submit task yes");
											}
										}
										uploadFlag = 0;
										nameOriginal.setText("");
										emailOriginal.setText("");
										teleOriginal.setText("");
										profileImageOriginal
												.setImageResource(R.drawable.profile_icon);
										if (language.equalsIgnoreCase("dk")) {
											uploadBtnOriginal.setBackgroundResource(R.drawable.deltag);
										} else if (language.equalsIgnoreCase("se")) {
											uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_se);
										} else if (language.equalsIgnoreCase("no")) {
											uploadBtnOriginal.setBackgroundResource(R.drawable.deltag_no);
										}
										

									}
								});

						alertDialog.show();

					} else {
						Toast.makeText(getBaseContext(), "Upload fail",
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
}
