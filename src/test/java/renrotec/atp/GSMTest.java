/*
 * Runs a tone from SOUND_IN through GSMRecorder and GSMPlayer into SOUND_OUT. It checks that the
 * decoded output keeps the tone's shape and that volume and mute scale it.
 */
package renrotec.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class GSMTest extends SoundTest
{
	private static byte[] capture(short[] tone) throws Exception
	{
		Files.write(SOUND_IN.toPath(), toBytes(tone));

		GSMRecorder recorder = new GSMRecorder();
		byte[] frames = new byte[GSMRecorder.PACKET_SIZE];
		int filled = 0;
		// capture may return fewer bytes than asked, so it is called again at the new offset until
		// one packet is full.
		while (filled < frames.length)
			filled += recorder.capture(frames, filled);
		recorder.close();
		return frames;
	}

	@Test
	public void capturedFramesPlayBackTheTone() throws Exception
	{
		short[] tone = tone(440, 8000f, 16000);
		byte[] frames = capture(tone);

		GSMPlayer player = new GSMPlayer();
		player.play(frames);
		player.close();

		short[] out = played();
		// one second: 50 frames of 160 samples
		assertEquals(8000, out.length);
		double xy = 0, xx = 0, yy = 0;
		for (int i = 0; i < out.length; i++)
		{
			xy += tone[i] * out[i];
			xx += tone[i] * tone[i];
			yy += out[i] * out[i];
		}
		// The normalized correlation of input and output does not depend on gain; a value above
		// 0.9 means the output follows the tone's shape.
		assertTrue(xy / Math.sqrt(xx * yy) > 0.9);
	}

	@Test
	public void volumeAndMuteActOnThePlayedFrames() throws Exception
	{
		byte[] frames = capture(tone(440, 8000f, 16000));

		GSMPlayer player = new GSMPlayer();
		player.play(frames);
		// -6.0206 dB is 20·log10(0.5), half the amplitude, which the 0.5 ratio below checks.
		player.setVolume(-6.0206);
		player.play(frames);
		player.mute(true);
		player.play(frames);
		player.close();

		short[] out = played();
		assertEquals(24000, out.length);
		// the second half of each second, after the decoder has settled
		double full = level(Arrays.copyOfRange(out, 4000, 8000));
		double half = level(Arrays.copyOfRange(out, 12000, 16000));
		assertEquals(0.5, half / full, 0.02);
		assertEquals(0, level(Arrays.copyOfRange(out, 16000, 24000)), 0);
	}

	private static double level(short[] samples)
	{
		double sum = 0;
		for (short s : samples)
			sum += s * s;
		// Root mean square of the samples.
		return Math.sqrt(sum / samples.length);
	}
}
