/*
 * Loads SIP settings lazily from a properties stream and derives the local SIP URI, display name
 * and block-id flag from them, falling back to defaults. The stream starts as sip.config in the
 * working directory if that opens, and setConfig can replace it. The first getter call runs load,
 * which reads the stream once, closes it and sets the shared loaded flag. After that, setConfig no
 * longer changes any returned value.
 */
package renrotec.sip;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.Properties;

/**
 * <code>SipCaller</code> generates sip uri's from
 * the configured user, the local host name and the current time.
 *
 */

public class SipCaller {

    //util
    private static final boolean DEBUG = false;

    //config
    private static InputStream configStream = null;
    private static String DEFAULT_CONFIGFILE = "sip.config";
    /**
     * User part used when sip.user is absent. Load overwrites it with "+1" and the current
     * millisecond time modulo DEFAULT_MASK, e.g. 12345678901234 gives "+1678901234".
     */
    private static String DEFAULT_USER = "RANDOM";
    private static final long DEFAULT_MASK = 1000000000L;
    private static final String DEFAULT_NAME = "UNKNOWN";
    private static final Boolean DEFAULT_BLOCKID = new Boolean(false);

    //cnfig props
    private static final String SIP_USER = "sip.user";
    private static final String SIP_NAME = "sip.name";
    private static final String SIP_BLOCKID = "sip.blockid";

    //others
    private static boolean loaded = false;
    /**
     * Created by the first load; getters treat a missing key as a request for the default.
     */
    private static Properties props;

    static {

        // If sip.config cannot be opened, configStream stays null. Load then fails on the null
        // stream, prints a warning and keeps defaults.
        try {
            configStream = new FileInputStream(DEFAULT_CONFIGFILE);
        } catch (Exception e){
            ; // ignore
        }
    }

    /**
     *
     * @param path path of the configfile
     * @throws Exception an Exception if path is invalid
     */
    public static void setConfig(String path) throws Exception {

        // Rejects null or empty paths before closing the current stream, so a bad call leaves the
        // existing config in place.
        if (path == null || path.length() == 0){
            throw new SipException("bad path");
        }

        //if we get here, path is ok
        if (configStream != null) {
            configStream.close();
        }
        // Takes effect only if no getter has run yet, because load reads once and then returns
        // early.
        configStream = new FileInputStream(path);
    }

    /**
     *
     * @param is an input stream
     * @throws Exception an Exception if input is invalid
     */
    public static void setConfig(InputStream is) throws Exception {
        if (is == null) {
            throw new SipException("bad input stream");
        }
        if (configStream != null) {
            configStream.close();
        }
        // The caller hands the stream over; load closes it after reading.
        configStream = is;
    }

    /**
     *
     * @return a sip URI, or null on failure
     */
    public static URI getURI(){

        try {
            if (! loaded){
                load(configStream);
            }
            // The domain is the lower-cased local host name, e.g. user 1000 on host PC1 gives
            // sip:1000@pc1.
            String domain =
                InetAddress.getLocalHost().getHostName().toLowerCase();
             // The user text is inserted unescaped, so characters illegal in a URI make the
             // constructor throw, and the catch turns that into null.
             return (props == null || !props.containsKey(SIP_USER))
                ? new URI("sip:" + DEFAULT_USER + "@" + domain)
                : new URI("sip:" + props.getProperty(SIP_USER) + "@" + domain);
        } catch (Exception e) {
            // Any failure here, such as an unresolvable local host, ends in a printed stack trace
            // and a null return, so callers must handle a null URI.
            e.printStackTrace();
        }
        return null;
    }

    public static String getName(){
        if (! loaded){
            load(configStream);
        }
        return (props == null || !props.containsKey(SIP_NAME)) ?
            DEFAULT_NAME :
            props.getProperty(SIP_NAME);
    }

    public static Boolean getBlockId(){
        if (! loaded){
            load(configStream);
        }
        String s = null;
        Boolean rv = null;
        if (props != null && props.containsKey(SIP_BLOCKID)){
            s = props.getProperty(SIP_BLOCKID);
            // Only the exact text "true" enables the flag; "TRUE" or "yes" yields false.
            if (s != null && s.equals("true")) {
                rv = new Boolean(true);
            } else {
                rv = new Boolean(false);
            }
        } else {
            rv = DEFAULT_BLOCKID;
        }
        return rv;
    }


    //#################################################################


    private static void load(InputStream is){

        if (loaded) {
          return;
        }

        //assign default
        DEFAULT_USER = "+1" + System.currentTimeMillis() % DEFAULT_MASK;

        try {
            props = new Properties();
            props.load(is);
            } catch (Exception e){
                System.err.println("WARNING using sip config defaults...");
            } finally {
                // Set even when reading fails, so a broken config is never retried and the
                // defaults hold for the life of the class.
                loaded = true;
                try {
                    // Closes the stream in every case; the exception from a null stream is
                    // swallowed.
                    is.close();
                } catch (Exception e){
                    ; // no stream, or already closed
                }
            }
    }
}
