/*
 * Holds the app-wide language code ("dk", "se" or "no") that every screen reads through
 * getLanguage, and saves each change to the "LanguesSelected" preferences file. At start it
 * restores a saved code, or else derives one from the device locale.
 */
package com.renlero.global;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class MiniStar extends Application {
	private String language = "";
	SharedPreferences preferences;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
		preferences.edit().putString("Language", language).commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// As at the start, the device locale decides only while no language has been chosen.
		if (language.equals(""))
			detectLanguage(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any setLanguage call, because setLanguage writes through this field.
		preferences = getSharedPreferences("LanguesSelected", MODE_PRIVATE);
		if (preferences.getString("Language", "").equals("")) {
			detectLanguage(getResources().getConfiguration());
		} else {
			setLanguage(preferences.getString("Language", ""));
		}
	}

	private void detectLanguage(Configuration newConfig) {
		String selectedLanguage = "";
		if (newConfig != null)
			selectedLanguage = newConfig.locale.getDisplayLanguage(Locale.ENGLISH);
		// Any other locale sets nothing, so language stays "" and no screen's language branch
		// matches.
		if (selectedLanguage.equals("Danish")) {
			setLanguage("dk");
		} else if (selectedLanguage.equals("Swedish")) {
			setLanguage("se");
		} else if (selectedLanguage.equals("Norwegian Bokm\u00e5l")) {
			setLanguage("no");
		}
	}

}
