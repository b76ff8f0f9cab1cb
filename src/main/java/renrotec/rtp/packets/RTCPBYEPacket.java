/*
 * Plain holder for an RTCP BYE packet's source identifier and leaving reason.
 */
package renrotec.rtp.packets;

public class RTCPBYEPacket {

  public long SSRC;
  public String ReasonForLeaving;
  public RTCPBYEPacket() {
  }
}
