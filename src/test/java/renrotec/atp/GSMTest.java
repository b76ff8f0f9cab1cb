package renrotec.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class GSMTest extends SoundTest
{
	@Test
	public void capturedFramesPlayBackTheTone() throws Exception
	{
		short[] tone = tone(440, 8000f, 16000);
		Files.write(SOUND_IN.toPath(), toBytes(tone));

		GSMRecorder recorder = new GSMRecorder();
		byte[] frames = new byte[GSMRecorder.PACKET_SIZE];
		int filled = 0;
		while (filled < frames.length)
			filled += recorder.capture(frames, filled);
		recorder.close();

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
		assertTrue(xy / Math.sqrt(xx * yy) > 0.9);
	}
}
