/*
 * Receives RTP on one UDP port and RTCP on the next, each on its own thread that start launches
 * and that ends when stop closes the sockets. Every datagram is parsed by hand from a ByteBuffer.
 * handleRTP reads the RTP header and keeps one Source per SSRC in Sources. handleRTCP turns each
 * part of a compound RTCP packet into a packet object. Listeners are called on the receiving
 * threads, so Sources is shared by both threads and by getSource callers. RTCP only updates a
 * Source that an earlier RTP packet created.
 */
package renrotec.rtp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

import renrotec.rtp.packets.RTCPBYEPacket;
import renrotec.rtp.packets.RTCPPacket;
import renrotec.rtp.packets.RTCPReceiverReportPacket;
import renrotec.rtp.packets.RTCPSDESPacket;
import renrotec.rtp.packets.RTCPSenderReportPacket;
import renrotec.rtp.packets.RTCP_actionListener;
import renrotec.rtp.packets.RTPPacket;
import renrotec.rtp.packets.RTP_actionListener;
import renrotec.rtp.packets.ReportBlock;
import renrotec.rtp.packets.SDESItem;
import renrotec.rtp.packets.SenderInfo;

/**
 * An RTP session.
 */
public class Session{

	// seconds from 1900-01-01 (NTP's epoch) to 1970-01-01 (Java's)
	private static final long NTP_EPOCH_OFFSET = 2208988800L;

	// RTCP packet types
	private static final int SR = 200, RR = 201, SDES = 202, BYE = 203;

	private DatagramSocket RTPSocket;
	private DatagramSocket RTCPSocket;
	private Vector<RTP_actionListener> RTPListeners = new Vector<>();
	private Vector<RTCP_actionListener> RTCPListeners = new Vector<>();
	/**
	 * Keyed by the SSRC read as an unsigned long, so a lookup must use the zero-extended value,
	 * such as 0xdeadbeefL rather than the negative int 0xdeadbeef.
	 */
	private Hashtable<Long, Source> Sources = new Hashtable<>();


	/*
	* Description: Constructor, RTP on port and RTCP on port + 1 of every local address
	*/
	public Session( int port ) throws SocketException
	{
		this( null, port );
	}

	/*
	* Description: Constructor, RTP on port and RTCP on port + 1 of the given local address
	*/
	public Session( InetAddress address, int port ) throws SocketException
	{
		RTPSocket = new DatagramSocket( port, address );
		RTCPSocket = new DatagramSocket( port + 1, address );
	}

	public void addRTP_actionListener( RTP_actionListener listener )
	{
		RTPListeners.addElement( listener );
	}

	public void addRTCP_actionListener( RTCP_actionListener listener )
	{
		RTCPListeners.addElement( listener );
	}

	/*
	* Description: The reception state of a source, null before its first packet
	*/
	public Source getSource( long ssrc )
	{
		return Sources.get( ssrc );
	}

	/*
	* Description: Starts a receiving thread for RTP and one for RTCP
	*/
	public void start()
	{
		new Thread( () -> receive( RTPSocket ) ).start();
		new Thread( () -> receive( RTCPSocket ) ).start();
	}

	/*
	* Description: Closes both sockets, which ends the receiving threads
	*/
	public void stop()
	{
		RTPSocket.close();
		RTCPSocket.close();
	}

	private void receive( DatagramSocket socket )
	{
		byte[] buffer = new byte[65536];
		DatagramPacket datagram = new DatagramPacket( buffer, buffer.length );
		try
		{
			while( true )
			{
				// receive shrinks the packet's length to the size of each datagram, so it is reset
				// on every pass; otherwise a later datagram would be cut to the size of an
				// earlier, shorter one.
				datagram.setLength( buffer.length );
				socket.receive( datagram );
				// The view covers only the bytes received, so remaining() stops at the datagram's
				// end; the buffer is reused, so a handler must copy what it keeps, as handleRTP
				// does for the payload.
				ByteBuffer b = ByteBuffer.wrap( buffer, 0, datagram.getLength() );
				if( socket == RTPSocket ) handleRTP( b );
				else handleRTCP( b );
			}
		}
		catch( IOException e ) {}	// the socket was closed by stop()
	}

	private static long unsigned( int value )
	{
		// Zero-extends a 32-bit field: -1 becomes 4294967295, so SSRCs and timestamps above
		// 0x7fffffff stay positive.
		return value & 0xffffffffL;
	}

	/*
	* Description: Reads the fixed header of RFC 3550, updates the sender's Source and
	* hands the packet to the listeners
	*/
	private void handleRTP( ByteBuffer b )
	{
		RTPPacket packet = new RTPPacket();
		// Only the CSRC count, the low four bits of the first byte, is kept; the version, padding
		// and extension bits are not checked.
		packet.CSRCCount = b.get() & 0x0f;
		b.get();	// marker and payload type
		packet.SequenceNumber = b.getShort() & 0xffff;
		packet.TimeStamp = unsigned( b.getInt() );
		packet.SSRC = unsigned( b.getInt() );
		// Skips the CSRC list, four bytes per entry, so data starts after it; with a count of 1
		// the header is 16 bytes.
		b.position( b.position() + 4 * (int)packet.CSRCCount );
		packet.data = new byte[b.remaining()];
		b.get( packet.data );

		Source source = Sources.get( packet.SSRC );
		if( source == null )
		{
			source = new Source( packet.SSRC );
			source.base_seq = packet.SequenceNumber;
			Sources.put( packet.SSRC, source );
		}
		source.updateSeq( packet.SequenceNumber );
		source.NoOfRTPPacketsRcvd++;
		source.TimeOfLastRTPArrival = CurrentTime();
		source.ActiveSender = true;

		for( RTP_actionListener listener : RTPListeners )
			listener.handleRTPEvent( packet );
	}

	/*
	* Description: Hands each packet of a compound RTCP packet to the listeners
	*/
	private void handleRTCP( ByteBuffer b )
	{
		while( b.remaining() >= 4 )
		{
			int count = b.get() & 0x1f;
			int type = b.get() & 0xff;
			// the length counts 32-bit words after the first
			int end = b.position() + 2 + 4 * ( b.getShort() & 0xffff );

			if( type == SR )
			{
				RTCPSenderReportPacket packet = new RTCPSenderReportPacket();
				packet.SenderSSRC = unsigned( b.getInt() );
				SenderInfo info = new SenderInfo();
				info.NTPTimeStampMostSignificant = unsigned( b.getInt() );
				info.NTPTimeStampLeastSignificant = unsigned( b.getInt() );
				info.RTPTimeStamp = unsigned( b.getInt() );
				info.SenderPacketCount = unsigned( b.getInt() );
				info.SenderOctetCount = unsigned( b.getInt() );
				packet.SenderInfo = info;
				readReportBlock( b, packet, count );

				Source source = arrived( packet.SenderSSRC );
				if( source != null )
				{
					source.TimeofLastSRRcvd = CurrentTime();
					// Keeps the middle 32 bits of the NTP timestamp: 0xe1234567 and 0x89abcdef
					// give 0x4567 << 16 | 0x89ab = 0x456789ab.
					source.lst = ( ( info.NTPTimeStampMostSignificant & 0xffff ) << 16 )
						| ( info.NTPTimeStampLeastSignificant >>> 16 );
				}
				for( RTCP_actionListener listener : RTCPListeners )
					listener.handleRTCPEvent( packet );
			}
			else if( type == RR )
			{
				RTCPReceiverReportPacket packet = new RTCPReceiverReportPacket();
				packet.SenderSSRC = unsigned( b.getInt() );
				readReportBlock( b, packet, count );
				arrived( packet.SenderSSRC );
				for( RTCP_actionListener listener : RTCPListeners )
					listener.handleRTCPEvent( packet );
			}
			else if( type == SDES )
			{
				// There is one listener call per item, not per chunk. After a chunk's terminating
				// zero, the position rounds up to a multiple of four counted from the datagram's
				// start, so 71 becomes 72.
				for( int chunk = 0; chunk < count; chunk++ )
				{
					arrived( unsigned( b.getInt() ) );
					int itemType;
					// Each item is a type byte, a length byte and that many bytes of text; a zero
					// type byte ends the chunk.
					while( ( itemType = b.get() & 0xff ) != 0 )
					{
						byte[] text = new byte[b.get() & 0xff];
						b.get( text );
						RTCPSDESPacket packet = new RTCPSDESPacket();
						packet.SDESItem = new SDESItem();
						packet.SDESItem.Type = itemType;
						packet.SDESItem.Value = new String( text, StandardCharsets.UTF_8 );
						for( RTCP_actionListener listener : RTCPListeners )
							listener.handleRTCPEvent( packet );
					}
					// each chunk ends on a 32-bit boundary
					b.position( ( b.position() + 3 ) & ~3 );
				}
			}
			else if( type == BYE )
			{
				long[] ssrcs = new long[count];
				for( int i = 0; i < count; i++ )
					ssrcs[i] = unsigned( b.getInt() );
				String reason = null;
				// Bytes left before end, after the SSRC list, hold a length-prefixed reason; that
				// one reason goes into every BYE packet built below.
				if( b.position() < end )
				{
					byte[] text = new byte[b.get() & 0xff];
					b.get( text );
					reason = new String( text, StandardCharsets.UTF_8 );
				}
				for( long ssrc : ssrcs )
				{
					arrived( ssrc );
					RTCPBYEPacket packet = new RTCPBYEPacket();
					packet.SSRC = ssrc;
					packet.ReasonForLeaving = reason;
					for( RTCP_actionListener listener : RTCPListeners )
						listener.handleRTCPEvent( packet );
				}
			}
			// Jumping to end, which the length field fixes, skips report blocks past the first,
			// any padding and parts of unknown type, so the next part starts where its header
			// says. An SR with length 12 spans 4 + 48 = 52 bytes.
			b.position( end );
		}
	}

	/*
	* Description: Reads the first of count report blocks, the one a packet holds
	*/
	private static void readReportBlock( ByteBuffer b, RTCPPacket packet, int count )
	{
		// The flag records whether any block was present; with count 0 the packet's ReportBlock is
		// left unset.
		packet.containsReportBlock = count != 0;
		if( count == 0 ) return;

		ReportBlock block = new ReportBlock();
		b.getInt();	// SSRC of the source reported on
		int lost = b.getInt();
		// The top byte is the fraction lost and the low 24 bits are the cumulative count:
		// 0x40000005 gives 64 and 5.
		block.FractionLost = lost >>> 24;
		block.CumulativeNumberOfPacketsLost = lost & 0x00ffffff;
		block.ExtendedHighestSequenceNumberReceived = unsigned( b.getInt() );
		block.InterarrivalJitter = unsigned( b.getInt() );
		block.LastSR = unsigned( b.getInt() );
		block.Delay_LastSR = unsigned( b.getInt() );
		packet.ReportBlock = block;
	}

	/*
	* Description: Records an RTCP packet's arrival at the sender's Source, if it has one
	*/
	private Source arrived( long ssrc )
	{
		Source source = Sources.get( ssrc );
		// An unknown SSRC returns null and records nothing, so RTCP from a sender never heard on
		// RTP leaves no trace.
		if( source != null ) source.TimeOfLastRTCPArrival = CurrentTime();
		return source;
	}

	/*
	* Description: The current wall-clock time as a 64-bit NTP timestamp: seconds since 1900
	* in the high 32 bits, the fraction of a second in the low 32 bits
	*/
	public static long CurrentTime()
	{
		long millis = System.currentTimeMillis();
		long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
		// Scales the milliseconds to a 32-bit binary fraction: 500 ms gives (500 << 32) / 1000 =
		// 0x80000000, half a second.
		long fraction = ( (millis % 1000) << 32 ) / 1000;
		return ( seconds << 32 ) | fraction;
	}
}
