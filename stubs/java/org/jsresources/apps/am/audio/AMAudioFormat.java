/*
 * Stand-in for the jsresources AMAudioFormat class, which no registry serves: only the line
 * format that GSMPlayer and GSMRecorder ask for.
 */
package org.jsresources.apps.am.audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;

import org.tritonus.share.sampled.Encodings;

public class AMAudioFormat
{
	private static final int FORMAT_CODE_GSM = 4;

	/**
	 * GSM 06.10: 8000 Hz, mono, 33-byte frames, 50 frames a second.
	 */
	public static AudioFormat getLineAudioFormat(int formatCode)
	{
		if (formatCode != FORMAT_CODE_GSM)
			throw new IllegalArgumentException("unsupported format code " + formatCode);

		return new AudioFormat(Encodings.getEncoding("GSM0610"), 8000f,
				AudioSystem.NOT_SPECIFIED, 1, 33, 50f, false);
	}
}
