package renrotec.sip;

/**
 * <code>Siplet</code> sends and receives sip messages.
 *
 */

public interface Siplet {

    /**
     * this is used by the application to start the <code>Siplet</code>
     *
     */
    public void start() throws Exception;

    /**
     * this is used by the application to submit messages
     *
     * @param r the request to submit
     */
    public void submit(SipRequest r) throws Exception;

    /**
     * Sends a response to a previously received request.
     */
    public void respond(SipResponse r) throws Exception;

    /**
     * Listeners receive incoming requests and responses.
     */
    public void addListener(SipListener l);
    public void stop();
}
