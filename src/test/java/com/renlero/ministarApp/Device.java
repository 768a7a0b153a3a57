package com.renlero.ministarApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.ffmpeg.android.ShellUtils;

import com.renlero.global.MiniStar;

/**
 * Does the device's part for the tests and the start: external storage at /mnt/sdcard, the media
 * player's knowledge of each file's length (read from the real file), the microphone and the
 * stored language.
 */
final class Device {

	static final File SDCARD = new File("/mnt/sdcard");
	static final File MINISTAR = new File(SDCARD, "Ministar");

	/**
	 * Empties the storage, stores the language (none for null) and readies the media player.
	 */
	static void setUp(String language) throws IOException, InterruptedException {
		run("rm", "-rf", SDCARD.getPath());
		SDCARD.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(SDCARD.getPath()));
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			File[] files = MINISTAR.listFiles();
			for (File file : files == null ? new File[0] : files) {
				if (DataSource.toDataSource(file.getPath()).equals(source)) {
					return new ShadowMediaPlayer.MediaInfo(durationMillis(file), 0);
				}
			}
			return null;
		});
		if (language != null) {
			((MiniStar) RuntimeEnvironment.getApplication()).setLanguage(language);
		}
	}

	/**
	 * The microphone's take: two seconds of a 523 Hz tone in the recorder's format, AMR-NB in a
	 * 3GPP file.
	 */
	static void sing(String outputPath) throws IOException {
		File amr = File.createTempFile("take", ".amr");
		run("sox", "-n", "-r", "8000", "-c", "1", "-t", "amr-nb", amr.getPath(), "synth", "2", "sine",
				"523");
		run("ffmpeg", "-nostdin", "-v", "error", "-y", "-i", amr.getPath(), "-c:a", "copy", "-f", "3gp",
				outputPath);
		amr.delete();
	}

	static int durationMillis(File file) {
		String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
				"csv=p=0", file.getPath()).trim();
		return (int) Math.round(Double.parseDouble(seconds) * 1000);
	}

	/**
	 * Runs the main looper's due work, lets background work go on, until the condition holds.
	 */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * A web service that answers every request with the one reply, in ISO-8859-1.
	 */
	static HttpServer serverReplying(String json) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] body = json.getBytes(StandardCharsets.ISO_8859_1);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/**
	 * Runs a program through the media stand-ins' own runner and gives what it printed.
	 */
	static String run(String... command) {
		StringBuilder output = new StringBuilder();
		try {
			int exitValue = ShellUtils.execute(Arrays.asList(command), new ShellUtils.ShellCallback() {
				public void shellOut(String line) {
					output.append(line).append('\n');
				}

				public void processComplete(int exitValue) {
				}
			});
			assertEquals(Arrays.toString(command) + "\n" + output, 0, exitValue);
			return output.toString();
		} catch (IOException | InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
