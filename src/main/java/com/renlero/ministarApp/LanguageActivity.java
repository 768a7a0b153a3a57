/*
 * Entry point for picking a language. On first run, or when asked through the "ChangeLanguage"
 * extra, it shows three flag buttons. Otherwise it moves straight on to InfoActivityNew with flag
 * "0". A choice is saved through MiniStar.setLanguage before moving on. Change mode restarts at
 * SplashScreen, and the first choice goes to the info screen. Every path finishes this activity.
 */
package com.renlero.ministarApp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renlero.global.MiniStar;

public class LanguageActivity extends Activity implements View.OnClickListener{

	private ImageView danmarkBtn;
	private ImageView svergieBtn;
	private ImageView norgeBtn;
	private MiniStar mApplication;
	boolean isForChangeLanguage = false;
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Effects.getInstance().init(this);

		mApplication = (MiniStar)getApplicationContext();
		Intent intent = getIntent();
		if (intent != null) {
			isForChangeLanguage = intent.getBooleanExtra("ChangeLanguage",
					false);
		}
		preferences = getSharedPreferences("LanguesSelected",
				MODE_PRIVATE);
		// The same preference key MiniStar uses. Its layout is inflated only when the picker is
		// shown.
		if(isForChangeLanguage||preferences.getString("Language", "").equals("")){
			initGUI();
		} else {
			// No layout is set on this path because the activity finishes at once.
			startInfo("0");
		}
	
	}

	private void startSplash(String flag) {
		Intent splash = new Intent(LanguageActivity.this, SplashScreen.class);
		if(flag != null)
			splash.putExtra("flag", flag);
		startActivity(splash);
		finish();
	}

	private void startInfo(String flag) {
		Intent info = new Intent(LanguageActivity.this, InfoActivityNew.class);
		if(flag != null)
			info.putExtra("flag", flag);
		startActivity(info);
		finish();
	}

	private void initGUI() {
		setContentView(R.layout.activity_language);
		danmarkBtn = (ImageView) findViewById(R.id.danmarkBtn);
		svergieBtn = (ImageView) findViewById(R.id.svergieBtn);
		norgeBtn = (ImageView) findViewById(R.id.norgeBtn);

		danmarkBtn.setOnClickListener(this);
		svergieBtn.setOnClickListener(this);
		norgeBtn.setOnClickListener(this);
	}

	/**
	 * Back is swallowed so a language has to be chosen.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	public void onClick(View v) {
		if (v == danmarkBtn) {
			Effects.getInstance().playSound(2);
			mApplication.setLanguage("dk");
			// A language change restarts at SplashScreen without a flag. Both paths finish this
			// activity.
			if(isForChangeLanguage)
				startSplash(null);
			else 
				startInfo("0");
		} else if (v == svergieBtn) {
			Effects.getInstance().playSound(2);
			mApplication.setLanguage("se");
			if (isForChangeLanguage)
				startSplash(null);
			else
				startInfo("0");

		} else if (v == norgeBtn) {
			Effects.getInstance().playSound(2);
			mApplication.setLanguage("no");
			if (isForChangeLanguage)
				startSplash(null);
			else
				startInfo("0");
				
		}
	}

}
