/*
 * Sends and receives a minimal text form of SIP over one UDP socket: a start line and From, To and
 * CSeq headers. The local address comes from the constructor's sip URI. start binds the socket and
 * launches a thread that reads datagrams, rebuilds the end points and sequence number, and hands
 * one SipMessage to every listener as a request or a response. submit and respond format through
 * send, which addresses each datagram to the target's URI. start must run before them and before
 * stop, or socket is still null.
 */
package renrotec.sip;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * <code>UDPSiplet</code> sends and receives sip messages
 * as UDP datagrams.
 *
 */

public class UDPSiplet implements Siplet {

    private static final int DEFAULT_PORT = 5060;

    private InetSocketAddress local;
    private DatagramSocket socket;
    private Vector<SipListener> listeners = new Vector<SipListener>();

    /**
     * @param uri the local sip URI, such as sip:alice@127.0.0.1:5070
     */
    public UDPSiplet(URI uri) {
        local = address(uri);
    }

    /**
     * java.net.URI leaves host and port of a sip: URI unset, so they
     * are read from the part after the '@'; the port is 5060 when
     * the URI names none.
     */
    static InetSocketAddress address(URI uri) {
        String part = uri.getSchemeSpecificPart();
        // Without an '@', indexOf gives -1, so the whole part is kept as host and port.
        part = part.substring(part.indexOf('@') + 1);
        int colon = part.indexOf(':');
        if (colon < 0) {
            return new InetSocketAddress(part, DEFAULT_PORT);
        }
        // A port that is not a number makes parseInt throw NumberFormatException.
        return new InetSocketAddress(part.substring(0, colon),
            Integer.parseInt(part.substring(colon + 1)));
    }

    public void start() throws Exception {
        socket = new DatagramSocket(local);
        new Thread(this::receive).start();
    }

    public void submit(SipRequest r) throws Exception {
        // The target URI appears both in the start line and, through send, as the datagram's
        // destination.
        send("INVITE " + r.getTarget().getURI() + " SIP/2.0",
            r.getSeqno(), r.getSource(), r.getTarget());
    }

    public void respond(SipResponse r) throws Exception {
        // As with submit, the datagram goes to r's target, and the CSeq line still names INVITE.
        send("SIP/2.0 200 OK", r.getSeqno(), r.getSource(), r.getTarget());
    }

    public void addListener(SipListener l) {
        listeners.addElement(l);
    }

    public void stop() {
        socket.close();
    }

    private void send(String startLine, Long seqno, SipEndPoint from,
                      SipEndPoint to) throws IOException {
        // Each line ends in CRLF and an empty line closes the message; receive splits on the same
        // CRLF.
        String text = startLine + "\r\n"
            + "From: " + header(from) + "\r\n"
            + "To: " + header(to) + "\r\n"
            + "CSeq: " + seqno + " INVITE\r\n\r\n";
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(b, b.length, address(to.getURI())));
    }

    // "name" <uri>, or <uri> alone for an end point without a name
    private static String header(SipEndPoint ep) {
        // A name Carol C with uri sip:carol@h gives "Carol C" <sip:carol@h>.
        return (ep.getName() == null ? "" : "\"" + ep.getName() + "\" ")
            + "<" + ep.getURI() + ">";
    }

    /**
     * The inverse of header: the URI lies between '<' and '>', and any text before '<' loses its
     * first and last characters, the quotes. A header without '<' and '>' throws, and receive
     * drops that message.
     */
    private static SipEndPoint endPoint(String header) throws URISyntaxException {
        int lt = header.indexOf('<');
        URI uri = new URI(header.substring(lt + 1, header.indexOf('>')));
        String name = header.substring(0, lt).trim();
        return name.length() == 0 ? new SipEndPoint(uri)
            : new SipEndPoint(uri, name.substring(1, name.length() - 1));
    }

    private void receive() {
        byte[] buffer = new byte[65536];
        DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
        while (! socket.isClosed()) {
            try {
                // receive shrinks the length to each datagram's size, so it is reset before every
                // call.
                datagram.setLength(buffer.length);
                socket.receive(datagram);
                String[] lines = new String(buffer, 0, datagram.getLength(),
                    StandardCharsets.UTF_8).split("\r\n");
                // A header that is absent leaves its field null in the SipMessage.
                SipEndPoint from = null, to = null;
                Long seqno = null;
                for (String line : lines) {
                    if (line.startsWith("From: ")) {
                        from = endPoint(line.substring(6));
                    } else if (line.startsWith("To: ")) {
                        to = endPoint(line.substring(4));
                    } else if (line.startsWith("CSeq: ")) {
                        // Only the first space-separated token, the number, is kept: "7 INVITE"
                        // gives 7.
                        seqno = Long.valueOf(line.substring(6).split(" ")[0]);
                    }
                }
                SipMessage m = new SipMessage(seqno, from, to);
                for (SipListener l : listeners) {
                    // A start line beginning with SIP/2.0 is a response; anything else is a
                    // request.
                    if (lines[0].startsWith("SIP/2.0")) {
                        l.responseEvent(m);
                    } else {
                        l.requestEvent(m);
                    }
                }
            } catch (Exception e) {
                // a closed socket ends the loop; a message that cannot be read is dropped
                if (! socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
