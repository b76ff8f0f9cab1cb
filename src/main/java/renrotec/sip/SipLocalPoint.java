/*
 * Endpoint for the local side, taking its URI and default name from SipCaller unless a URI is
 * given directly.
 */
package renrotec.sip;

import java.net.URI;

public class SipLocalPoint extends SipEndPoint {

   public SipLocalPoint() {
       this(SipCaller.getName());
   }

   public SipLocalPoint(String name) {
       super();
       try {
            // getURI signals failure by returning null rather than throwing, so uri may end up
            // null.
            this.uri = SipCaller.getURI();
            this.name = name;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

 /**
   * @param uri a SIP uri
   */

    public SipLocalPoint(URI uri){
        super(uri);
  }
}
