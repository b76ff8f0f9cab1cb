/*
 * Builds InetAddress objects without any name lookup. One method wraps a raw byte address, and the
 * other parses a dotted four-part numeric IPv4 string into bytes. Failures surface as
 * UnknownHostException, except a non-numeric part, which surfaces as NumberFormatException from
 * parseInt.
 */
package renrotec.rtp.util;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

public class InetAddressFactory {

  public static InetAddress newInetAddress(byte[] address)
                               throws UnknownHostException {
    try {
      return InetAddress.getByAddress(address);
    } catch (Exception e) {
      // Turns any failure into UnknownHostException, so callers handle one type. This includes an
      // array whose length is neither 4 nor 16.
      throw new UnknownHostException(e.toString());
    }
  }

  public static InetAddress newInetAddress(String address)
                               throws UnknownHostException {

    byte[] addr = new byte[4];
    StringTokenizer st = new StringTokenizer(address, ".");
    // StringTokenizer skips empty parts, so "1..2.3" counts three tokens and is rejected here.
    if (st.countTokens() != addr.length) {
      throw new UnknownHostException(address +
                                     " is not a valid numeric IP address");
    }

    for (int i = 0; i < addr.length; i++) {
      int x = Integer.parseInt(st.nextToken());
      if (x < 0 || x > 255) {
        throw new UnknownHostException(address +
                                       " is not a valid numeric IP address");
      }
      // Maps 128..255 onto the signed byte range, e.g. 200 becomes -56; the (byte) cast alone
      // would give the same bits.
      if (x > 127) {
        x = x - 256;
      }
      addr[i] = (byte)x;
    }
    return InetAddress.getByAddress(addr);
  }
}
