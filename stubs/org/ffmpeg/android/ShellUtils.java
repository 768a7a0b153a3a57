/*
 * Stand-in for the shell helper of the ffmpeg controller library, which no registry serves: it
 * runs the machine's own programs (Debian's ffmpeg and sox) and reports what they print.
 */
package org.ffmpeg.android;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {

	public interface ShellCallback {
		void shellOut(String shellLine);

		void processComplete(int exitValue);
	}

	/**
	 * Runs the command, hands each line it prints to shellOut and its exit code to processComplete.
	 */
	public static int execute(List<String> command, ShellCallback callback)
			throws IOException, InterruptedException {
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(process.getInputStream()))) {
			String line;
			while ((line = reader.readLine()) != null) {
				callback.shellOut(line);
			}
		}
		int exitValue = process.waitFor();
		callback.processComplete(exitValue);
		return exitValue;
	}
}
