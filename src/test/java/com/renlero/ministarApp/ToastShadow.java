package com.renlero.ministarApp;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A device shows an empty toast for null text, as the crop step's toast of the not yet set picture
 * path does; Robolectric's own toast fails on it.
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		return ShadowToast.makeText(context, text == null ? "" : text, duration);
	}
}
