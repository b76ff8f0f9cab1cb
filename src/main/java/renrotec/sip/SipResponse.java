package renrotec.sip;

/**
 * <code>SipResponse</code>...is a bit of data from
 * renrotec.sip.
 *
 */

public interface SipResponse {

    /**
     * Sequence number identifying this response.
     */
    public Long getSeqno();
    public SipEndPoint getSource();
    public SipEndPoint getTarget();
}
