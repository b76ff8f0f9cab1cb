/*
 * Plays a whole file, reports line events to listeners, and gives an optional duration.
 */
package renrotec.atp;

public interface FilePlayer extends Player
{
	public void play();
	public void addListener(PlayerListener listener);
	public Long getDuration(); // null if unknown
}
