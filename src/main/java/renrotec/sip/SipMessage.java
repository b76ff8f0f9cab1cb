/*
 * Holds a SIP message's sequence number and its source and target end points, which the
 * constructor sets once and which are only read afterwards. One class serves as both request and
 * response, and UDPSiplet builds one for each datagram it receives.
 */
package renrotec.sip;

/**
 * <code>SipMessage</code> is a sip request or response:
 * its sequence number, source and target.
 *
 */

public class SipMessage implements SipRequest, SipResponse {

    private Long seqno;
    private SipEndPoint source;
    private SipEndPoint target;

    public SipMessage(Long seqno, SipEndPoint source, SipEndPoint target) {
        this.seqno = seqno;
        this.source = source;
        this.target = target;
    }

    public Long getSeqno(){
        return seqno;
    }

    public SipEndPoint getSource(){
        return source;
    }

    public SipEndPoint getTarget(){
        return target;
    }
}
