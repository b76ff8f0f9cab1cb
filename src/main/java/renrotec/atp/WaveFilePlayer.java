/*
 * Plays a WAVE file. The constructor reads its header with the Tritonus reader, builds a PCMPlayer
 * in the file's format, and listens to its line, forwarding each line event to the listeners. Each
 * play call opens a fresh stream on the file and copies it to the player one frame at a time, so
 * the file can be played again.
 */
package renrotec.atp;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.tritonus.sampled.file.WaveAudioFileReader;

/**
 * An audio file player for WAVE (.wav) files.
 *
 */
public class WaveFilePlayer implements FilePlayer, LineListener
{
	private static final boolean DEBUG = false;

	private WaveAudioFileReader waveReader;
	private PCMPlayer player;
	private byte[] audioData;
	private AudioFileFormat audioFileFormat;
	private File file;
	private boolean stopping;
	private Vector<PlayerListener> listeners;

	public WaveFilePlayer(String fileName) throws Exception
	{
		waveReader = new WaveAudioFileReader();
		player = null;
		audioData = null;
		audioFileFormat = null;
		file = null;
		stopping = false;
		listeners = new Vector<>();

		file = new File(fileName);
		audioFileFormat = waveReader.getAudioFileFormat(file);

		AudioFormat audioFormat = audioFileFormat.getFormat();

		player = new PCMPlayer(audioFormat);
		// The buffer holds exactly one frame, which is 4 bytes for 16-bit stereo, so each loop
		// pass reads and writes one frame.
		audioData = new byte[audioFormat.getFrameSize()];
		player.getLine().addLineListener(this);
	}

	public void play()
	{
		stopping = false;
		try
		{
			int bytesRead = 0;
			AudioInputStream audioInputStream =
				waveReader.getAudioInputStream(file);
			// The last run ended with the line stopped, so start it again.
			player.getLine().start();

			while ((bytesRead = audioInputStream.read(audioData,
							0, audioData.length)) != -1)
			{
				player.play(audioData, bytesRead);
				// The flag is checked after the write, so once stop is called at most one more
				// frame is written.
				if (stopping) break;
			}

			// The line is stopped, not closed, so a later play can restart it and close can still
			// release it.
			player.stop();
			audioInputStream.close();
		}
		catch (Exception e) {System.out.println(e);}
	}

	public void play(byte[] audioData, int offset, int size)
	{
		player.play(audioData, offset, size);
	}
	
	public Long getDuration()
	{
		// The duration is a Long in microseconds when the reader supplied it, and null otherwise.
		return (Long) audioFileFormat.getProperty("duration");
	}

	public void setVolume(double value)
	{
		player.setVolume(value);
	}

	public void mute(boolean status)
	{
		player.mute(status);
	}

	public void stop()
	{
		player.stop();
		stopping = true;
	}

	public void close()
	{
		player.close();
	}

	public void update(LineEvent event)
	{
		if (listeners != null)
		{
			for (Iterator<PlayerListener> i = listeners.iterator();
					i.hasNext(); )
			{
				PlayerListener listener = i.next();
				listener.update(event);
			}
		}
	}

	public void addListener(PlayerListener listener)
	{
		listeners.addElement(listener);
	}
}
