/*
 * Checks that a request sent from one siplet to another over loopback reaches the other's
 * listener, and that the reply returns to the sender. Each siplet's listener pushes its events
 * into its own queue, tagged by callback, and the test reads them with a timeout; both siplets are
 * stopped whatever the outcome.
 */
package renrotec.sip;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SipletTest
{
	private static URI freeURI(String user) throws Exception
	{
		// Port 0 lets the system pick an unused port, which is released when the try ends so the
		// siplet can bind it.
		try (DatagramSocket free = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
		{
			return new URI("sip:" + user + "@127.0.0.1:" + free.getLocalPort());
		}
	}

	/** A started siplet that queues what reaches its listener, and through which method. */
	private static Siplet open(URI uri, BlockingQueue<Map.Entry<String, Object>> events) throws Exception
	{
		Siplet siplet = SipConnector.open(uri);
		siplet.addListener(new SipListener()
		{
			public void requestEvent(SipRequest r) { events.add(Map.entry("request", r)); }
			public void responseEvent(SipResponse r) { events.add(Map.entry("response", r)); }
		});
		siplet.start();
		return siplet;
	}

	@Test
	public void requestAndResponseRoundTrip() throws Exception
	{
		SipEndPoint alice = new SipEndPoint(freeURI("alice"), "Alice");
		SipEndPoint bob = new SipEndPoint(freeURI("bob"));
		BlockingQueue<Map.Entry<String, Object>> aliceEvents = new LinkedBlockingQueue<>();
		BlockingQueue<Map.Entry<String, Object>> bobEvents = new LinkedBlockingQueue<>();
		Siplet aliceSiplet = open(alice.getURI(), aliceEvents);
		Siplet bobSiplet = open(bob.getURI(), bobEvents);
		try
		{
			aliceSiplet.submit(new SipMessage(7L, alice, bob));
			// poll gives null after five seconds, so a lost message fails on the next line with a
			// NullPointerException.
			Map.Entry<String, Object> event = bobEvents.poll(5, TimeUnit.SECONDS);
			assertEquals("request", event.getKey());
			SipRequest request = (SipRequest) event.getValue();
			assertEquals(Long.valueOf(7), request.getSeqno());
			assertEquals(alice, request.getSource());
			assertEquals(bob, request.getTarget());

			// The reply reuses seqno 7, which alice's assertions expect back unchanged with source
			// and target swapped.
			bobSiplet.respond(new SipMessage(request.getSeqno(), bob, alice));
			event = aliceEvents.poll(5, TimeUnit.SECONDS);
			assertEquals("response", event.getKey());
			SipResponse response = (SipResponse) event.getValue();
			assertEquals(Long.valueOf(7), response.getSeqno());
			assertEquals(bob, response.getSource());
			assertEquals(alice, response.getTarget());
		}
		finally
		{
			aliceSiplet.stop();
			bobSiplet.stop();
		}
	}
}
