/*
 * Home menu. It shows the title and bottom images for the current language and launches each
 * section, passing a "flag" extra that tells the target screen which mode or return path to use.
 * The back key is ignored here.
 */
package com.renlero.ministarApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlero.global.MiniStar;

public class MainActivity extends Activity implements View.OnClickListener {
	
	ImageView imgbtm;
	Button infoBtn, reggaeBtn, settingsBtn;
	private Button popBT;
	Button originalBtn;
	String language;
	MiniStar mApplication;
	
	TextView titleName;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initGUI();
		Effects.getInstance().init(this);
		// The language is read once in initGUI, so a change made elsewhere only shows after this
		// activity is created again.
		if (language.equalsIgnoreCase("dk")) {
			titleName.setBackgroundResource(R.drawable.title);
			imgbtm.setBackgroundResource(R.drawable.lege);
		}
		else if (language.equalsIgnoreCase("se")) {
			titleName.setBackgroundResource(R.drawable.title_se);
			imgbtm.setBackgroundResource(R.drawable.lege_se);
		}
		else if (language.equalsIgnoreCase("no")) {
			titleName.setBackgroundResource(R.drawable.title_no);	
			imgbtm.setBackgroundResource(R.drawable.lege_no);
		}
		
	}

	private void initGUI() {
		mApplication = (MiniStar) getApplicationContext();
		language = mApplication.getLanguage();
		titleName = (TextView) findViewById(R.id.titleName);
		imgbtm = (ImageView) findViewById(R.id.imgbtm);
		popBT = (Button) findViewById(R.id.popBT);

		originalBtn = (Button) findViewById(R.id.originalBtn);
		reggaeBtn = (Button) findViewById(R.id.reggaeBtn);
		infoBtn = (Button) findViewById(R.id.infoBtn);
		settingsBtn = (Button) findViewById(R.id.settingsBtn);

		popBT.setOnClickListener(this);
		originalBtn.setOnClickListener(this);
		reggaeBtn.setOnClickListener(this);
		infoBtn.setOnClickListener(this);
		settingsBtn.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		if (v == originalBtn) {
			Effects.getInstance().playSound(2);
			Intent originalIntent = new Intent(MainActivity.this,
					OriginalActivity.class);
			// Original and pop send "0", and reggae sends "1". Those screens read the extra
			// themselves.
			originalIntent.putExtra("flag", "0");
			startActivity(originalIntent);

		} else if (v == reggaeBtn) {
			Effects.getInstance().playSound(2);
			Intent reggaeIntent = new Intent(MainActivity.this,
					ReggaeActivity.class);
			reggaeIntent.putExtra("flag", "1");
			startActivity(reggaeIntent);

		} else if (v == popBT) {
			Effects.getInstance().playSound(2);
			Intent pop = new Intent(MainActivity.this, PopActivity.class);
			pop.putExtra("flag", "0");
			startActivity(pop);

		} else if (v == infoBtn) {
			Effects.getInstance().playSound(2);
			Intent infoIntent = new Intent(MainActivity.this,
					InfoActivityNew.class);
			// Flag "1" makes InfoActivityNew show its home button and return here instead of going
			// to SplashScreen.
			infoIntent.putExtra("flag", "1");
			startActivity(infoIntent);

		} else if (v == settingsBtn) {
			Effects.getInstance().playSound(2);
			Intent settingsIntent = new Intent(MainActivity.this,
					InformationActivity.class);
			// No flag is passed. InformationActivity reads only the language.
			startActivity(settingsIntent);
		}
	}

}
