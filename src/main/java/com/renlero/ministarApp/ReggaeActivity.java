/*
 * Lets the user play a sung reggae track, record their voice over the instrumental backing track,
 * mix the take, play the mix back, and submit it with name, email, phone and an optional cropped
 * profile picture as a multipart HTTP POST. onCreate copies the raw audio resources to fixed
 * external-storage paths, and every later step reads from those paths. The click handler drives
 * one shared MediaPlayer and one MediaRecorder, and MEDIA_PLAY_FLAG records which source the
 * player holds so that switching sources releases the old player first. Progress is shown by a
 * handler callback that polls every 10 ms and by background threads running run(). The expected
 * order is record, stop, upload tap (which mixes in the background and opens the form), then
 * submit.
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
import android.graphics.PorterDuff;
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

public class ReggaeActivity extends Activity implements View.OnClickListener,Runnable,SeekBar.OnSeekBarChangeListener
{
	public ImageView homeBtnReggae,playBtnReggae,recordBtnReggae,uploadBtnReggae,record_close_reggae,downarrow;
	private Button cancelBtnReggae,playMixBtnReggae,upload_song_reggae;
	private LinearLayout registerLayoutReggae,small_bg_reggae;
	LinearLayout reggaelayout;
	private ProgressBar progressBar;
	SeekBar seekBar;
	EditText nameReggae,emailReggae,teleReggae;
	public ImageView starimagereggae;
	TextView txtTopReggae;
	/**
	 * playFlag is 1 while the sung song plays from the play button and 0 after a pause or
	 * completion; recordFlag is 1 while a take is being recorded.
	 */
	int playFlag = 0, playOnlyFlag = 0, recordFlag = 0, prolength = 0;
	String language,internetNotAvailable;
	private Handler handler = new Handler();
	Thread mixThread;
	Thread playThread;
	
    /**
     * Codes stored in MEDIA_PLAY_FLAG for the source the player holds. The value 4 used elsewhere
     * matches none of them, so the next tap on any button releases and rebuilds the player.
     */
    public int PLAY_MIX_AUDIO 		= 1;
    public int PLAY_MUSIC_AUDIO 	= 2;
    public int PLAY_RECORDING_AUDIO = 3;
    /**
     * onBackPressed only finishes the screen when this is true, and only the home and star buttons
     * set it, so the hardware back key does nothing.
     */
    private boolean isBack = false;
    TextView deltatagReggae,profilbillede;
	private MediaPlayer mp = null;
    private MediaRecorder recorder = null;
    /**
     * Set to 1 once a take has been started or stopped, so an upload tap mixes and opens the form;
     * reset to 0 after a delete or a successful submit.
     */
    private int uploadFlag = 0;
    /**
     * Request codes 1 and 0 tell apart the gallery pick and the crop result in onActivityResult.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    public ImageView profileImageReggae;
    private static int RESULT_CROP_IMAGE = 0;
    
    /**
     * Null until a cropped picture is saved, then the PNG path; the submit task attaches a picture
     * only when this is non-null.
     */
    @SuppressLint("SdCardPath") String imagePath;
    /**
     * Only tested for null before the song part is added; the file actually attached is the mixed
     * WAV written by mixSongWithSoundHigh.
     */
    String songPath  ="/mnt/sdcard/Ministar/reggaemixedsongfinal.mp3";
    String SubmiteventUrl="https://ministar.example/get_user_song.php";
    String enterName,enterEmail,enterNumber,enterValidMail;
    String name,email,phone;
    String alertMessage,alertYes,alertNo;
    
    /**
     * Starts at 0, which matches no source code, so the first tap on play, record or play-mix
     * always builds a new player.
     */
    private int MEDIA_PLAY_FLAG;
    ProgressDialog progressDialog;
    
    MiniStar mApplication;
    Boolean isInternet=false;
    /**
     * Store address for the current language, appended to the success message after a submit.
     */
    public String url="";
    
    
    /**
     * Dispatches by comparing the tapped view with the stored view fields, so each branch below
     * handles exactly one control.
     */
    public void onClick(View v) 
	{
    	
    	// isBack is set before onBackPressed so that its guard lets the screen finish.
    	if(v==homeBtnReggae || v== starimagereggae){
    		Effects.getInstance().playSound(2);
    		isBack = true;
    		onBackPressed();
    	}
    	else if(v==playBtnReggae)
    	{
    		Effects.getInstance().playSound(2);
    		seekBar.setVisibility(View.VISIBLE);
    		playOnlyFlag = 0;
    		
    		progressBar.setVisibility(View.GONE);
    		// Switching to the sung song from another source releases the old player, so the null
    		// check below starts fresh playback instead of toggling the old one.
    		if(MEDIA_PLAY_FLAG != PLAY_MUSIC_AUDIO){
	    		if(mp!=null){
	    			mp.release();
				}
	    		mp = null;
				MEDIA_PLAY_FLAG = PLAY_MUSIC_AUDIO;
				seekBar.setProgress(0);
				recorder = null;
			}
    		
    		small_bg_reggae.setVisibility(View.INVISIBLE);
    		registerLayoutReggae.setVisibility(View.INVISIBLE);
    		
    		// Button images are picked per language code; any code other than dk, se or no leaves
    		// the images unchanged.
    		if(language.equalsIgnoreCase("dk")){
    			recordBtnReggae.setBackgroundResource(R.drawable.optag);
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag);
    		}else if (language.equalsIgnoreCase("se")) {
    			recordBtnReggae.setBackgroundResource(R.drawable.optag_se);
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_se);
			}else if (language.equalsIgnoreCase("no")) {
				recordBtnReggae.setBackgroundResource(R.drawable.optag_no);
				uploadBtnReggae.setBackgroundResource(R.drawable.deltag_no);
			}
    		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbargreen));
    		
    		// A null player means nothing is loaded, so this starts the sung song (type 1) and the
    		// progress polling; otherwise the tap toggles pause and resume on the existing player.
    		if(mp==null)
    		{
    			handler.post(runnable);
    			if(language.equalsIgnoreCase("dk")){
        			playBtnReggae.setBackgroundResource(R.drawable.afspil_pause);
        		}else if (language.equalsIgnoreCase("se")) {
        			playBtnReggae.setBackgroundResource(R.drawable.afspil_se_pause);
				}else if (language.equalsIgnoreCase("no")) {
					playBtnReggae.setBackgroundResource(R.drawable.afspil_no_pause);
				}
    			
    			if(mp==null)
    			{
    				playBackgroundMusic(1);
    				seekBar.setEnabled(true);
    			}
    			playFlag = 1;
    		}
    		else
    		{
    			if (mp.isPlaying()) 
    			{
    				mp.pause();
    				
    				if(language.equalsIgnoreCase("dk")){
            			playBtnReggae.setBackgroundResource(R.drawable.afspil);
            		}else if (language.equalsIgnoreCase("se")) {
            			playBtnReggae.setBackgroundResource(R.drawable.afspil_se);
    				}else if (language.equalsIgnoreCase("no")) {
    					playBtnReggae.setBackgroundResource(R.drawable.afspil_no);
    				}
    				playFlag = 0;
    			} 
    			else 
    			{
    				// On resume a new run() thread is started to keep the seek bar moving while
    				// playback continues.
    				new Thread(this).start();
    				mp.start();
    				
    				if(language.equalsIgnoreCase("dk")){
            			playBtnReggae.setBackgroundResource(R.drawable.afspil_pause);
            		}else if (language.equalsIgnoreCase("se")) {
            			playBtnReggae.setBackgroundResource(R.drawable.afspil_se_pause);
    				}else if (language.equalsIgnoreCase("no")) {
    					playBtnReggae.setBackgroundResource(R.drawable.afspil_no_pause);
    				}
    			}
    		}
    	}
    	else if(v==recordBtnReggae)
    	{
    		Effects.getInstance().playSound(2);
    		// Deleting this file makes the next upload tap take the mixing branch, which runs only
    		// while the file is absent.
    		File file=new File("/mnt/sdcard/Ministar/reggaemixedsongfinal.wav");
    		
 			if(file.exists() && file.delete()){
 				System.out.println("file deleted on on record");
 			}
    		enableDisableOtherIcons(false);
    		seekBar.setVisibility(View.GONE);
    		progressBar.setVisibility(View.VISIBLE);
    		
    		playOnlyFlag = 1;
    		// Entering record mode from another source releases both the player and any recorder
    		// and clears the record state.
    		if(MEDIA_PLAY_FLAG != PLAY_RECORDING_AUDIO){
	    		if(mp!=null){
	    			mp.release();
				}
	    		
	    		mp = null;
				MEDIA_PLAY_FLAG = PLAY_RECORDING_AUDIO;
				recordFlag = 0;
				progressBar.setProgress(0);
				if(recorder != null)
	    			recorder.release();
	    		recorder = null;
			}
    		
    		// Polling is stopped here and posted again below only when a new take starts.
    		handler.removeCallbacks(runnable);
    		small_bg_reggae.setVisibility(View.INVISIBLE);
    		registerLayoutReggae.setVisibility(View.INVISIBLE);
    		
    		if(language.equalsIgnoreCase("dk")){
    			playBtnReggae.setBackgroundResource(R.drawable.afspil);
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag);
    		}else if (language.equalsIgnoreCase("se")) {
    			playBtnReggae.setBackgroundResource(R.drawable.afspil_se);
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_se);
			}else if (language.equalsIgnoreCase("no")) {
				playBtnReggae.setBackgroundResource(R.drawable.afspil_no);
				uploadBtnReggae.setBackgroundResource(R.drawable.deltag_no);
			}
    		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbarred));
    		
    		// With no player this is the first tap: the instrumental track (type 0) starts and the
    		// microphone starts straight after, so the take begins with the track.
    		if(mp==null)
    		{
    			handler.post(runnable);
    			if(language.equalsIgnoreCase("dk")){
        			recordBtnReggae.setBackgroundResource(R.drawable.optag_red);
        		}else if (language.equalsIgnoreCase("se")) {
        			recordBtnReggae.setBackgroundResource(R.drawable.optag_red_se);
    			}else if (language.equalsIgnoreCase("no")) {
    				recordBtnReggae.setBackgroundResource(R.drawable.optag_red_no);
    			}
    			
    			if(mp==null)
    			{
    				playBackgroundMusic(0);
    				// startRecording reads the player's duration, so it must run after
    				// playBackgroundMusic has created and started the player.
    				startRecording();
    				recordFlag = 1;
    				uploadFlag = 1;
    			}
    		}
    		else
    		{
    			// A second tap while recording stops playback and the take, then hands off to the
    			// upload branch.
    			handler.removeCallbacks(runnable);
    			if(language.equalsIgnoreCase("dk")){
        			recordBtnReggae.setBackgroundResource(R.drawable.optag);
        		}else if (language.equalsIgnoreCase("se")) {
        			recordBtnReggae.setBackgroundResource(R.drawable.optag_se);
    			}else if (language.equalsIgnoreCase("no")) {
    				recordBtnReggae.setBackgroundResource(R.drawable.optag_no);
    			}
    			if(mp!=null){
    				mp.release();
    				mp = null;
    			} 
				if(recorder != null){
					try {
						recorder.stop();
					} catch (RuntimeException e) {
						// A take stopped at once has no audio, and stop() refuses it.
						e.printStackTrace();
					}
					recorder.release();
					recorder = null;
					progressBar.setProgress(0);
					// The recorder is already null, so the upload branch skips its own stop block;
					// uploadFlag is still 1 from the start of this take, so it goes on to mixing.
					uploadBtnReggae.performClick();
				}
				recordFlag = 0;
				uploadFlag = 1;
    		}
    	}
    	else if(v==uploadBtnReggae)
    	{
    		Effects.getInstance().playSound(2);
    		playOnlyFlag = 1;
    		// Stops the polling callback before the player is stopped below, since the callback
    		// reads the player on each run.
    		handler.removeCallbacks(runnable);
    		progressBar.setProgress(0);
    		small_bg_reggae.setVisibility(View.INVISIBLE);
    		
    		if(language.equalsIgnoreCase("dk")){
    			playBtnReggae.setBackgroundResource(R.drawable.afspil);
    			recordBtnReggae.setBackgroundResource(R.drawable.optag);
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_red);
    		}else if (language.equalsIgnoreCase("se")) {
    			playBtnReggae.setBackgroundResource(R.drawable.afspil_se);
    			recordBtnReggae.setBackgroundResource(R.drawable.optag_se);
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_red_se);
			}else if (language.equalsIgnoreCase("no")) {
				playBtnReggae.setBackgroundResource(R.drawable.afspil_no);
				recordBtnReggae.setBackgroundResource(R.drawable.optag_no);
				uploadBtnReggae.setBackgroundResource(R.drawable.deltag_red_no);
			}
    		
    		// A take still running when upload is tapped is stopped here; the recorder is nulled
    		// before the nested click so that click does not enter this block again.
    		if(recorder != null){
    			try {
    				recorder.stop();
    			} catch (RuntimeException e) {
    				e.printStackTrace();
    			}
    			recorder.release();
    			recorder = null;
    			uploadBtnReggae.performClick();
    		}
    		if(mp!=null && mp.isPlaying()){
    			mp.stop();
    			// As with the down arrow, the next tap builds a new player.
    			MEDIA_PLAY_FLAG = 4;
    		}
    		
    		// With a take present, record and play are disabled and the mix is built; with none,
    		// the prompt panel asks the user to record first.
    		if(uploadFlag == 1){
    			recordBtnReggae.setEnabled(false);
    			enableDisableOtherIcons(false);
    			if(language.equalsIgnoreCase("dk")){
        			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_red);
        		}else if (language.equalsIgnoreCase("se")) {
        			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_red_se);
    			}else if (language.equalsIgnoreCase("no")) {
    				uploadBtnReggae.setBackgroundResource(R.drawable.deltag_red_no);
    			}		
    			
    			File file=new File("/mnt/sdcard/Ministar/reggaemixedsongfinal.wav");
    			if(!file.exists()){
    				// Mixing runs off the main thread behind a non-cancelable dialog;
    				// onPostExecute closes it, re-enables the buttons and shows the registration
    				// form.
    				new AsyncTask<Void, Void, Void>() {
    					ProgressDialog dialog;
    					@Override
    					protected Void doInBackground(Void... params) {
    						
    						mixSongWithSoundHigh();
    						
    						return null;
    					}
    					
    					@Override
    					protected void onPostExecute(Void result) {
    						dialog.cancel();
    						recordBtnReggae.setEnabled(true);
    						enableDisableOtherIcons(true);
    						registerLayoutReggae.setVisibility(View.VISIBLE);
    						super.onPostExecute(result);
    					}
    					
    					@Override
    					protected void onPreExecute() {
    						dialog = new ProgressDialog(ReggaeActivity.this, android.R.style.Theme_Holo_Light_Dialog);
    						dialog.setCancelable(false);
    						dialog.setMessage("Loading...");
    						dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    						dialog.show();
    						super.onPreExecute();
    					        
    					}   			    			
    				}.execute(); 
    			}else{
    				recordBtnReggae.setEnabled(true);
    				enableDisableOtherIcons(true);
    				registerLayoutReggae.setVisibility(View.VISIBLE);
    			}
    		}else{
    			if(language.equalsIgnoreCase("dk")){
    				((TextView)findViewById(R.id.tv_rec)).setText("Optag din sang for at deltage i Mini Star konkurrencen.");
    			}else if(language.equalsIgnoreCase("se")){
    				((TextView)findViewById(R.id.tv_rec)).setText("Spela in til at deltage I Mini Star konkurrencen");
    			}else if(language.equalsIgnoreCase("no")){
    				((TextView)findViewById(R.id.tv_rec)).setText("Ta opp sangen din til at deltage I Mini Star konkurrencen");
    			}
    			
        		small_bg_reggae.setVisibility(View.VISIBLE);
    		}
    	}
    	else if(v==playMixBtnReggae)
    	{
    		Effects.getInstance().playSound(2);
    		seekBar.setVisibility(View.VISIBLE);
    		progressBar.setVisibility(View.GONE);
    		playOnlyFlag = 1;
    		if(MEDIA_PLAY_FLAG != PLAY_MIX_AUDIO){
	    		if(mp!=null){
	    			mp.release();
				}
	    		mp = null;
				MEDIA_PLAY_FLAG = PLAY_MIX_AUDIO;
			}
    		
    		// After switching to the mix, a null player means the mix is loaded and started; the
    		// seek bar range is the mix duration in milliseconds.
    		if(mp==null)
    		{
    			playMixMusic();
    			seekBar.setEnabled(true);
    			seekBar.setMax(mp.getDuration());
    			
    			if(language.equalsIgnoreCase("dk")){
        			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_pause);
        		}else if (language.equalsIgnoreCase("se")) {
        			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_se_pause);
    			}else if (language.equalsIgnoreCase("no")) {
    				playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_no_pause);
    			}
    		}
    		else 
    		{
    			if (mp.isPlaying()) 
    			{
    				mp.pause();
    				
    				if(language.equalsIgnoreCase("dk")){
            			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon);
            		}else if (language.equalsIgnoreCase("se")) {
            			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_se);
    				}else if (language.equalsIgnoreCase("no")) {
    					playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_no);
    				}
    			} 
    			else 
    			{
    				mp.start();
    				
    				if(language.equalsIgnoreCase("dk")){
            			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_pause);
            		}else if (language.equalsIgnoreCase("se")) {
            			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_se_pause);
    				}else if (language.equalsIgnoreCase("no")) {
    					playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_no_pause);
    				}
    			}
    		}
    	}
    	
    	else if(v==cancelBtnReggae)
    	{
    		// Delete first stops and frees the player, then asks for confirmation; Yes removes the
    		// file, clears uploadFlag, the form fields and the picture, while No only closes the
    		// dialog.
    		Effects.getInstance().playSound(2);
    		if(mp!=null){
    			if(mp.isPlaying()){
    				mp.stop();
    			}
    			mp.release();
    			mp = null;
    		}
    		playOnlyFlag = 1;
    		handler.removeCallbacks(runnable);
    		progressBar.setProgress(0);
    		
    		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setMessage(alertMessage);
            alertDialog.setPositiveButton(alertYes, new DialogInterface.OnClickListener() {   
                public void onClick(DialogInterface dialog, int which) {  
                	Effects.getInstance().playSound(2);
                	registerLayoutReggae.setVisibility(View.INVISIBLE);
                	String deleteAlert = "";
                	if(language.equalsIgnoreCase("dk")){
                		uploadBtnReggae.setBackgroundResource(R.drawable.deltag);
                		deleteAlert = "Optagelsen er slettet.";
            		}else if (language.equalsIgnoreCase("se")) {
            			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_se);
            			deleteAlert = "Inspelningen har raderats.";
        			}else if (language.equalsIgnoreCase("no")) {
        				uploadBtnReggae.setBackgroundResource(R.drawable.deltag_no);
        				deleteAlert = "Optagelsen er slettet.";
        			}
                	
                	File file=new File("/mnt/sdcard/Ministar/reggaemixedsongfinal.wav");
        			if(file.exists() && file.delete()){
        				System.out.println("file deleted on yes");
        			}
                	
                	uploadFlag = 0;
                	nameReggae.setText("");
        			emailReggae.setText("");
        			teleReggae.setText("");
        			profileImageReggae.setImageResource(R.drawable.profile_icon);
            		Utils.alert(deleteAlert, ReggaeActivity.this);
                }  
            });   
                alertDialog.setNegativeButton(alertNo, new DialogInterface.OnClickListener() {   
                public void onClick(DialogInterface dialog, int which) {  
                	Effects.getInstance().playSound(2);
                dialog.cancel();  
                }  
            });      
            
        alertDialog.show();
    	} 
    	
    	else if(v==downarrow)
    	{
    		// The down arrow stops any playback and sets the flag to 4 so the next tap rebuilds
    		// the player; ProgressBar clamps the -1 progress to 0, and the white filter recolors
    		// both bars.
    		Effects.getInstance().playSound(2);
    		if(mp!=null){
    			if(mp.isPlaying()){
    				mp.stop();
    				MEDIA_PLAY_FLAG = 4;
    				progressBar.setProgress(-1);
    				seekBar.setProgress(-1);
    				progressBar.getProgressDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    				seekBar.getProgressDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
    				
    				if(language.equalsIgnoreCase("dk")){
    	    			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon);
    	    		}else if (language.equalsIgnoreCase("se")) {
    	    			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_se);
    				}else if (language.equalsIgnoreCase("no")) {
    					playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_no);
    				}
	   			}
    		}
    		
    		// Closing the form re-enables recording and hides the registration layout; the take
    		// and uploadFlag are kept, so a later upload tap shows the form again.
    		recordBtnReggae.setEnabled(true);
    		playOnlyFlag = 1;
    		handler.removeCallbacks(runnable);
    		progressBar.setProgress(0);
    		seekBar.setProgress(0);
    		registerLayoutReggae.setVisibility(View.INVISIBLE);
    		
    		if(language.equalsIgnoreCase("dk")){
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag);
    		}else if (language.equalsIgnoreCase("se")) {
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_se);
			}else if (language.equalsIgnoreCase("no")) {
				uploadBtnReggae.setBackgroundResource(R.drawable.deltag_no);
			}
    	}
    	else if(v==record_close_reggae)
    	{
    		// Closes the record prompt panel and restores the upload button image.
    		Effects.getInstance().playSound(2);
    		recordBtnReggae.setEnabled(true);
    		playOnlyFlag = 1;
    		small_bg_reggae.setVisibility(View.INVISIBLE);
    		if(language.equalsIgnoreCase("dk")){
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag);
    		}else if (language.equalsIgnoreCase("se")) {
    			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_se);
			}else if (language.equalsIgnoreCase("no")) {
				uploadBtnReggae.setBackgroundResource(R.drawable.deltag_no);
			}
    	}
    	else if(v==profileImageReggae)
    	{
    		// Opens the gallery; the result comes back to onActivityResult with RESULT_LOAD_IMAGE
    		// and goes on to cropping.
    		playOnlyFlag = 1;
    		Intent i = new Intent(Intent.ACTION_PICK,
 	                 android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

 				startActivityForResult(i, RESULT_LOAD_IMAGE);
    		
    	}
    	else if(v==upload_song_reggae)
		{
			// Fields are checked in order and only the first failure is shown: for name "A" and an
			// empty email the enterEmail alert appears and the phone is not checked.
			Effects.getInstance().playSound(1);
			playOnlyFlag = 1;
				
				if(nameReggae.getText().toString().equalsIgnoreCase(""))
				{
					Utils.alert(enterName, ReggaeActivity.this);	
				}
				else if(emailReggae.getText().toString().equalsIgnoreCase(""))
				{
					Utils.alert(enterEmail, ReggaeActivity.this);	
				}
				else if(teleReggae.getText().toString().equalsIgnoreCase(""))
				{
					Utils.alert(enterNumber, ReggaeActivity.this);	
				}
				else
				{
					name=nameReggae.getText().toString();
					email=emailReggae.getText().toString();
					phone=teleReggae.getText().toString();
					
					if(!isValidEmail(email))
					{
						Utils.alert(enterValidMail, ReggaeActivity.this);	
					}
					else
					{
						// Without a connection only a toast is shown and nothing is copied or
						// sent.
						isInternet = Utils.isConnectingToInternet(getApplicationContext());
						if(isInternet){
							// The mixed song that is sent is copied into Uploaded/Reggae.
							saveUploadedSong();
							new SubmitEventMyTask().execute(SubmiteventUrl);
						}else{
							Toast.makeText(getBaseContext(), internetNotAvailable,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
    }

	@SuppressLint("SdCardPath") @SuppressWarnings({ "resource", "unused" }) @Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		// initGUI must run before the language checks below, since it is what reads language from
		// the application object.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reggae);
		initGUI();
		Effects.getInstance().init(this);
		Typeface tf;
		// Localized labels, prompts and store address are set per language; any other code leaves
		// the prompt strings and url at their defaults.
		if (language.equalsIgnoreCase("dk")) {
			deltatagReggae.setText("Deltag i Mini Star");
			nameReggae.setHint("Navn");
			emailReggae.setHint("E-mail");
			teleReggae.setHint("Telefon nr.");
			alertMessage = "Er du sikker p\u0152, at du vil slette sangen?";
			alertYes = "Ja";
			alertNo = "Nej";
			cancelBtnReggae.setBackgroundResource(R.drawable.delete_icon);
			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon);
			upload_song_reggae.setBackgroundResource(R.drawable.upload_icon);
			playBtnReggae.setBackgroundResource(R.drawable.afspil);
			recordBtnReggae.setBackgroundResource(R.drawable.optag);
			uploadBtnReggae.setBackgroundResource(R.drawable.deltag);
			starimagereggae.setBackgroundResource(R.drawable.star_image);
			enterName = "Indtast venligst navn.";
			enterEmail = "Indtast venligst en email-adresse.";
			enterNumber = "Indtast venligst telefonnummer.";
			enterValidMail = "Indtast venligst korrekt email.";
			internetNotAvailable = "Ingen internetforbindelse.";
			url="www.store-dk.example/ministar";
			
		}else if(language.equalsIgnoreCase("se")){
			deltatagReggae.setText("Din profil");
			nameReggae.setHint("Namn");
			emailReggae.setHint("e-mail");
			teleReggae.setHint("Telefon");
			alertMessage = "\u00c4r du s\u00e4ker p\u00e5 att du vill radera s\u00e5ngen?";
			alertYes = "Ja";
			alertNo = "Nej";
			cancelBtnReggae.setBackgroundResource(R.drawable.delete_icon_se);
			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_se);
			upload_song_reggae.setBackgroundResource(R.drawable.upload_icon_se);
			playBtnReggae.setBackgroundResource(R.drawable.afspil_se);
			recordBtnReggae.setBackgroundResource(R.drawable.optag_se);
			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_se);
			starimagereggae.setBackgroundResource(R.drawable.star_image_se);
			enterName = "Fyll i namn.";
			enterEmail = "Fyll i email-adress.";
			enterNumber = "Fyll i telefonnr.";
			enterValidMail = "Fyll i korrekt email.";
			internetNotAvailable = "Ingen internetförbindelse.";
			profilbillede.setText("Profilbild");
			url="www.store-se.example/ministar";
		}else if(language.equalsIgnoreCase("no")){
			deltatagReggae.setText("Delta i Mini Star");
			nameReggae.setHint("Navn");
			emailReggae.setHint("E-mail");
			teleReggae.setHint("Telefon nr.");
			alertMessage = "Er du sikker p\u00e5 at du vil slette sangen?";
			alertYes = "Ja";
			alertNo = "No";
			cancelBtnReggae.setBackgroundResource(R.drawable.delete_icon);
			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_no);
			upload_song_reggae.setBackgroundResource(R.drawable.upload_icon_no);
			playBtnReggae.setBackgroundResource(R.drawable.afspil_no);
			recordBtnReggae.setBackgroundResource(R.drawable.optag_no);
			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_no);
			starimagereggae.setBackgroundResource(R.drawable.star_image_no);
			enterName = "Vennligst tast inn navn.";
			enterEmail = "Vennligst tast inn en e-post adr.";
			enterNumber = "Vennligst tast inn telefonnr.";
			enterValidMail = "Vennligst tast inn en korrekt e-post adr.";
			internetNotAvailable = "Ingen internet forbindelse";
			profilbillede.setText("Profilbilde");
			url="www.store-no.example/ministar";
		}
		
		// This font replaces the one initGUI gave the top title.
		String fontPath = "fonts/MaxOT_0.otf";
	    tf = Typeface.createFromAsset(getAssets(), fontPath);
		txtTopReggae.setTypeface(tf);
		// From here on, posts and removals of the progress callback go through this new handler.
		handler=new Handler();
		
		// mkdirs also creates the missing parent folders, which later writes into the Ministar
		// folder rely on.
		String filepath=Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, "Ministar/Uploaded/Reggae");
		if(!file.exists())
		{
			file.mkdirs();	
		}
		
		// copy the backing track from resources to the sd card
		InputStream singBackIn = this.getResources().openRawResource(R.raw.reggaesingback);

		try {
			// If the output cannot be opened the stream stays null and the copy loop below is
			// skipped.
			singBackOut = new FileOutputStream("/mnt/sdcard/Ministar/reggaesingback.mp3");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		byte[] buff = new byte[1024];
		int read = 0;
		try {
			// Copies in 1 KB chunks; read returns -1 at the end of the resource, which ends the
			// loop.
			while (singBackOut != null && (read = singBackIn.read(buff)) > 0) {
				singBackOut.write(buff, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed in finally so a failed copy does not leave them open.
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
		
		// The sung version for the current language is copied to reggaesong.mp3, which
		// playBackgroundMusic(1) plays.
		if (language.equalsIgnoreCase("dk")) {
			songIn = this.getResources().openRawResource(R.raw.reggaesong_da);
		}else if(language.equalsIgnoreCase("se")){
			songIn = this.getResources().openRawResource(R.raw.reggaesong_sv);
		}else if (language.equalsIgnoreCase("no")) {
			songIn = this.getResources().openRawResource(R.raw.reggaesong_no);
		}

		try {
			songOut = new FileOutputStream("/mnt/sdcard/Ministar/reggaesong.mp3");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		byte[] songBuffer = new byte[1024];
		int songRead = 0;
		try {
			while (songOut != null && (songRead = songIn.read(songBuffer)) > 0) {
				songOut.write(songBuffer, 0, songRead);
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

	private void initGUI() 
	{	
		// The application object is cast to its own class, so the app must be declared with that
		// class for this cast to succeed.
		mApplication = (MiniStar)getApplicationContext();
		language = mApplication.getLanguage();
		starimagereggae=(ImageView)findViewById(R.id.starimagereggae);
		txtTopReggae = (TextView) findViewById(R.id.txtTopReggae);
		deltatagReggae = (TextView) findViewById(R.id.deltatagReggae);
		nameReggae=(EditText)findViewById(R.id.nameReggae);
		emailReggae=(EditText)findViewById(R.id.emailReggae);
		teleReggae=(EditText)findViewById(R.id.teleReggae);
		Typeface tf = Utils.getTypeFace(this);
		deltatagReggae.setTypeface(tf);
		txtTopReggae.setTypeface(tf);
		profilbillede=(TextView)findViewById(R.id.profilbillede);
		profilbillede.setTypeface(tf);
		nameReggae.setTypeface(tf);
		emailReggae.setTypeface(tf);
		teleReggae.setTypeface(tf);
		homeBtnReggae = (ImageView) findViewById(R.id.homeBtnReggae);
		playBtnReggae = (ImageView) findViewById(R.id.playBtnReggae);
		recordBtnReggae = (ImageView) findViewById(R.id.recordBtnReggae);
		uploadBtnReggae = (ImageView) findViewById(R.id.uploadBtnReggae);
		record_close_reggae = (ImageView) findViewById(R.id.record_close_reggae);
		record_close_reggae.setClickable(true);
		downarrow = (ImageView) findViewById(R.id.downarrow_reggae);
		profileImageReggae=(ImageView) findViewById(R.id.profileImageReggae);
		
		
		
		cancelBtnReggae = (Button) findViewById(R.id.cancelBtnReggae);
		playMixBtnReggae = (Button) findViewById(R.id.playMixBtnReggae);
		upload_song_reggae = (Button) findViewById(R.id.upload_song_reggae);
		seekBar = (SeekBar) findViewById(R.id.seekbarBarOriginal);
		seekBar.setEnabled(true);
		progressBar = (ProgressBar) findViewById(R.id.progressBarReggae);
		progressBar.setProgress(0);
		
		registerLayoutReggae=(LinearLayout)findViewById(R.id.registerLayoutReggae);
		small_bg_reggae = (LinearLayout) findViewById(R.id.small_bg_reggae);
		reggaelayout=(LinearLayout)findViewById(R.id.reggaelayout);
		// Tapping the empty background hides the soft keyboard.
		reggaelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hide Keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(reggaelayout.getWindowToken(), 0);
			}
		});

		homeBtnReggae.setOnClickListener(this);	
		playBtnReggae.setOnClickListener(this);
		recordBtnReggae.setOnClickListener(this);
		uploadBtnReggae.setOnClickListener(this);
		
		cancelBtnReggae.setOnClickListener(this);
		playMixBtnReggae.setOnClickListener(this);
		record_close_reggae.setOnClickListener(this);
		
		profileImageReggae.setOnClickListener(this);
		downarrow.setOnClickListener(this);
		starimagereggae.setOnClickListener(this);
		upload_song_reggae.setOnClickListener(this);
	}
	InputStream inUploadSong,songIn;
	private FileOutputStream singBackOut;
	private FileOutputStream songOut;
	private FileOutputStream outUploadSong;
	
	/**
	 * Copies the mixed WAV into the Uploaded/Reggae folder under a timestamped name. The pattern
	 * yyyyMMddHHmmss yields 14 digits, giving names like reggaeRecorded plus 14 digits plus .mp3,
	 * so two copies made in the same second share one name.
	 */
	private void saveUploadedSong() 
	{
		try 
		{
			File f= new File("/mnt/sdcard/Ministar/reggaemixedsong.wav");
			inUploadSong = new FileInputStream(f);
			
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMddHHmmss");
			String filename = sdf.format(date);
			String folder="/mnt/sdcard/Ministar/Uploaded/Reggae";
			String path=folder+"/reggaeRecorded"+filename+".mp3";
			System.out.println("date   :"+filename);
			
			outUploadSong = new FileOutputStream(path);
			
		} 
		catch (FileNotFoundException e) 
		{
			// A missing source file or an unwritable folder returns here before any bytes are
			// copied.
			e.printStackTrace();
			return;
		}
		
		byte[] buff= new byte[1024];
		int read =0;
		
		try 
		{
			// Copies in 1 KB chunks until read returns -1 at the end of the source.
			while( (read = inUploadSong.read(buff)) > 0 ) 
			{
				outUploadSong.write(buff, 0, read);
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				inUploadSong.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			try 
			{
				outUploadSong.close();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		}	
	}
	
	/**
	 * Only the play button is toggled; the record button is switched separately by the callers.
	 */
	private void enableDisableOtherIcons(boolean enableOrDisable) 
	{	
		playBtnReggae.setEnabled(enableOrDisable);
	}
	
	/**
	 * Mixes the instrumental track and the recorded take into reggaemixedsong.wav; it runs
	 * synchronously, so it is called only from the background task.
	 */
	@SuppressLint("SdCardPath") private void mixSongWithSoundHigh()
	{
		MixMp3Files.mixAudios(this, "/mnt/sdcard/Ministar/reggaesingback.mp3", "/mnt/sdcard/Ministar/reggaerecordedsong.mp3", "/mnt/sdcard/Ministar/reggaemixedsong.wav");
        Util.createPath("prog", ".txt", this);
	}
	
	/**
	 * type 1 plays the sung song and any other value plays the instrumental backing track; both
	 * use a new player that replaces the field.
	 */
	@SuppressLint("SdCardPath") public void playBackgroundMusic(int type)
	{
		mp=new MediaPlayer();
        seekBar.setOnSeekBarChangeListener(this);
        
		// On completion the buttons and bars are reset; if a take was recording, it is ended and
		// the upload branch is run, which goes on to mixing.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				playFlag = 0;
				isPaused = false;
				if(language.equalsIgnoreCase("dk")){
        			playBtnReggae.setBackgroundResource(R.drawable.afspil);
        			recordBtnReggae.setBackgroundResource(R.drawable.optag);
        		}else if (language.equalsIgnoreCase("se")) {
        			playBtnReggae.setBackgroundResource(R.drawable.afspil_se);
        			recordBtnReggae.setBackgroundResource(R.drawable.optag_se);
    			}else if (language.equalsIgnoreCase("no")) {
    				playBtnReggae.setBackgroundResource(R.drawable.afspil_no);
    				recordBtnReggae.setBackgroundResource(R.drawable.optag_no);
    			}
				handler.removeCallbacks(runnable);
				seekBar.setProgress(0);
				progressBar.setProgress(0);
				if(recorder != null){
					recorder.stop();
					recorder.reset();
					recorder.release();
					recorder = null;
					// The next record tap then starts a new take on a new player.
					MEDIA_PLAY_FLAG = 4;
					uploadBtnReggae.performClick();
				}
			}
		});
	
		// prepare is synchronous; a failure is only logged, and start is still called on the
		// player.
		mp.reset();
		try 
		{
			if(type == 1){
				mp.setDataSource("/mnt/sdcard/Ministar/reggaesong.mp3");
			}else{
				mp.setDataSource("/mnt/sdcard/Ministar/reggaesingback.mp3");
			}
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.prepare();
		} 
		catch (Exception e) 
		{					
			e.printStackTrace();
		}
		if(mp != null && mp.isPlaying()){
			mp.stop();
		}
		mp.start();
		progressBar.setProgress(0);
		seekBar.setProgress(0);
		// Both bars use the duration in milliseconds as their maximum so the polling callback can
		// pass getCurrentPosition straight to them.
		progressBar.setMax(mp.getDuration());
		seekBar.setMax(mp.getDuration());
		new Thread(this).start();
	}
	
	/**
	 * Plays the mixed WAV on a new player; the completion listener resets the bars and the
	 * play-mix button image.
	 */
	@SuppressLint("SdCardPath") public void playMixMusic()
    {
		mp = new MediaPlayer();
		seekBar.setOnSeekBarChangeListener(this);
		 
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
		     @Override
		     public void onCompletion(MediaPlayer mp) 
		     {
		      isPaused = false;
		      playFlag = 0;
		     
		     
		      handler.removeCallbacks(runnable);
		      seekBar.setProgress(0);
		      progressBar.setProgress(0);
		      if(language.equalsIgnoreCase("dk")){
      			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon);
      		}else if (language.equalsIgnoreCase("se")) {
      			playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_se);
  			}else if (language.equalsIgnoreCase("no")) {
  				playMixBtnReggae.setBackgroundResource(R.drawable.play_icon_no);
  			}
		     }
		});
		 
		mp.reset();
		try 
		{
			// Each step's exception is logged and the next step still runs, so a missing mix file
			// reaches start on an unprepared player.
			mp.setDataSource("/mnt/sdcard/Ministar/reggaemixedsong.wav");
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		 
		try 
		{
			mp.prepare();
		} catch (IllegalStateException e) 
		{
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		mp.start();
		seekBar.setMax(mp.getDuration());
		// A new run() thread moves the seek bar for the duration of the mix.
		new Thread(this).start();
    }
	
	/**
	 * Records the microphone as 3GPP with AMR-NB audio into a file whose name ends in .mp3;
	 * mixSongWithSoundHigh reads that same path.
	 */
	@SuppressLint("SdCardPath") 
	private void startRecording()
	{	
		if(recorder!= null){		
			recorder.stop();		
			recorder.reset();		
			recorder.release();	
			recorder = null;		
		}	
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile("/mnt/sdcard/Ministar/reggaerecordedsong.mp3");
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			// An IOException from prepare is swallowed, and the failure then shows up when start
			// is called below.
			recorder.prepare();
		} 
		catch (IOException e)
		{ }
		try
		{
		recorder.start();
		}
		catch (Exception e) {
		// If start fails, the recorder is released and set to null, so every later stop and
		// release branch skips it.
		Toast.makeText(this, "Recorder not initialize please try again", Toast.LENGTH_SHORT).show();
		recorder.release();
		recorder = null;
		}
		// Reads the player's duration, so the backing track must already be playing when this is
		// called.
		seekBar.setMax(mp.getDuration());
		new Thread(this).start();
	}
	
	 /**
	  * Without isBack set by the home or star button, back presses are ignored.
	  */
	 @Override
     public void onBackPressed() 
	 {
		 if(isBack)
		 {
			 super.onBackPressed(); 
			 this.finish();
		 }		 
     }
	 
	 private boolean isPaused = false;
	 
	/**
	 * The recorder is released without stop, which ends the take; isPaused records that playback
	 * was paused here so onResume can continue it.
	 */
	@Override
    public void onPause() 
	{
		super.onPause();
		if(recorder!=null)
		{
			recorder.release();
			recorder = null;
		}
		if(mp!=null&&mp.isPlaying())
		{
			mp.pause();
			isPaused = true;
		}
	}
	
	/**
	 * Playback is resumed only if onPause paused it, not if the user had paused it.
	 */
	@Override
    protected void onResume()
	{
        super.onResume();        
        if(mp!=null)
        {        
        	if(isPaused)
        	{
        		mp.start();
        		isPaused = false;
        	}
        }             
    }

	/**
	 * Leaving the screen ends the progress loop and frees the player.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		handler.removeCallbacks(runnable);
		if(mp!=null)
		{
			mp.release();
			mp = null;
		}
	}
	
	/**
	 * Reposts itself every 10 ms until removed, reading the player each time without a null check,
	 * so the player must not be set to null while this callback is still posted.
	 */
	Runnable runnable = new Runnable() 
	{
		public void run() 
		{
			progressBar.setProgress(mp.getCurrentPosition());
			seekBar.setProgress(mp.getCurrentPosition());
			handler.postDelayed(runnable, 10);
		}
	};
	
	/**
	 * Asks a crop activity for a 1:1 square with the bitmap returned in the result extras, handled
	 * under RESULT_CROP_IMAGE.
	 */
	public void cropCapturedImage(Uri picUri){
	     //call the standard crop action intent
	     Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
	     //indicate image type and Uri
	     cropIntent.setDataAndType(picUri, "image/*");
	     //set crop properties
	     cropIntent.putExtra("crop", "true");
	     //indicate aspect of desired crop
	     cropIntent.putExtra("aspectX", 1);
	     cropIntent.putExtra("aspectY", 1);
	     //retrieve data on return
	     cropIntent.putExtra("return-data", true);
	     //start the activity - we handle returning in onActivityResult
	     startActivityForResult(cropIntent, RESULT_CROP_IMAGE);
	}
	    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
    	
    	// The picked image's URI is passed straight to the crop step; the cursor is opened and
    	// closed without its value being kept.
    	if (requestCode == RESULT_LOAD_IMAGE &&  resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			cursor.getColumnIndex(filePathColumn[0]);
			cursor.close();
			
			cropCapturedImage(selectedImage);
		}
    	
    	//user is returning from captured image using crop
    	    if(requestCode == RESULT_CROP_IMAGE && resultCode == RESULT_OK && null != data) 
    	    {
	    
				//get the returned data
	
				 Bundle extras = data.getExtras();
	
				 //get the cropped bitmap
	
				 Bitmap thePic = extras.getParcelable("data");
	
				 //show the cropped image
				
					profileImageReggae.setImageBitmap(thePic);
		
				// The toast and log show imagePath as it was before this crop, since it is only
				// updated below.
				Toast.makeText(this, imagePath, Toast.LENGTH_SHORT).show();
				System.out.println("image pathtttttttt   :"+imagePath);
				
				String filepath=Environment.getExternalStorageDirectory().getPath();
				File file = new File(filepath, "Ministar/afterCrop.png");
				
				try {
					FileOutputStream outStream = new FileOutputStream(file);
					// The PNG format is lossless, so the quality value 100 has no effect on the
					// output.
					thePic.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.flush();
					outStream.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				 
				 // Set after saving so the next submit attaches this picture.
				 imagePath="/mnt/sdcard/Ministar/afterCrop.png";
    	    }
	}
	
	/**
	 * Busy-polls the player's position on a background thread until it reaches the duration, for
	 * example 0 up to 180000 ms for a 3-minute track; an exception from a released player ends the
	 * thread at once.
	 */
	public void run() 
    {
            int currentPosition= mp.getCurrentPosition();
            int total = mp.getDuration();
 
            while (mp!=null && currentPosition<total) 
            {
	            try        
	            {
	                    currentPosition= mp.getCurrentPosition();
	            } 
	            catch (Exception e) 
	            {
	                    return;
	            }
	            seekBar.setProgress(currentPosition);
            }
            seekBar.setProgress(0);
    }
	/**
	 * Only user drags seek the player; the polling code's setProgress calls arrive with fromUser
	 * false, so they do not seek back into the player.
	 */
	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
            try
            {
                    if(mp.isPlaying() || mp!=null)
                    {
                            if(fromUser)
                            {
                                    mp.seekTo(progress);
                            }
                    }
                    else if(mp==null)
                    {
                            Toast.makeText(getApplicationContext(), "Media is not running", Toast.LENGTH_SHORT).show();
                            seekBar.setProgress(0);
                    }
            }
            catch(Exception e)
            {
            	// Any exception, such as reading a player that is null, disables the seek bar
            	// until playback code enables it again.
            	Log.e("seek bar", ""+e);
                    seekBar.setEnabled(false);
            }
    }
    public void onStartTrackingTouch(SeekBar seekBar) {}
    public void onStopTrackingTouch(SeekBar seekBar) {}
    
    public static final boolean isValidEmail(CharSequence target) 
	{
	    if (target == null)
	    {
	        return false;
	    } 
	    else
	    {
	        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	    }
	}   
	
	
	/**
	 * Posts the form fields, picture and mixed song as a multipart request and returns the parsed
	 * JSON reply, or null when sending, reading or parsing fails.
	 */
	public class SubmitEventMyTask extends AsyncTask<String, String, JSONObject>
    {
		String json1="";
		
		InputStream is = null;
		JSONObject json = null;
		JSONObject status;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is held in an activity field and dismissed in each path of onPostExecute.
			progressDialog = ProgressDialog.show(ReggaeActivity.this, "", "Loading...");
		}
		
		@Override
		protected JSONObject doInBackground(String... params)
		{
			try
			{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(params[0]);
	            MultipartEntityBuilder entity = MultipartEntityBuilder.create();
	            entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
	            // The user's fields are sent with a fixed age of 25, the song title, category 1
	            // and the language code as the site reference.
	            entity.addTextBody("username", name);
	            entity.addTextBody("age","25");
	            entity.addTextBody("phone", phone);
	            entity.addTextBody("email", email);
	            entity.addTextBody("song_title", "Reggae");
	            entity.addTextBody("song_category", "1");
	            entity.addTextBody("website_ref", language);
	            if(imagePath!=null)
	       		 entity.addPart("picture", new FileBody(new File(imagePath)));
	       	    
	            if(songPath!=null)	
	            entity.addPart("song", new FileBody(new File("/mnt/sdcard/Ministar/reggaemixedsong.wav")));
	            httppost.setEntity(entity.build());
	            
	            // A network failure leaves is null; the read below then throws and is caught,
	            // json1 stays empty, parsing "" throws, and null is returned.
	            HttpResponse response = httpclient.execute(httppost);
                HttpEntity httpEntity = response.getEntity();
                is = httpEntity.getContent();
			}
			catch (Exception e) 
			{
	            e.printStackTrace();
	        }
			
			try 
			{
                // The body is read line by line as ISO-8859-1 and rejoined with newlines before
                // parsing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) 
                {
                    sb.append(line + "\n");
                }
                is.close();
                json1 = sb.toString();
                Log.e("JSON",json1);
            } 
            catch (Exception e) 
            {
               Log.e("Buffer Error", "Error converting result " + e.toString());
            }

            try 
			{
                 json = new JSONObject(json1);
            } catch (JSONException e) 
            {
                 Log.e("JSON Parser", "Error parsing data " + e.toString());
            }

            return json;
		}
		
		@Override
 		protected void onPostExecute(JSONObject result)
 		{
 			super.onPostExecute(result);

			// With no parsed reply, the failure dialog's OK button closes the whole screen.
			if(result==null)
			{
				Log.e("SERVER--====", "No response");
				progressDialog.dismiss();
				
				final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReggaeActivity.this);
				
				alertDialog.setMessage("handlingen mislykkedes");   
				
				alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{     
		            public void onClick(DialogInterface dialog, int which) 
		            {       
		            	finish();
		            }   
		        });      
			        
			    	    alertDialog.show();
			}
			else
			{
				try 
				{
					// The reply must hold a Result object with a status string; a missing key
					// throws JSONException, which only dismisses the progress dialog.
					status = result.getJSONObject("Result");
					
					// Only the first seven characters of status are compared, ignoring case and
					// surrounding spaces. So " Success: saved" trims to "Success: saved", whose
					// prefix "Success" counts as success, and a shorter status does not.
					if(status.getString("status").trim().regionMatches(true, 0, "success", 0, 7))
					{
						String alertMessage;
						if(language.equalsIgnoreCase("no")){
							alertMessage = "Du er n\u00e5 ikonkurrencen. Stem p\u00e5 din sang og dele med vennerp\u00e5 ";
						}else if(language.equalsIgnoreCase("dk")){
							alertMessage = "Du deltager nu ikonkurrencen. Stem p\u00e5 din sang og del med dine vennerp\u00e5 ";	
						}else{
							alertMessage = "Du \u00e4r nu ikonkurrencen. R\u00f6sta p\u00e5 din s\u00e5ng och dela med din vennerp\u00e5 ";
						}
						// The store address for the current language is appended to the success
						// message.
						alertMessage = alertMessage+url;
						final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReggaeActivity.this);				
						alertDialog.setMessage(alertMessage);
						
						alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
						{     
						     // Confirming the success clears the form, the picture, the final WAV
						     // and uploadFlag, so a new upload tap asks for a new recording.
						     public void onClick(DialogInterface dialog, int which) 
						     {       
						    	 registerLayoutReggae.setVisibility(View.INVISIBLE);
						    	 
						    	 File file=new File("/mnt/sdcard/Ministar/reggaemixedsongfinal.wav");
			        			 if(file.exists()){
			        				 file.delete();
			        			 }
			        			 
								 nameReggae.setText("");
				    			 emailReggae.setText("");
				    			 teleReggae.setText("");
								 
								 uploadFlag = 0;
				    	    	 profileImageReggae.setImageResource(R.drawable.profile_icon);
				    	    	 if(language.equalsIgnoreCase("dk")){
				                		uploadBtnReggae.setBackgroundResource(R.drawable.deltag);
				            	}else if (language.equalsIgnoreCase("se")) {
				            			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_se);
				            	}else if (language.equalsIgnoreCase("no")) {
				            			uploadBtnReggae.setBackgroundResource(R.drawable.deltag_no);
				            	}
						     }   
						 });
							        
								 alertDialog.show();
						
					}
					else
					{		
						// Any other status only shows a toast, and the form stays filled so the
						// user can send again.
						Toast.makeText(getBaseContext(), "Upload fail", Toast.LENGTH_SHORT).show();
					} 
					
					progressDialog.dismiss();
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}
		}
	}
}
