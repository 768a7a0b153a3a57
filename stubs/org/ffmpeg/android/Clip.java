/*
 * Stand-in for the ffmpeg controller library's media clip, which no registry serves: the file that
 * a conversion reads.
 */
package org.ffmpeg.android;

public class Clip {

	public String path;

	public Clip(String path) {
		this.path = path;
	}
}
