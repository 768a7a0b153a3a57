/*
 * Mixes a background track with a recording into one audio file, using ffmpeg and SoX controller
 * wrappers. Both inputs pass through WAV files named back.wav and rec.wav in the external storage
 * root, so each call overwrites the files from the previous call. The mix starts only after both
 * conversions return without throwing.
 */
package org.ffmpeg.android.test;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import net.sourceforge.sox.SoxController;

import org.ffmpeg.android.Clip;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

public class MixMp3Files {
	/**
	 * Converts both inputs to WAV at 44100 Hz in the external storage root, mixes them with SoX
	 * into combinedPath, then writes mix.mp3 from it. Returns false, after printing the error, when
	 * a step throws.
	 */
	@SuppressWarnings({ "unused", "deprecation" })
	public static boolean mixAudios(Context context, String backPath,String RecLatestPath,String combinedPath) {
		try {
			// The context must be an Activity; any other Context throws ClassCastException here,
			// and the catch turns that into a false result.
			File fileDir = new File(((Activity) context).getApplicationInfo().dataDir);
			FfmpegController ffmpeg = new FfmpegController(context, fileDir);
			ffmpeg.convertToWaveAudio(new Clip(backPath),
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/back.wav",
					44100,1, new ShellUtils.ShellCallback() {
						@Override
						public void shellOut(String msg) {
						}
						@Override
						public void processComplete(int exitValue) {
						}
					});
			ffmpeg.convertToWaveAudio(new Clip(RecLatestPath),
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/rec.wav",
					44100,2, new ShellUtils.ShellCallback() {
						@Override
						public void shellOut(String msg) {
						}
						@Override
						public void processComplete(int exitValue) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		try {
			File fileDir = new File(((Activity) context).getApplicationInfo().dataDir);
			SoxController sxCon = new SoxController(context, fileDir,
					new ShellUtils.ShellCallback() {
						@Override
						public void shellOut(String msg) {
							// Only this step echoes tool output and completion to standard output;
							// the other callbacks discard both.
							System.out.println(msg);
						}
						@Override
						public void processComplete(int exitValue) {
							System.out.println("hello");
						}
					});

			// The list puts back.wav first and rec.wav second as mix inputs, the same files the
			// first block wrote.
			ArrayList<String> audioSources = new ArrayList<String>();
			audioSources.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/back.wav");
			audioSources.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/rec.wav");

			sxCon.combineMix(audioSources,combinedPath);
			FfmpegController ffmpeg = new FfmpegController(context, new File(combinedPath));
			ffmpeg.convert(
					new Clip(combinedPath),
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/mix.mp3",
					new ShellUtils.ShellCallback() {
						@Override
						public void shellOut(String msg) {
						}
						@Override
						public void processComplete(int exitValue) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// True means no step threw; the exit codes passed to processComplete are never checked.
		return true;
	}
}
