package renrotec.sip;

/**
 * <code>SipRequest</code>...is a bit of data from
 * renrotec.sip.
 *
 */

public interface SipRequest {

    /**
     * Sequence number identifying this request.
     */
    public Long getSeqno();
    public SipEndPoint getSource();
    public SipEndPoint getTarget();
}
