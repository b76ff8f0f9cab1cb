/*
 * Stand-in for the jsresources AudioCapture class, which no registry serves: it captures PCM
 * from a TargetDataLine and gives it GSM 06.10 coded by tritonus' codec.
 */
package org.jsresources.apps.am.audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.TargetDataLine;

import org.tritonus.sampled.convert.gsm.GSMFormatConversionProvider;

public class AudioCapture
{
	// the captured PCM: 8000 Hz, 16-bit, mono, signed, little-endian
	private static final AudioFormat PCM_FORMAT = new AudioFormat(8000f, 16, 1, true, false);

	private int formatCode;
	private TargetDataLine line;

	/**
	 * Only keeps the format code; open() gets the line.
	 */
	public AudioCapture(int formatCode)
	{
		this.formatCode = formatCode;
	}

	public void open() throws Exception
	{
		line = AudioSystem.getTargetDataLine(PCM_FORMAT);
		line.open(PCM_FORMAT);
	}

	public void start()
	{
		line.start();
	}

	/**
	 * The captured audio, coded in the line format of the format code.
	 */
	public AudioInputStream getAudioInputStream()
	{
		// tritonus does not register this provider as a service, so it is called directly
		return new GSMFormatConversionProvider().getAudioInputStream(
				AMAudioFormat.getLineAudioFormat(formatCode),
				new AudioInputStream(line));
	}

	public void close()
	{
		line.close();
	}
}
