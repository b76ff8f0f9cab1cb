/*
 * Writes 800 tone samples, 1600 bytes, to SOUND_IN and expects one PCMRecorder.capture call to
 * return all of them byte for byte.
 */
package renrotec.atp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;

import org.junit.Test;

public class PCMRecorderTest extends SoundTest
{
	@Test
	public void capturesTheInput() throws Exception
	{
		byte[] input = toBytes(tone(440, 8000f, 800));
		Files.write(SOUND_IN.toPath(), input);

		PCMRecorder recorder = new PCMRecorder();
		byte[] captured = new byte[input.length];
		assertEquals(input.length, recorder.capture(captured));
		recorder.close();

		assertArrayEquals(input, captured);
	}
}
