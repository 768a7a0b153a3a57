/*
 * Tests the how-to screen in its two modes. With flag "0", a first run shows the stored language's
 * pages and leads on to the splash. With flag "1", opened from the home menu, each icon returns
 * home. drawableOf gives the resource id a view's picture was made from, and other tests reuse it.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the how-to pager. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityNewTest {

	/**
	 * Uses an ImageView's drawable when it has one, otherwise the view's background, so it works
	 * for image views and plain views alike.
	 */
	static int drawableOf(View view) {
		return shadowOf(view instanceof ImageView && ((ImageView) view).getDrawable() != null
				? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	private static InfoActivityNew open(String language, String flag) throws Exception {
		Device.setUp(language);
		return Robolectric.buildActivity(InfoActivityNew.class,
				new Intent().putExtra("flag", flag)).setup().get();
	}

	@Test
	public void firstRunShowsTheLanguagesPagesAndGoesOnToTheSplash() throws Exception {
		InfoActivityNew info = open("se", "0");
		ViewPager pager = (ViewPager) info.findViewById(R.id.howtoviewpager);
		int[] stars = { R.drawable.fourstar1, R.drawable.fourstar2, R.drawable.fourstar3,
				R.drawable.fourstar4 };
		Set<Integer> pages = new HashSet<Integer>();
		assertEquals(4, pager.getAdapter().getCount());
		// Swipes forward and then back over all four pages, so each page view is built at some
		// point and its picture is collected into pages.
		for (int page : new int[] { 1, 2, 3, 2, 1, 0 }) {
			pager.setCurrentItem(page, true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll(); // a frame of the swipe
			// The star indicator follows the current page: page 2 shows fourstar3.
			assertEquals(stars[page], drawableOf(info.findViewById(R.id.fourstar)));
			for (int i = 0; i < pager.getChildCount(); i++) {
				pages.add(drawableOf(pager.getChildAt(i)));
			}
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(R.drawable.how_to_one_se,
				R.drawable.how_to_two_se, R.drawable.how_to_three_se, R.drawable.how_to_four_se)), pages);
		assertEquals(View.INVISIBLE, info.findViewById(R.id.home_info).getVisibility());

		info.findViewById(R.id.infoministarimg).performClick();
		// On a first run, tapping the logo starts nothing; only the back arrow goes on.
		assertNull(shadowOf(info).getNextStartedActivity());
		info.findViewById(R.id.imageView1_left_arrow_back).performClick();
		LanguageActivityTest.assertOpened(info, SplashScreen.class, null);
		// On a first run, the how-to screen does not finish when it opens the splash.
		assertFalse(info.isFinishing());
	}

	@Test
	public void fromTheHomeMenuEachIconGoesBackToIt() throws Exception {
		for (int icon : new int[] { R.id.home_info, R.id.infoministarimg,
				R.id.imageView1_left_arrow_back }) {
			// Each icon gets a fresh screen, because a tap finishes it.
			InfoActivityNew info = open("dk", "1");
			assertEquals(View.VISIBLE, info.findViewById(R.id.home_info).getVisibility());
			assertEquals(R.drawable.how_to_one, drawableOf(
					((ViewPager) info.findViewById(R.id.howtoviewpager)).getChildAt(0)));

			info.findViewById(icon).performClick();

			LanguageActivityTest.assertOpened(info, MainActivity.class, null);
			assertTrue(info.isFinishing());
		}
	}
}
