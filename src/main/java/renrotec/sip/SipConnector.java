package renrotec.sip;

import java.net.URI;

/**
 * <code>SipConnector</code> opens a siplet.
 *
 */

public abstract class SipConnector {

    /**
     * Callers must handle a null result.
     */
    public static Siplet open(URI uri) throws Exception {
        return null;
    }
}
