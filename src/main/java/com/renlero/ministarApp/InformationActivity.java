/*
 * Information menu with four labelled entries whose text follows the app language. Two entries
 * check connectivity and fetch a page from a web service in SubmitEventSettings. A third posts the
 * same request without that check. The language entry reopens LanguageActivity in change mode. On
 * success the fetched title and text are passed to WebInformationActivity. Back navigation is
 * allowed only through the screen's own buttons, which set isBack before calling onBackPressed.
 */
package com.renlero.ministarApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlero.global.MiniStar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationActivity extends Activity implements View.OnClickListener {

	private ImageView imgsetting1;
	private ImageView imgsetting2;
	private ImageView imgsetting3;
	private ImageView imgsetting4;
	private ImageView imgInfologo;
	TextView txtsetting1, txtsetting2, txtsetting3, txtsetting4;
	TextView txtInfo;
	/**
	 * noInternet holds the localised toast text and stays null until onCreate matches a language.
	 */
	String language,SubmitsettingseventUrl ="http://webservice.example/static_page_webservice.php/",noInternet;
	MiniStar mApplication;
	ProgressDialog progressDialog;
	private ImageView settingministarimg;
	private ImageView home_setting;
	Boolean isInternet = false;
	
	private ImageView imgInformation_left_arrow_back;
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.information_activity);
	    
	    initGUI();
	    Effects.getInstance().init(this);
		// Sets the labels, logo and offline message for the chosen language. An unmatched language
		// keeps the layout's default texts.
		if (language.equalsIgnoreCase("dk")) {
			noInternet = "Ingen internetforbindelse";
			txtInfo.setText("Information");
			txtsetting2.setText("Konkurrenceregler");
			txtsetting3.setText("Sprog");
			txtsetting4.setText("Andet");
			txtsetting1.setText("Om Mini Star");
			imgInfologo.setBackgroundResource(R.drawable.legekaden_info);
		} else if (language.equalsIgnoreCase("se")) {
			noInternet = "Ingen internetf\u00f6rbindelse";
			txtInfo.setText("Information");
			txtsetting2.setText("T\u0160vlingsregler");
			txtsetting3.setText("Spr\u0152k");
			txtsetting4.setText("Andra eller Annat");
			txtsetting1.setText("Om Mini Star");
			imgInfologo.setBackgroundResource(R.drawable.legekaden_info_se);
		} else if (language.equalsIgnoreCase("no")) {
			noInternet = "Ingen internet forbindelse";
			txtInfo.setText("Informasjon");
			txtsetting2.setText("Konkurranseregler");
			txtsetting3.setText("Spr\u0152k");
			txtsetting4.setText("Annet");
			txtsetting1.setText("Om Mini Star");
			imgInfologo.setBackgroundResource(R.drawable.legekaden_info_no);
		}
	}

	/**
	 * Reads the language before the views, because onCreate and the background request both depend
	 * on it.
	 */
	private void initGUI() {
		mApplication = (MiniStar) getApplicationContext();
		language = mApplication.getLanguage();
		txtsetting1 = (TextView) findViewById(R.id.txtsetting1);
		txtsetting2 = (TextView) findViewById(R.id.txtsetting2);
		txtsetting3 = (TextView) findViewById(R.id.txtsetting3);
		txtsetting4 = (TextView) findViewById(R.id.txtsetting4);
		Typeface typeFace = Utils.getTypeFace(InformationActivity.this);
		txtsetting1.setTypeface(typeFace);
		txtsetting2.setTypeface(typeFace);
		txtsetting3.setTypeface(typeFace);
		txtsetting4.setTypeface(typeFace);
		imgsetting1 = (ImageView) findViewById(R.id.imgsetting1);
		imgsetting2 = (ImageView) findViewById(R.id.imgsetting2);
		imgsetting3 = (ImageView) findViewById(R.id.imgsetting3);
		imgsetting4 = (ImageView) findViewById(R.id.imgsetting4);
		imgInformation_left_arrow_back = (ImageView) findViewById(R.id.imgInformation_left_arrow_back);
		
		imgsetting1.setOnClickListener(this);
		imgsetting2.setOnClickListener(this);
		imgsetting3.setOnClickListener(this);
		imgsetting4.setOnClickListener(this);
		imgInformation_left_arrow_back.setOnClickListener(this);
		
		
		txtsetting1.setOnClickListener(this);
		txtsetting2.setOnClickListener(this);
		txtsetting3.setOnClickListener(this);
		txtsetting4.setOnClickListener(this);
		txtInfo = (TextView) findViewById(R.id.txtInfo);
		txtInfo.setTypeface(typeFace);
		imgInfologo = (ImageView)findViewById(R.id.imgInfologo);
		settingministarimg = (ImageView) findViewById(R.id.settingministarimg);
		settingministarimg.setOnClickListener(this);
		home_setting = (ImageView) findViewById(R.id.home_setting);
		home_setting.setOnClickListener(this);
	}

	/**
	 * Set only by the home and arrow buttons. The hardware back key leaves it false and is
	 * ignored.
	 */
	private boolean isBack = false;
	@Override
	public void onClick(View v) {
		if (v == home_setting) {
			Effects.getInstance().playSound(2);
			isBack = true;
			onBackPressed();

		} else if (v == imgsetting1 || v == txtsetting1) {
			Effects.getInstance().playSound(2);
			// Checked again on each tap. When offline, no request starts and only the localised
			// toast shows.
			isInternet = Utils.isConnectingToInternet(getApplicationContext());
			if (isInternet) {
				// The second argument selects the page: "0" about, "1" competition rules, "2"
				// other.
				new SubmitEventSettings().execute(SubmitsettingseventUrl,"0");
			} else {
				noInternet();
			}

		} else if (v == imgsetting2 || v == txtsetting2) {
			Effects.getInstance().playSound(2);
			isInternet = Utils.isConnectingToInternet(getApplicationContext());
			if (isInternet) {
				new SubmitEventSettings().execute(SubmitsettingseventUrl, "1");
			} else {
				noInternet();
			}
		} else if (v == imgsetting3 || v == txtsetting3) {
			Effects.getInstance().playSound(2);
			// Opens the picker in change mode, which restarts at SplashScreen after a choice. This
			// screen finishes.
			Intent intent = new Intent(InformationActivity.this,
					LanguageActivity.class);
			intent.putExtra("ChangeLanguage",true);
			startActivity(intent);
			finish();
		} 
		else if (v == imgsetting4 || v == txtsetting4) {
			Effects.getInstance().playSound(2);
			
			new SubmitEventSettings().execute(SubmitsettingseventUrl, "2");
			
		} 
		else if (v == settingministarimg) {

			Effects.getInstance().playSound(2);
			Intent intent = new Intent(InformationActivity.this, MainActivity.class);
			startActivity(intent);
			finish();

		} 
		
		else if (v == imgInformation_left_arrow_back) {
			isBack = true;
			Effects.getInstance().playSound(2);
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The guard makes onBackPressed do nothing unless a button set isBack first.
		if(!isBack){
			return;
		}
		super.onBackPressed();
	};

	void noInternet() {
		Toast.makeText(getBaseContext(), noInternet, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Posts a multipart form with the requested page title and the current language, reads the
	 * whole reply as ISO-8859-1 text, and parses it as JSON. Every failure ends with a null
	 * result. The progress dialog opened in onPreExecute is dismissed on every onPostExecute path.
	 */
	public class SubmitEventSettings extends AsyncTask<String, String, JSONObject> {

		JSONObject status;
		String json1 = "";
		InputStream is = null;
		JSONObject json = null;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Shown on the UI thread before the request starts and stored in the activity field so
			// onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(InformationActivity.this, "",
					"Loading...");

		}

		@Override
		protected JSONObject doInBackground(String... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(params[0]);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			try {
				// A second parameter outside "0", "1" and "2" sends no page_title part, only
				// website_ref.
				if (params[1].equals("0")) {
					entity.addPart("page_title", new StringBody("about_us"));
				}
				else if (params[1].equals("1")) {
					entity.addPart("page_title", new StringBody("competition_rule"));
				}
				else if (params[1].equals("2")) {
					entity.addPart("page_title", new StringBody("andet"));
				}
				// website_ref carries the app language code, for example "se" when Swedish is set.
				entity.addPart("website_ref", new StringBody(language));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httppost.setEntity(entity);

			// Making server call
			try {
				Log.d("Url is ", httppost.getURI().toURL().toString());
				HttpResponse r = httpclient.execute(httppost);
				HttpEntity in = r.getEntity();
				is = in.getContent();
			} catch (ClientProtocolException e1) {

				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// If the request threw, is is still null. The reader fails, the exception is caught
			// and logged, and json1 stays "".
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line gets a newline back because readLine strips line endings.
					sb.append(line + "\n");
				}
				is.close();
				json1 = sb.toString();
				Log.e("JSON", json1);
			} catch (Exception e) {
				Log.e("Buffer Error", "Error converting result " + e.toString());
			}

			// try parse the string to a JSON object
			try {
				// Parsing "" throws JSONException, so json stays null and onPostExecute only
				// dismisses the dialog.
				json = new JSONObject(json1);
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			super.onPostExecute(result);
			// no usable response (request or parsing failed)
			if (result == null) {
				progressDialog.dismiss();
				return;
			}
			try {
				// Expects {"Result":{"title":...,"content":...}}. A missing key throws and is
				// handled in the catch below.
				status = result.getJSONObject("Result");
				String titleValue = status.getString("title");
				String description = status.getString("content");

				progressDialog.dismiss();
				String message;
				// Html.fromHtml turns the HTML content into styled text, and toString keeps only
				// its plain characters, so tags are dropped before the text is passed on.
				message = Html.fromHtml(description).toString();
				Intent settingscomp = new Intent(InformationActivity.this,
						WebInformationActivity.class);
				settingscomp.putExtra("title", titleValue);
				settingscomp.putExtra("message", message);
				startActivity(settingscomp);


			} catch (JSONException e) {
				// The dialog is still dismissed, but no screen opens.
				e.printStackTrace();
				progressDialog.dismiss();
			}

		}

	}
}
