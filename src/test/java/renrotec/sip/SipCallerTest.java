/*
 * Checks SipCaller's configuration and SipEndPoint equality. An empty path is refused, and a
 * properties stream supplies user, name and blockid. The URI is built from the user and the
 * lower-cased local host name.
 */
package renrotec.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * SipCaller reads its config once per JVM, on the first getter: these run in name order, and no
 * other test class calls SipCaller.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SipCallerTest
{
	@Test(expected = SipException.class)
	public void a_refusesAnEmptyPath() throws Exception
	{
		SipCaller.setConfig("");
	}

	@Test
	public void b_readsTheKeysOfTheConfig() throws Exception
	{
		SipCaller.setConfig(new ByteArrayInputStream(
				"sip.user=carol\nsip.name=Carol C\nsip.blockid=true\n".getBytes()));

		String host = InetAddress.getLocalHost().getHostName().toLowerCase();
		assertEquals(new URI("sip:carol@" + host), SipCaller.getURI());
		assertEquals("Carol C", SipCaller.getName());
		assertTrue(SipCaller.getBlockId());

		// A SipLocalPoint must equal a SipEndPoint with the configured URI and name.
		SipLocalPoint local = new SipLocalPoint();
		assertEquals(new SipEndPoint(new URI("sip:carol@" + host), "Carol C"), local);
	}

	/**
	 * Needs no configuration. Equality depends on URI and name, a missing name differs from any
	 * name, and the HashSet lookup needs equal end points to share a hash code.
	 */
	@Test
	public void endPointsAreEqualByURIAndName() throws Exception
	{
		URI uri = new URI("sip:carol@127.0.0.1");
		assertEquals(new SipEndPoint(uri, "Carol"), new SipEndPoint(uri, "Carol"));
		assertTrue(! new SipEndPoint(uri, "Carol").equals(new SipEndPoint(uri, "Bob")));
		assertEquals(new SipEndPoint(uri), new SipEndPoint(uri));
		assertTrue(! new SipEndPoint(uri).equals(new SipEndPoint(uri, "Carol")));
		assertTrue(new HashSet<>(Arrays.asList(new SipEndPoint(uri, "Carol")))
				.contains(new SipEndPoint(uri, "Carol")));
	}
}
