/*
 * Displays a title and body text passed in the launching intent, with a custom font on each, and
 * one image button that plays a sound and goes back. Effects is initialised in onCreate before
 * onClick plays its sound.
 */
package com.renlero.ministarApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class WebInformationActivity extends Activity implements View.OnClickListener{

	ImageView home_setting_om;
	TextView settings_comp_title, settings_comp_content;
	Intent intent;
	String title, message;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_information_activity);
		
		Effects.getInstance().init(WebInformationActivity.this);
		
		 intent = getIntent();
		  title = intent.getStringExtra("title");
		  message = intent.getStringExtra("message");
		
		settings_comp_title =  (TextView) findViewById(R.id.settings_om_title);
		 settings_comp_content =  (TextView) findViewById(R.id.settings_om_content);
		 settings_comp_content.setTypeface(Utils.getTypeFace(this));
		 Typeface tf = Typeface.createFromAsset(getAssets(),
	                "fonts/MaxOT-Black_0.otf");
	        settings_comp_title.setTypeface(tf);
		
	        // An extra equal to the literal string "null" keeps the text already set in the
	        // layout.
	        if(!title.equals("null")){
	        settings_comp_title.setText(title);
	        }
	        if(!message.equals("null")){
	        settings_comp_content.setText(message);
	        }
	       
	        
	        home_setting_om = (ImageView) findViewById(R.id.home_setting_om);
	        home_setting_om.setOnClickListener(this);
	        
	}

	@Override
	public void onClick(View v) {
		
		if(v == home_setting_om) {
			Effects.getInstance().playSound(2);
			 // Acts like pressing Back, so this activity finishes and the previous screen shows
			 // again.
			 onBackPressed();
		}
	}
	
}
