package renrotec.atp;

/**
 * An interface to play back audio.
 *
 */
public interface Player
{
	public void play(byte[] audioData, int offset, int size);
	/**
	 * Units are set by each implementation; PCMPlayer takes decibels.
	 */
	public void setVolume(double value);
	public void mute(boolean status);
	public void stop();
	public void close();
}
