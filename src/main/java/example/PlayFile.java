/*
 * Plays one audio file named on the command line and prints every line event the player reports.
 * It then closes the player and waits for the CLOSE event before main returns.
 */
package example;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.LineEvent;

import renrotec.atp.FilePlayer;
import renrotec.atp.MP3FilePlayer;
import renrotec.atp.WaveFilePlayer;

/**
 * Plays the WAVE or MP3 file named on the command line and prints each line event.
 */
public class PlayFile
{
	public static void main(String[] args) throws Exception
	{
		// The extension test ignores case, so a.MP3 goes to MP3FilePlayer, and every other name
		// goes to WaveFilePlayer.
		FilePlayer player = args[0].toLowerCase().endsWith(".mp3")
			? new MP3FilePlayer(args[0]) : new WaveFilePlayer(args[0]);
		// The latch is counted down once, on CLOSE; the timed await below gives up after five
		// seconds, so main never blocks longer.
		CountDownLatch closed = new CountDownLatch(1);
		player.addListener(event ->
		{
			System.out.println(event);
			if (event.getType() == LineEvent.Type.CLOSE)
				closed.countDown();
		});
		player.play();
		player.close();
		// line events arrive on a thread of their own
		closed.await(5, TimeUnit.SECONDS);
	}
}
