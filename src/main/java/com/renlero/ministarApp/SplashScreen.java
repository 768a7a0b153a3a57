/*
 * Shows a full-screen splash image for 1.5 seconds and then opens MainActivity. The background
 * comes from the launching intent's "flag" extra when it is present, and otherwise from the
 * language that the MiniStar application object reports. After the delay, a Runnable opens
 * MainActivity with flag "0" and closes this screen.
 */
package com.renlero.ministarApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import com.renlero.global.MiniStar;

public class SplashScreen extends Activity {

	// Splash screen timer
	private static int SPLASH_TIME_OUT = 1500;

	LinearLayout splashbg;

	String flag;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_xml);
		splashbg = (LinearLayout) findViewById(R.id.splashbg);
		intent = getIntent();
		flag = intent.getStringExtra("flag");

		if (flag != null) {

			try {
				if (flag.equalsIgnoreCase("0")) 
					splashbg.setBackgroundResource(R.drawable.bg_splash_lege);
				 else 
					if (flag.equalsIgnoreCase("1")) 
					splashbg.setBackgroundResource(R.drawable.bg_splash_lekia);
				 else 
					if (flag.equalsIgnoreCase("2")) 
					splashbg.setBackgroundResource(R.drawable.bg_splash_ringo);
				
				
			} catch (OutOfMemoryError e) {
				// Decoding a large drawable can run out of memory; catching the error lets the
				// splash still time out and move on with the layout's own background.
				e.printStackTrace();
			}

		}else{
		 
		 
				// Language "dk", "se" and "no" map to the same three images as flags "0", "1" and
				// "2"; any other language keeps the default background.
				String language=  ((MiniStar) getApplication()).getLanguage();
				try{
					if (language.equals("dk")) {
						splashbg.setBackgroundResource(R.drawable.bg_splash_lege);
					} else {
						if (language.equals("se")) {
							splashbg.setBackgroundResource(R.drawable.bg_splash_lekia);
						} else {

							if (language.equals("no")) {
								splashbg.setBackgroundResource(R.drawable.bg_splash_ringo);
							}
						}
					}
				}catch(OutOfMemoryError e){
					e.printStackTrace();
				}
			
		 }
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// This method will be executed once the timer is over
				// Start the main activity
				Intent i = new Intent(SplashScreen.this, MainActivity.class);
				i.putExtra("flag", "0");
				startActivity(i);

				// close this activity
				finish();
			}
		}, SPLASH_TIME_OUT);
	}

	/**
	 * Left empty without calling super, so Back is ignored and only the timer ends the splash.
	 */
	@Override
	public void onBackPressed() {

	}
}
