/*
 * Shows a four-page how-to pager and a page indicator, both picked by the app language. The "flag"
 * extra sets where the buttons lead: "0" (sent by LanguageActivity) hides home and makes the arrow
 * open SplashScreen, and "1" (sent by MainActivity) shows home and makes both buttons return to
 * MainActivity. initGUI must run first, since it loads the language and views that onCreate then
 * uses.
 */
package com.renlero.ministarApp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renlero.global.MiniStar;

public class InfoActivityNew extends Activity implements View.OnClickListener {

	private ImageView infoministarimg;
	ViewPagerAdapter adapter;
	private ImageView fourstar;
	ViewPager myPager;
	private ImageView imginfoactivity;
	private ImageView home_info;
	ImageView backLeftArrow;
	Intent intent;
	/**
	 * Each language has four drawables in the same order, and page index i matches indicator image
	 * fourstar(i+1).
	 */
	int[] imageArrayDa = { R.drawable.how_to_one, R.drawable.how_to_two,
			R.drawable.how_to_three, R.drawable.how_to_four };
	int[] imageArraySe = { R.drawable.how_to_one_se, R.drawable.how_to_two_se,
			R.drawable.how_to_three_se, R.drawable.how_to_four_se };
	int[] imageArrayNo = { R.drawable.how_to_one_no, R.drawable.how_to_two_no,
			R.drawable.how_to_three_no, R.drawable.how_to_four_no };

	/**
	 * Stays "0" when the intent carries no flag, so opening the screen without an extra behaves
	 * like the startup path.
	 */
	String flag = "0";
	String language;
	MiniStar mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_info_new);

		initGUI();
		Effects.getInstance().init(this);

		intent = getIntent();
		if (intent.getStringExtra("flag") != null) {
			flag = intent.getStringExtra("flag");

		}
		// Any flag value other than "0" or "1" leaves the layout's default visibility and arrow
		// image.
		if (flag.equalsIgnoreCase("0")) {
			home_info.setVisibility(View.INVISIBLE);
			backLeftArrow.setImageResource(R.drawable.forward_arrow);
		} else if (flag.equalsIgnoreCase("1")) {
			home_info.setVisibility(View.VISIBLE);
			backLeftArrow.setImageResource(R.drawable.back_arrow_left);
		}
		// With the language unset, none of these branches assigns the adapter.
		if (language.equalsIgnoreCase("dk")) {
			imginfoactivity.setBackgroundResource(R.drawable.legekaden_info);
			adapter = new ViewPagerAdapter(InfoActivityNew.this, imageArrayDa);
		} else if (language.equalsIgnoreCase("se")) {
			imginfoactivity.setBackgroundResource(R.drawable.legekaden_info_se);
			adapter = new ViewPagerAdapter(InfoActivityNew.this, imageArraySe);
		} else if (language.equalsIgnoreCase("no")) {
			imginfoactivity.setBackgroundResource(R.drawable.legekaden_info_no);
			adapter = new ViewPagerAdapter(InfoActivityNew.this, imageArrayNo);
		}
		myPager = (ViewPager) findViewById(R.id.howtoviewpager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			// Updates the indicator on each scroll callback rather than in onPageSelected, reading
			// the current item. Swiping from page 0 to page 1, for example, shows fourstar2 once
			// the pager reports item 1.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (myPager.getCurrentItem() == 0) {
					fourstar.setBackgroundResource(R.drawable.fourstar1);
				} else if (myPager.getCurrentItem() == 1) {
					fourstar.setBackgroundResource(R.drawable.fourstar2);
				} else if (myPager.getCurrentItem() == 2) {
					fourstar.setBackgroundResource(R.drawable.fourstar3);
				} else if (myPager.getCurrentItem() == 3) {
					fourstar.setBackgroundResource(R.drawable.fourstar4);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void initGUI() {
		mApplication = (MiniStar) getApplicationContext();
		language = mApplication.getLanguage();

		infoministarimg = (ImageView) findViewById(R.id.infoministarimg);
		infoministarimg.setOnClickListener(this);
		fourstar = (ImageView) findViewById(R.id.fourstar);
		imginfoactivity = (ImageView) findViewById(R.id.imginfoactivity);
		home_info = (ImageView) findViewById(R.id.home_info);
		home_info.setOnClickListener(this);
		backLeftArrow = (ImageView) findViewById(R.id.imageView1_left_arrow_back);
		backLeftArrow.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == home_info) {
			Effects.getInstance().playSound(2);
			finish();
			Intent i = new Intent(InfoActivityNew.this, MainActivity.class);
			startActivity(i);

		} else if (v == infoministarimg) {
			Effects.getInstance().playSound(2);
			// On the startup path this image has no action beyond the sound.
			if (flag.equalsIgnoreCase("0")) {

			} else if (flag.equalsIgnoreCase("1")) {
				finish();
				Intent i = new Intent(InfoActivityNew.this, MainActivity.class);
				startActivity(i);
			}

		} else if (v == backLeftArrow) {
			Effects.getInstance().playSound(2);
			// Flag "0" moves forward to SplashScreen without finishing, so this screen stays on
			// the back stack. Flag "1" finishes it and opens MainActivity.
			if (flag.equalsIgnoreCase("0")) {
				Intent i = new Intent(InfoActivityNew.this, SplashScreen.class);
				startActivity(i);

			} else if (flag.equalsIgnoreCase("1")) {
				finish();
				Intent i = new Intent(InfoActivityNew.this, MainActivity.class);
				startActivity(i);
			}

		}
	}

}
