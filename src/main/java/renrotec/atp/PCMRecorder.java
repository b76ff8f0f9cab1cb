/*
 * Captures PCM audio from a Java Sound TargetDataLine, which init opens and starts in the
 * PCMDevice format: 16-bit signed mono, little-endian, at 8000 Hz or the given rate.
 */
package renrotec.atp;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

/**
 * A device to capture PCM audio.
 *
 */
public class PCMRecorder extends PCMDevice implements Recorder
{
	protected TargetDataLine targetLine;
			
	public PCMRecorder() throws Exception
	{
		targetLine = null;
		init();
	}

	public PCMRecorder(float sampleRate) throws Exception
	{
		super(sampleRate);
		targetLine = null;
		init();
	}

	protected void init() throws Exception
	{
		targetLine = (TargetDataLine)
			AudioSystem.getLine(new DataLine.Info(
					TargetDataLine.class, audioFormat));
		targetLine.open(audioFormat);
		targetLine.start();
	}

	public int capture(byte[] audioData)
	{
		return capture(audioData, 0);
	}

	public int capture(byte[] audioData, int offset)
	{
		if (offset >= audioData.length) return 0;

		// read blocks until the rest of the buffer is filled or the line stops or closes. For
		// example, a 320-byte buffer at 8000 Hz, two bytes per frame, waits for 160 frames, which
		// is 20 ms.
		return targetLine.read(audioData, offset, audioData.length - offset);
	}

	public void close()
	{
		targetLine.close();
	}
	
	public TargetDataLine getLine()
	{
		return targetLine;
	}
}
