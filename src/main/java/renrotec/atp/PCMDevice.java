package renrotec.atp;

import javax.sound.sampled.AudioFormat;

/**
 * A base class to play back and capture PCM audio.
 *
 */
public abstract class PCMDevice
{
	protected AudioFormat audioFormat;

	/**
	 * Default format is 8000 Hz, 16-bit, mono, signed, little-endian.
	 */
	public PCMDevice()
	{
		audioFormat = null;
		setFormat(8000f, 16, 1, true, false);
	}

	/**
	 * Same defaults, but with the given sample rate.
	 */
	public PCMDevice(float sampleRate)
	{
		audioFormat = null;
		setFormat(sampleRate, 16, 1, true, false);
	}

	/**
	 * Sets the audio format.
	 *
	 * @param sampleRate	the sample rate in Hertz (samples per second)
	 * @param sampleSizeInBits	the number of bits per sample	
	 * @param channels	the number of channels (1 for mono or 2 for stereo)
	 * @param signed	indicates whether the data is signed or unsigned
	 * @param bigEndian	indicates whether the data is little-endian (false)
	 * 			or big-endian (true)
	 */
	public void setFormat(float sampleRate, int sampleSizeInBits, int channels,
			boolean signed, boolean bigEndian)
	{
		// Subclasses open their line with this format in their constructors, so changing it later
		// does not affect a line already open.
		audioFormat = new AudioFormat(sampleRate, sampleSizeInBits, channels,
						signed, bigEndian);
	}

	public AudioFormat getFormat()
	{
		return audioFormat;
	}
}
