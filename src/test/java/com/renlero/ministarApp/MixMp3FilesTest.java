/*
 * Tests MixMp3Files.mixAudios on a one-second 440 Hz MP3 track and a two-second take from
 * Device.sing. It checks the formats of the intermediate back.wav and rec.wav, the mix's length
 * and loudness, and the length of mix.mp3. The helpers read WAV headers and samples through
 * javax.sound.
 */
package com.renlero.ministarApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.ffmpeg.android.test.MixMp3Files;

/** Job 11: the mix of a backing track and a take. */
@RunWith(RobolectricTestRunner.class)
public class MixMp3FilesTest {

	/**
	 * The root mean square of the 16-bit samples from second `from` to second `to`.
	 */
	static double loudness(File wav, double from, double to) throws Exception {
		try (AudioInputStream in = AudioSystem.getAudioInputStream(wav)) {
			AudioFormat format = in.getFormat();
			byte[] samples = in.readAllBytes();
			int frame = format.getFrameSize();
			double sum = 0;
			// Offsets are whole frames. With 4-byte frames at 44100 Hz, second 0.1 starts at byte
			// 4410 × 4 = 17640.
			int start = (int) (from * format.getFrameRate()) * frame;
			int end = Math.min(samples.length, (int) (to * format.getFrameRate()) * frame);
			for (int i = start; i + 1 < end; i += 2) {
				// Reads 16-bit little-endian samples: the high byte is shifted up and the low byte
				// is masked to stay unsigned, so the bytes 0x34, 0x12 give 4660.
				short sample = (short) ((samples[i + 1] << 8) | (samples[i] & 0xff));
				sum += (double) sample * sample;
			}
			// Divides by the number of 16-bit samples in the range, which is the byte count
			// halved.
			return Math.sqrt(sum / ((end - start) / 2));
		}
	}

	static AudioFormat formatOf(File wav) throws Exception {
		return AudioSystem.getAudioFileFormat(wav).getFormat();
	}

	static double seconds(File wav) throws Exception {
		// Frame count divided by frames per second: 88200 frames at 44100 Hz is 2.0 seconds.
		return AudioSystem.getAudioFileFormat(wav).getFrameLength() / formatOf(wav).getFrameRate();
	}

	@Test
	public void mixesTheTrackAndTheTakeIntoTheGivenFile() throws Exception {
		Device.setUp(null);
		Device.MINISTAR.mkdirs();
		String track = Device.MINISTAR + "/track.mp3";
		String take = Device.MINISTAR + "/take.mp3";
		File mixed = new File(Device.MINISTAR, "mixed.wav");
		Device.run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i",
				"aevalsrc=0.9*sin(440*2*PI*t):d=1", "-c:a", "libmp3lame", track);
		Device.sing(take);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		assertTrue(MixMp3Files.mixAudios(activity, track, take, mixed.getPath()));

		AudioFormat back = formatOf(new File(Device.SDCARD, "back.wav"));
		AudioFormat rec = formatOf(new File(Device.SDCARD, "rec.wav"));
		assertEquals(44100, back.getSampleRate(), 0);
		assertEquals(1, back.getChannels());
		assertEquals(44100, rec.getSampleRate(), 0);
		assertEquals(2, rec.getChannels());
		assertEquals(2.0, seconds(mixed), 0.1);
		// Both play in the first second, the take alone in the second.
		assertTrue(loudness(mixed, 0.1, 0.9) > 1.2 * loudness(mixed, 1.2, 1.9));
		// A floor above silence shows that the take really fills the second half.
		assertTrue(loudness(mixed, 1.2, 1.9) > 100);
		assertEquals(2000, Device.durationMillis(new File(Device.SDCARD, "mix.mp3")), 100);
	}
}
