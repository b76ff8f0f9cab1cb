/*
 * Plays audio through an AudioPlayStream that the constructor opens and starts in the line format
 * returned for argument 4, so play calls can write at once. Volume goes to the stream's master
 * gain control. Mute uses the stream's mute control and, if it has none, saves the current gain
 * and drops to the lowest gain.
 */
package renrotec.atp;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.FloatControl;

import org.jsresources.apps.am.Debug;
import org.jsresources.apps.am.audio.AMAudioFormat;
import org.jsresources.apps.am.audio.AudioPlayStream;

/**
 * A wrapper to play GSM audio.
 *
 */
public class GSMPlayer implements Player
{
	private AudioPlayStream playbackLine;
	private AudioFormat format;
	private final double GAIN_LOWEST = -100;
	protected double gain;
	protected double lastGain;
	protected boolean status;

	public GSMPlayer() throws Exception
	{
		playbackLine = null;
		format = AMAudioFormat.getLineAudioFormat(4);
		gain = 0;
		lastGain = 0;
		status = false;

		// silence debug output
		Debug.DEBUG = false;

		playbackLine = new AudioPlayStream(format);
		playbackLine.open();
		playbackLine.start();
	}

	public void play(byte[] audioData, int offset, int size)
	{
		try
		{
			// A write failure is only printed to standard error, so the data is dropped and the
			// caller is not told.
			playbackLine.write(audioData, offset, size);
		}
		catch (Exception e)
		{
			System.err.println(
					"Exception caught writing GSM output stream.");
		}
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
		try
		{
			// drain waits for queued audio to finish before the stream is closed. Any failure
			// while closing is ignored.
			playbackLine.drain();
			playbackLine.close();
		}
		catch (Exception e) {}
	}

	public void stop()
	{
		playbackLine.stop();
	}

	// the value is the master gain in decibels
	public void setVolume(double value)
	{
		try
		{
			// The gain is stored before the control is looked up, so it holds the requested value
			// even when the control is missing.
			gain = value;
			FloatControl gainControl = (FloatControl)
				playbackLine.getControl(FloatControl.Type.MASTER_GAIN);
			gainControl.setValue((float) value);
		}
		catch (IllegalArgumentException e) {e.printStackTrace();}
	}

	public void mute(boolean status)
	{
		try
		{
			BooleanControl muteControl = (BooleanControl)
				playbackLine.getControl(BooleanControl.Type.MUTE);
			muteControl.setValue(status);
		}
		catch (IllegalArgumentException e)
		{
			// no mute control: fall back to the lowest gain
			if (this.status == status) return;

			// The early return above stops a second mute(true) from saving the already lowered
			// gain. From gain -6, mute(true) stores lastGain -6 and sets -100, and mute(false)
			// restores -6.
			this.status = status;

			if (status == true)
			{
				lastGain = gain;
				setVolume(GAIN_LOWEST);
			}
			else setVolume(lastGain);
		}
	}
}
