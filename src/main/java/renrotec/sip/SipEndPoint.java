/*
 * Serializable pair of a URI and a display name that identifies one side of a SIP exchange.
 * Equality and hashing cover both fields, and either field may be null. The copy constructor
 * copies the references to the same URI and String objects.
 */
package renrotec.sip;

import java.io.Serializable;
import java.net.URI;
import java.util.Objects;

public class SipEndPoint implements Serializable {

   protected URI uri;
   protected String name;

   /**
    * Lets subclasses such as SipLocalPoint fill uri and name themselves.
    */
   protected SipEndPoint(){};

   public SipEndPoint(URI uri, String name) {
       this.uri = uri;
       this.name = name;
   }

   public SipEndPoint(URI uri) {
       this.uri = uri;
   }

   public SipEndPoint(SipEndPoint ep){
    this.uri = ep.uri;
    this.name = ep.name;
   }

    public URI getURI(){
        return uri;
    }

    public String getName(){
        return name;
    }

    public String toString(){
        return "name=" + name + " uri=" + uri;
    }

  public boolean equals(Object obj){
    if (! (obj instanceof SipEndPoint)){
      return false;
    }

    SipEndPoint ep = (SipEndPoint) obj;

    // Compares both fields null-safely: a null field here matches only a null field there, e.g.
    // (u, null) equals (u, null) but not (u, "a").
    if (this.uri != null && this.name != null){
      return this.uri.equals(ep.uri) && this.name.equals(ep.name);
    } else if (this.uri != null){
      return this.uri.equals(ep.uri) && ep.name == null;
    } else if (this.name != null){
      return ep.uri == null && this.name.equals(ep.name);
    } else {
      return ep.uri == null && ep.name == null;
    }
  }

  // Equal end points have equal fields, so they hash alike.
  public int hashCode(){
    return Objects.hash(uri, name);
  }
}
