/*
 * Stand-in for the freemp3droid library's Util, which no registry serves.
 */
package org.freemp3droid;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Util {

	/**
	 * Makes sure the file named prefix + suffix exists in the app's cache folder and gives its path.
	 */
	public static String createPath(String prefix, String suffix, Context context) {
		File file = new File(context.getCacheDir(), prefix + suffix);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
