package renrotec.atp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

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
		AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
		File wave = File.createTempFile("tone", ".wav");
		wave.deleteOnExit();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(toBytes(tone)),
				format, tone.length), AudioFileFormat.Type.WAVE, wave);

		FilePlayer player = new WaveFilePlayer(wave.getPath());
		Events events = new Events();
		player.addListener(events);
		player.play();
		player.close();

		List<LineEvent> received = events.untilClose();
		assertArrayEquals(tone, played());
		assertEquals(LineEvent.Type.START, received.get(0).getType());
		assertEquals(LineEvent.Type.STOP, received.get(received.size() - 2).getType());
	}
}
