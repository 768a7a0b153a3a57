/*
 * Stand-in for the ffmpeg controller library, which no registry serves: it hands each conversion
 * on to the machine's ffmpeg program (Debian's ffmpeg package).
 */
package org.ffmpeg.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class FfmpegController {

	/**
	 * The library keeps its own ffmpeg binary in fileTmp; this one runs the machine's.
	 */
	public FfmpegController(Context context, File fileTmp) {
	}

	/**
	 * Converts the clip's file to WAV at the given sample rate and channel count.
	 */
	public void convertToWaveAudio(Clip in, String out, int sampleRate, int channels,
			ShellUtils.ShellCallback callback) throws IOException, InterruptedException {
		ShellUtils.execute(Arrays.asList("ffmpeg", "-nostdin", "-y", "-i", in.path, "-ar",
				String.valueOf(sampleRate), "-ac", String.valueOf(channels), out), callback);
	}

	/**
	 * Converts the clip's file to the format that the output file's name gives.
	 */
	public void convert(Clip in, String out, ShellUtils.ShellCallback callback)
			throws IOException, InterruptedException {
		ShellUtils.execute(Arrays.asList("ffmpeg", "-nostdin", "-y", "-i", in.path, out), callback);
	}
}
