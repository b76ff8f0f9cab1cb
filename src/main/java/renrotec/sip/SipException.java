package renrotec.sip;

/**
 * <code>SipException</code> indicates something bad happened
 * in renrotec.sip.* .
 *
 */

public class SipException extends Exception {

    /**
     * Reason becomes the exception message.
     */
    public SipException(String reason){
        super(reason);
    }
}
