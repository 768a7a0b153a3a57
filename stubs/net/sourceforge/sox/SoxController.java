/*
 * Stand-in for the SoX controller library, which no registry serves: it hands the mix on to the
 * machine's sox program (Debian's sox package).
 */
package net.sourceforge.sox;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ffmpeg.android.ShellUtils;

public class SoxController {

	private final ShellUtils.ShellCallback callback;

	/**
	 * The library keeps its own sox binary in fileBinDir; this one runs the machine's.
	 */
	public SoxController(Context context, File fileBinDir, ShellUtils.ShellCallback callback) {
		this.callback = callback;
	}

	/**
	 * Mixes the inputs into one file as long as the longest of them.
	 */
	public void combineMix(List<String> inputs, String out) throws IOException, InterruptedException {
		List<String> command = new ArrayList<String>();
		command.add("sox");
		command.add("-m");
		command.addAll(inputs);
		command.add(out);
		ShellUtils.execute(command, callback);
	}
}
