package renrotec.atp;

import javax.sound.sampled.LineEvent;

/**
 * An interface to listen to Player state changes.
 *
 */
public interface PlayerListener
{
	/**
	 * Receives line events forwarded from a player's output line.
	 */
	public void update(LineEvent event);
}
