/*
 * Plays MP3 resources through MP3FilePlayer. From the first line event and the samples in
 * SOUND_OUT, it checks the line's format and the tone on each channel.
 */
package renrotec.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;

import org.junit.Test;

public class MP3FilePlayerTest extends SoundTest
{
	@Test
	public void playsTheFileAndReportsLineEvents() throws Exception
	{
		// half a second of stereo at 22050 Hz: 440 Hz on the left, 660 Hz on the right
		FilePlayer player = new MP3FilePlayer(
				getClass().getResource("/tone-stereo.mp3").getPath());
		Events events = new Events();
		player.addListener(events);
		player.play();

		// The events are drained up to CLOSE before played() reads SOUND_OUT, and START must be
		// the first of them.
		LineEvent first = events.untilClose().get(0);
		assertEquals(LineEvent.Type.START, first.getType());
		AudioFormat format = ((DataLine) first.getLine()).getFormat();
		assertEquals(22050f, format.getSampleRate(), 0);
		assertEquals(2, format.getChannels());

		short[] out = played();
		assertTrue(out.length >= 22050);
		// each channel crosses zero twice a period: over the middle half of the frames, the
		// count gives the tone's frequency
		int frames = out.length / 2;
		// Over the middle frames/2 frames, a tone of f Hz crosses zero f·frames/22050 times. Half
		// a second is 11025 frames: 440 Hz gives 220 crossings, and 220 · 22050 / 11025 = 440.
		assertEquals(440, crossings(out, 0) * 22050 / frames, 10);
		assertEquals(660, crossings(out, 1) * 22050 / frames, 10);
	}

	@Test
	public void playsAMonoFileOnOneChannel() throws Exception
	{
		FilePlayer player = new MP3FilePlayer(
				getClass().getResource("/tone-mono.mp3").getPath());
		Events events = new Events();
		player.addListener(events);
		player.play();

		AudioFormat format = ((DataLine) events.untilClose().get(0).getLine()).getFormat();
		assertEquals(8000f, format.getSampleRate(), 0);
		assertEquals(1, format.getChannels());
	}

	private static int crossings(short[] stereo, int channel)
	{
		int frames = stereo.length / 2;
		int count = 0;
		// Samples are interleaved left then right, so channel c of frame f is at 2f + c, and the
		// same channel of the next frame is two further on.
		for (int f = frames / 4; f < frames * 3 / 4; f++)
			if ((stereo[2 * f + channel] < 0) != (stereo[2 * f + 2 + channel] < 0))
				count++;
		return count;
	}
}
