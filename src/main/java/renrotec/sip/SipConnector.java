package renrotec.sip;

import java.net.URI;

/**
 * <code>SipConnector</code> opens a siplet.
 *
 */

public abstract class SipConnector {

    /**
     * Opens a siplet on the host and port of the local sip URI,
     * port 5060 when the URI names none.
     */
    public static Siplet open(URI uri) throws Exception {
        return new UDPSiplet(uri);
    }
}
