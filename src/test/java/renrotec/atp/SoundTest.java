/*
 * Gives the sound tests their files and helpers. SOUND_OUT and SOUND_IN come from environment
 * variables. toBytes and played convert between samples and 16-bit little-endian bytes, and tone
 * makes a sine. Events gathers line events from the player's thread so that a test can wait for
 * CLOSE. Both variables must be set, or new File(null) throws and the class fails to initialize.
 */
package renrotec.atp;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.LineEvent;

/**
 * Base of the tests that play or capture through the sound card stand-in, stubs/asound.conf:
 * what is played goes to the file SOUND_OUT names, what is captured comes from SOUND_IN.
 */
public abstract class SoundTest
{
	protected static final File SOUND_OUT = new File(System.getenv("SOUND_OUT"));
	protected static final File SOUND_IN = new File(System.getenv("SOUND_IN"));

	// Java lists the capture side once, when a line is first asked for, and only if SOUND_IN
	// can be opened then.
	static
	{
		try
		{
			// createNewFile leaves an existing file as it is, so data written earlier stays.
			SOUND_IN.getParentFile().mkdirs();
			SOUND_IN.createNewFile();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/** 16-bit signed little-endian bytes of the samples. */
	protected static byte[] toBytes(short[] samples)
	{
		// Two bytes per sample; asShortBuffer takes the little-endian order set here, so 1 becomes
		// the bytes 01 00.
		ByteBuffer b = ByteBuffer.allocate(samples.length * 2)
			.order(ByteOrder.LITTLE_ENDIAN);
		b.asShortBuffer().put(samples);
		return b.array();
	}

	/** The samples written to SOUND_OUT since the last line was opened. */
	protected static short[] played() throws Exception
	{
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(SOUND_OUT.toPath()))
			.order(ByteOrder.LITTLE_ENDIAN);
		// An odd trailing byte is dropped by the division.
		short[] samples = new short[b.remaining() / 2];
		b.asShortBuffer().get(samples);
		return samples;
	}

	protected static short[] tone(double hertz, float sampleRate, int count)
	{
		short[] samples = new short[count];
		for (int i = 0; i < count; i++)
			samples[i] = (short) (8000 * Math.sin(2 * Math.PI * hertz * i / sampleRate));
		return samples;
	}

	/** Collects the line events that reach a player's listeners. */
	protected static class Events implements PlayerListener
	{
		private final BlockingQueue<LineEvent> queue = new LinkedBlockingQueue<>();

		public void update(LineEvent event)
		{
			queue.add(event);
		}

		/** The events up to the line's CLOSE, which Java sends on a thread of its own. */
		public List<LineEvent> untilClose() throws InterruptedException
		{
			List<LineEvent> events = new ArrayList<>();
			LineEvent event;
			do
			{
				// Five seconds with no event fails the test, listing the events seen so far.
				event = queue.poll(5, TimeUnit.SECONDS);
				if (event == null)
					throw new AssertionError("no CLOSE event after " + events);
				events.add(event);
			}
			while (event.getType() != LineEvent.Type.CLOSE);
			return events;
		}
	}
}
