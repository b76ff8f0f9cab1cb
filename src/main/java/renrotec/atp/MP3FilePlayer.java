/*
 * Plays an MP3 file by decoding it frame by frame with the JLayer decoder. Each frame's samples
 * are written to a PCMPlayer, which every play call builds from the first frame's rate and channel
 * count. The player's line reports events here, and they are forwarded to each added listener.
 * stop sets a flag that ends the loop after the current frame. Volume, mute, stop and close are
 * passed to the player, which is null until play creates it.
 */
package renrotec.atp;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * An audio file player that can read MP3 files.
 *
 */
public class MP3FilePlayer implements FilePlayer, LineListener
{
	private static final boolean DEBUG = false;

	private PCMPlayer player;
	private String fileName;
	private boolean stopping;
	private Vector<PlayerListener> listeners;

	public MP3FilePlayer(String fileName) throws Exception
	{
		player = null;
		this.fileName = fileName;
		stopping = false;
		listeners = new Vector<>();
	}

	public void play()
	{
		int frames = 0;
		try
		{
			FileInputStream fis = new FileInputStream(fileName);
			Bitstream bs = new Bitstream(fis);
			Header h = bs.readFrame();

			// 16-bit signed little-endian at the first frame's rate and channel count;
			// toByteArray must produce the same byte order.
			int channels = h.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
			AudioFormat audioFormat = new AudioFormat(
							h.frequency(), 16, channels, true, false);

			player = new PCMPlayer(audioFormat);
			player.getLine().addLineListener(this);

			Decoder decoder = new Decoder();

			// The flag is reset so that a stop from an earlier run does not end this one at once.
			stopping = false;
			do
			{
				SampleBuffer output = (SampleBuffer) decoder.decodeFrame(
								h, bs);
				frames++;
				int len = output.getBufferLength();
				byte[] b = toByteArray(output.getBuffer(), 0, len);

				player.play(b);

				bs.closeFrame();
				h = bs.readFrame();
			}
			while (h != null && !stopping);

			player.close();
			fis.close();
		}
		catch (Exception e)
		{
			// Any failure, such as a missing file, ends playback here and prints how many frames
			// were decoded.
			System.err.println("processed " + frames + " frames");
			e.printStackTrace();
		}
	}
	
	public void play(byte[] audioData, int offset, int size)
	{
		player.play(audioData, offset, size);
	}
	
	public Long getDuration()
	{
		return null;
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

	private byte[] toByteArray(short[] samples, int offs, int len)
	{
		// Each sample becomes two bytes, low byte first. 0x1234 gives 0x34 then 0x12, and -2 gives
		// 0xFE then 0xFF, because the cast keeps only the low 8 bits of the sign-extended shift.
		byte[] b = new byte[len * 2];
		int idx = 0;

		while (len-- > 0)
		{
			short s = samples[offs++];
			b[idx++] = (byte) s;
			b[idx++] = (byte) (s >>> 8);
		}

		return b;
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
