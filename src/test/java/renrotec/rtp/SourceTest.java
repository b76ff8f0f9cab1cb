/*
 * Feeds sequence numbers across the 16-bit wrap and expects one cycle of 65536 added to the last
 * number, 1.
 */
package renrotec.rtp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SourceTest
{
	@Test
	public void extendedMaxCountsTheWrap()
	{
		Source source = new Source(1);
		for (long seq : new long[] { 65534, 65535, 65535, 0, 1 })
			source.updateSeq(seq);
		assertEquals(65537, source.getExtendedMax());
	}
}
