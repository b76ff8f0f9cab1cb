/*
 * Plays PCM bytes on a Java Sound SourceDataLine that each constructor opens and starts, so play
 * writes straight to it. The no-argument constructor uses the PCMDevice format: 8000 Hz, 16-bit,
 * signed, little-endian mono. The other constructor replaces it with the given format. Mute uses
 * the line's mute control or, if there is none, the lowest gain, and unmuting restores the saved
 * gain.
 */
package renrotec.atp;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * An audio player that plays PCM byte streams.
 *
 */
public class PCMPlayer extends PCMDevice implements Player
{
	private final double GAIN_LOWEST = -100;
	protected SourceDataLine sourceLine;
	protected double gain;
	protected double lastGain;
	protected boolean status;

	public PCMPlayer() throws Exception
	{
		sourceLine = null;
		gain = 0;
		lastGain = 0;
		status = false;

		sourceLine = (SourceDataLine) AudioSystem.getLine(
				new DataLine.Info(SourceDataLine.class, audioFormat));
		sourceLine.open(audioFormat);
		sourceLine.start();
	}

	public PCMPlayer(AudioFormat audioFormat) throws Exception
	{
		sourceLine = null;
		gain = 0;
		lastGain = 0;
		status = false;

		// The implicit super() has already set the default format, so it is replaced here before
		// the line is requested.
		this.audioFormat = audioFormat;
		sourceLine = (SourceDataLine) AudioSystem.getLine(
				new DataLine.Info(SourceDataLine.class, audioFormat));
		sourceLine.open(audioFormat);
		sourceLine.start();
	}

	public void play(byte[] audioData, int offset, int size)
	{
		// write blocks until all bytes are queued. size must cover whole frames, for example a
		// multiple of 2 for 16-bit mono.
		sourceLine.write(audioData, offset, size);
	}

	public void play(byte[] audioData, int size)
	{
		play(audioData, 0, size);
	}
	
	public void play(byte[] audioData)
	{
		play(audioData, 0, audioData.length);
	}

	public void close()
	{
		// Draining first lets the queued audio finish before the line is stopped and released.
		sourceLine.drain();
		sourceLine.stop();
		sourceLine.close();
	}

	public void stop()
	{
		sourceLine.stop();
	}

	public SourceDataLine getLine()
	{
		return sourceLine;
	}

	// the value is the master gain in decibels
	public void setVolume(double value)
	{
		try
		{
			gain = value;
			FloatControl gainControl = (FloatControl)
				sourceLine.getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue((float) value);
		}
		catch (IllegalArgumentException e) {e.printStackTrace();}
	}

	public void mute(boolean status)
	{
		try
		{
			BooleanControl muteControl = (BooleanControl)
				sourceLine.getControl(BooleanControl.Type.MUTE);
			muteControl.setValue(status);
		}
		catch (IllegalArgumentException e)
		{
			// no mute control: fall back to the lowest gain
			if (this.status == status) return;

			this.status = status;

			if (status == true)
			{
				// The gain is saved only on the change to muted, so lastGain keeps the gain that
				// was in force before muting.
				lastGain = gain;
				setVolume(GAIN_LOWEST);
			}
			else setVolume(lastGain);
		}
	}
}
