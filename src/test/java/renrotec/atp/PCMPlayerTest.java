/*
 * Plays four 800-sample blocks of constant 4096 and checks the last sample of each. The blocks
 * come out at full level, halved by -6.0206 dB to 2048, silent while muted, and still halved after
 * unmuting, so mute leaves the volume as it was set.
 */
package renrotec.atp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PCMPlayerTest extends SoundTest
{
	@Test
	public void playsWithVolumeAndMute() throws Exception
	{
		short[] level = new short[800];
		Arrays.fill(level, (short) 4096);
		byte[] block = toBytes(level);

		PCMPlayer player = new PCMPlayer();
		player.play(block);
		player.setVolume(-6.0206);
		player.play(block);
		player.mute(true);
		player.play(block);
		player.mute(false);
		player.play(block);
		player.close();

		short[] out = played();
		assertEquals(4 * level.length, out.length);
		assertEquals(4096, out[level.length - 1]);
		assertEquals(2048, out[2 * level.length - 1], 1);
		assertEquals(0, out[3 * level.length - 1]);
		assertEquals(2048, out[4 * level.length - 1], 1);
	}
}
