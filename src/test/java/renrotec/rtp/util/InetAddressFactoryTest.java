/*
 * newInetAddress must turn a dotted quad into four address bytes, with 200 appearing as the signed
 * byte -56. It must throw UnknownHostException for three parts or for a part above 255.
 */
package renrotec.rtp.util;

import static org.junit.Assert.assertArrayEquals;

import java.net.UnknownHostException;

import org.junit.Test;

public class InetAddressFactoryTest
{
	@Test
	public void readsADottedAddress() throws Exception
	{
		assertArrayEquals(new byte[] { 10, 0, (byte) 200, 1 },
				InetAddressFactory.newInetAddress("10.0.200.1").getAddress());
	}

	@Test(expected = UnknownHostException.class)
	public void refusesThreeParts() throws Exception
	{
		InetAddressFactory.newInetAddress("10.0.1");
	}

	@Test(expected = UnknownHostException.class)
	public void refusesAPartOver255() throws Exception
	{
		InetAddressFactory.newInetAddress("10.0.256.1");
	}
}
