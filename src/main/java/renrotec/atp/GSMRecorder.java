/*
 * Captures audio from an AudioCapture line that the constructor opens and starts, reading through
 * its audio input stream. capture fills the caller's buffer from an offset to its end and returns
 * how many bytes arrived.
 */
package renrotec.atp;

import java.io.InputStream;

import javax.sound.sampled.AudioFormat;

import org.jsresources.apps.am.Debug;
import org.jsresources.apps.am.audio.AMAudioFormat;
import org.jsresources.apps.am.audio.AudioCapture;

public class GSMRecorder implements Recorder
{
	private AudioFormat format;
	private AudioCapture recordLine;
	private InputStream inputStream;
	public static final int PACKET_SIZE = 33 * 50;

	public GSMRecorder() throws Exception
	{
		inputStream = null;

		// silence debug output
		Debug.DEBUG = false;

		// open a capture line in the GSM line format
		format = AMAudioFormat.getLineAudioFormat(4);
		recordLine = new AudioCapture(4);
		recordLine.open();
		recordLine.start();
		inputStream = recordLine.getAudioInputStream();
	}

	public int capture(byte[] audioData)
	{
		return capture(audioData, 0);
	}

	public int capture(byte[] audioData, int offset)
	{
		// An offset at or past the end leaves no room, so 0 is returned without reading.
		if (offset >= audioData.length)
			return 0;

		int numRead = 0;

		try
		{
			// A read failure is printed and returns 0, the same as an empty read. At the end of
			// the stream, read gives -1, which is passed on.
			numRead = inputStream.read(audioData, offset,
						audioData.length - offset);
		}
		catch (Exception e)
		{
			System.err.println("Exception caught reading GSM input stream.");
		}

		return numRead;
	}

	public void close()
	{
		try
		{
			inputStream.close();
			recordLine.close();
		}
		catch (Exception e) {}
	}
}
