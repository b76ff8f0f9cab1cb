package renrotec.sip;

/**
 * <code>SipListener</code> listens a siplet
 *
 */

public interface SipListener {

    /**
     * Called for each incoming request or response on the siplet.
     */
    public void requestEvent(SipRequest r);
    public void responseEvent(SipResponse r);
}
