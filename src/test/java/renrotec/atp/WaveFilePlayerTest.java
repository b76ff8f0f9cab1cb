/*
 * Writes a half-second 8 kHz tone to a temporary WAVE file and plays it twice through one
 * WaveFilePlayer. It checks that SOUND_OUT holds the tone twice and that the events run Start and
 * Stop for each play, then one Close.
 */
package renrotec.atp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineEvent;

import org.junit.Test;

public class WaveFilePlayerTest extends SoundTest
{
	@Test
	public void playsTheFileAndReportsLineEvents() throws Exception
	{
		short[] tone = tone(440, 8000f, 4000);
		// 8000 Hz, 16 bits, mono, signed, little-endian: the layout toBytes produces.
		AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
		File wave = File.createTempFile("tone", ".wav");
		wave.deleteOnExit();
		// The stream length is counted in frames, here one per sample, so 4000.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(toBytes(tone)),
				format, tone.length), AudioFileFormat.Type.WAVE, wave);

		FilePlayer player = new WaveFilePlayer(wave.getPath());
		Events events = new Events();
		player.addListener(events);
		player.play();
		// a second run plays the file again on the same line
		player.play();
		player.close();

		// untilClose blocks until Close arrives from the line's thread, and only then is the
		// output read.
		List<LineEvent> received = events.untilClose();
		short[] twice = new short[2 * tone.length];
		System.arraycopy(tone, 0, twice, 0, tone.length);
		System.arraycopy(tone, 0, twice, tone.length, tone.length);
		assertArrayEquals(twice, played());
		assertEquals("[Start, Stop, Start, Stop, Close]", received.stream()
				.map(LineEvent::getType).collect(Collectors.toList()).toString());
	}
}
