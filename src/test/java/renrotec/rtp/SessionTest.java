/*
 * Runs a Session on a free loopback port and sends it handmade RTP and RTCP datagrams from a
 * second socket. Every packet a listener receives goes into one queue. next takes the packets in
 * order and fails after five seconds or on a packet of the wrong type. The tests then read the
 * Source the session built for the sender.
 */
package renrotec.rtp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import renrotec.rtp.packets.RTCPBYEPacket;
import renrotec.rtp.packets.RTCPReceiverReportPacket;
import renrotec.rtp.packets.RTCPSDESPacket;
import renrotec.rtp.packets.RTCPSenderReportPacket;
import renrotec.rtp.packets.RTCP_actionListener;
import renrotec.rtp.packets.RTPPacket;

public class SessionTest
{
	private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	/**
	 * As an int this is negative; the session keys sources by the unsigned value, so lookups use
	 * 0xdeadbeefL.
	 */
	private static final int SSRC = 0xdeadbeef;

	private int port;
	private Session session;
	private DatagramSocket sender;
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

	@Before
	public void startSession() throws Exception
	{
		// Binding port 0 picks a free port; closing the socket releases that port for Session,
		// which also binds port + 1.
		try (DatagramSocket free = new DatagramSocket(0, LOOPBACK))
		{
			port = free.getLocalPort();
		}
		session = new Session(LOOPBACK, port);
		session.addRTP_actionListener(received::add);
		session.addRTCP_actionListener(new RTCP_actionListener()
		{
			public void handleRTCPEvent(RTCPReceiverReportPacket p) { received.add(p); }
			public void handleRTCPEvent(RTCPSenderReportPacket p) { received.add(p); }
			public void handleRTCPEvent(RTCPSDESPacket p) { received.add(p); }
			public void handleRTCPEvent(RTCPBYEPacket p) { received.add(p); }
		});
		session.start();
		sender = new DatagramSocket(0, LOOPBACK);
	}

	@After
	public void stopSession()
	{
		session.stop();
		sender.close();
	}

	private void send(ByteBuffer b, int toPort) throws Exception
	{
		// Sends only the bytes written so far, so a larger buffer needs no trimming.
		sender.send(new DatagramPacket(b.array(), b.position(), LOOPBACK, toPort));
	}

	private void sendRTP(int seq, byte[] payload) throws Exception
	{
		ByteBuffer b = ByteBuffer.allocate(16 + payload.length);
		// 0x81 is version 2 with one CSRC, and the second byte is payload type 3; after the
		// timestamp and SSRC, the CSRC 42 makes a 16-byte header.
		b.put((byte) 0x81).put((byte) 3).putShort((short) seq)
			.putInt(0xfedcba98).putInt(SSRC).putInt(42).put(payload);
		send(b, port);
	}

	private <T> T next(Class<T> type) throws Exception
	{
		Object packet = received.poll(5, TimeUnit.SECONDS);
		assertTrue("got " + packet, type.isInstance(packet));
		return type.cast(packet);
	}

	@Test
	public void receivesRTPAndCountsTheLoss() throws Exception
	{
		// 100 to 119 with five missing
		for (int seq = 100; seq < 120; seq++)
			if (seq % 4 != 1)
				sendRTP(seq, new byte[] { (byte) seq, 7 });

		// seq % 4 == 1 skips 101, 105, 109, 113 and 117, so 15 of the 20 arrive; the CSRC count of
		// 1 comes from the 0x81 byte.
		RTPPacket first = next(RTPPacket.class);
		assertEquals(1, first.CSRCCount);
		assertEquals(100, first.SequenceNumber);
		assertEquals(0xfedcba98L, first.TimeStamp);
		assertEquals(0xdeadbeefL, first.SSRC);
		assertArrayEquals(new byte[] { 100, 7 }, first.data);
		for (int i = 1; i < 15; i++)
			next(RTPPacket.class);

		Source source = session.getSource(0xdeadbeefL);
		assertEquals(100, source.base_seq);
		assertTrue(source.ActiveSender);
		source.UpdateStatistics();
		// Five lost of 20 expected gives a fraction of 5 / 20 · 256 = 64.
		assertEquals(5, source.lost);
		assertEquals(64, source.fraction, 0);
		assertEquals(119, source.last_seq);
	}

	@Test
	public void receivesACompoundRTCPPacket() throws Exception
	{
		// RTP comes first so that the Source exists; RTCP for an unknown SSRC updates no Source,
		// and lst would stay unset.
		sendRTP(1, new byte[0]);
		next(RTPPacket.class);

		// The header lengths below count 32-bit words after the first. SR 12 is 52 bytes. SDES 4
		// is 20 bytes, including the zero end byte and one pad byte. BYE 2 is 12 bytes, including
		// the 3-byte reason and its length byte.
		ByteBuffer b = ByteBuffer.allocate(128);
		// SR with one report block
		b.put((byte) 0x81).put((byte) 200).putShort((short) 12).putInt(SSRC)
			.putInt(0xe1234567).putInt(0x89abcdef).putInt(1000).putInt(20).putInt(3200)
			.putInt(77).putInt(0x40000005).putInt(70000).putInt(12).putInt(0x45678000).putInt(65536);
		// SDES, one chunk with two items
		b.put((byte) 0x81).put((byte) 202).putShort((short) 4).putInt(SSRC)
			.put((byte) 1).put((byte) 3).put("a@b".getBytes())
			.put((byte) 2).put((byte) 3).put("bob".getBytes()).put(new byte[2]);
		// BYE with a reason
		b.put((byte) 0x81).put((byte) 203).putShort((short) 2).putInt(SSRC)
			.put((byte) 3).put("end".getBytes());
		send(b, port + 1);

		RTCPSenderReportPacket sr = next(RTCPSenderReportPacket.class);
		assertEquals(0xdeadbeefL, sr.SenderSSRC);
		assertEquals(0xe1234567L, sr.SenderInfo.NTPTimeStampMostSignificant);
		assertEquals(0x89abcdefL, sr.SenderInfo.NTPTimeStampLeastSignificant);
		assertEquals(3200, sr.SenderInfo.SenderOctetCount);
		assertTrue(sr.containsReportBlock);
		// 0x40000005 splits into a fraction of 64 and 5 lost.
		assertEquals(64, sr.ReportBlock.FractionLost, 0);
		assertEquals(5, sr.ReportBlock.CumulativeNumberOfPacketsLost);
		assertEquals(70000, sr.ReportBlock.ExtendedHighestSequenceNumberReceived);
		assertEquals(65536, sr.ReportBlock.Delay_LastSR);

		RTCPSDESPacket cname = next(RTCPSDESPacket.class);
		assertEquals(1, cname.SDESItem.Type);
		assertEquals("a@b", cname.SDESItem.Value);
		assertEquals("bob", next(RTCPSDESPacket.class).SDESItem.Value);

		RTCPBYEPacket bye = next(RTCPBYEPacket.class);
		assertEquals(0xdeadbeefL, bye.SSRC);
		assertEquals("end", bye.ReasonForLeaving);
		// Nothing else arrives: the three parts gave exactly one SR, two SDES items and one BYE.
		assertNull(received.poll(100, TimeUnit.MILLISECONDS));

		Source source = session.getSource(0xdeadbeefL);
		// The middle 32 bits of 0xe1234567 and 0x89abcdef.
		assertEquals(0x456789abL, source.lst);
		Thread.sleep(50);
		source.UpdateStatistics();
		// at least 50 ms in units of 1/65536 s
		assertTrue("dlsr " + source.dlsr, source.dlsr >= 0.05 * 65536);
	}
}
