package com.renlero.ministarApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its device here (README): launches LanguageActivity, the launcher, follows it
 * to the screen it opens, and prints which screen shows and what it shows. -Dlanguage=dk, se or no
 * stores that language first, as an earlier pick would have.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.setUp(System.getProperty("language"));
		Activity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			System.out.println("LanguageActivity has a stored language and opens "
					+ next.getComponent().getShortClassName().substring(1));
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		StringBuilder shows = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
		describe(screen.getWindow().getDecorView(), shows);
		System.out.print(shows);
	}

	/**
	 * One line for each visible view that shows something: its id, its text, its image's name.
	 */
	private static void describe(View view, StringBuilder shows) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), shows);
			}
			return;
		}
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId())
				: view.getClass().getSimpleName();
		String image = name(view, view instanceof ImageView ? ((ImageView) view).getDrawable() : null)
				+ name(view, view.getBackground());
		CharSequence text = view instanceof TextView ? ((TextView) view).getText()
				: view.getContentDescription();
		if (!image.isEmpty() || text != null && text.length() > 0) {
			shows.append("  ").append(id).append(':').append(image)
					.append(text == null ? "" : " \"" + text + "\"").append('\n');
		}
	}

	private static String name(View view, Drawable drawable) {
		int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		return id > 0 ? " " + view.getResources().getResourceEntryName(id) : "";
	}
}
