/*
 * Stand-in for the jsresources AudioPlayStream class, which no registry serves: it decodes the
 * GSM 06.10 frames written to it with tritonus' codec and plays the PCM on a SourceDataLine.
 */
package org.jsresources.apps.am.audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.SourceDataLine;

import org.tritonus.lowlevel.gsm.GSMDecoder;
import org.tritonus.lowlevel.gsm.InvalidGSMFrameException;

public class AudioPlayStream
{
	private static final int FRAME_SIZE = 33;
	private static final int SAMPLES_PER_FRAME = 160;

	// the decoded PCM: 8000 Hz, 16-bit, mono, signed, little-endian
	private static final AudioFormat PCM_FORMAT = new AudioFormat(8000f, 16, 1, true, false);

	private SourceDataLine line;
	private GSMDecoder decoder;
	private byte[] frame;
	private int frameFill;
	private byte[] pcm;

	public AudioPlayStream(AudioFormat format)
	{
		decoder = new GSMDecoder();
		frame = new byte[FRAME_SIZE];
		frameFill = 0;
		pcm = new byte[SAMPLES_PER_FRAME * 2];
	}

	public void open() throws Exception
	{
		line = AudioSystem.getSourceDataLine(PCM_FORMAT);
		line.open(PCM_FORMAT);
	}

	public void start()
	{
		line.start();
	}

	/**
	 * Decodes each whole frame and plays it; a partial frame is kept for the next write.
	 */
	public void write(byte[] data, int offset, int length)
		throws InvalidGSMFrameException
	{
		while (length > 0)
		{
			int n = Math.min(length, FRAME_SIZE - frameFill);
			System.arraycopy(data, offset, frame, frameFill, n);
			frameFill += n;
			offset += n;
			length -= n;
			if (frameFill == FRAME_SIZE)
			{
				frameFill = 0;
				decoder.decode(frame, 0, pcm, 0, false);
				line.write(pcm, 0, pcm.length);
			}
		}
	}

	public void stop()
	{
		line.stop();
	}

	public Control getControl(Control.Type type)
	{
		return line.getControl(type);
	}

	public void drain()
	{
		line.drain();
	}

	public void close()
	{
		line.close();
	}
}
