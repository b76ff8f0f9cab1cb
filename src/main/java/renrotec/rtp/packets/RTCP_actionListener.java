/*
 * Callback interface with one overload per RTCP packet kind; the argument's compile-time type
 * selects which handler runs.
 */
package renrotec.rtp.packets;

public interface RTCP_actionListener {
  public void handleRTCPEvent(RTCPReceiverReportPacket rtcppacket);
  public void handleRTCPEvent(RTCPSenderReportPacket rtcppacket);
  public void handleRTCPEvent(RTCPSDESPacket rtcppacket);
  public void handleRTCPEvent(RTCPBYEPacket rtcppacket);
}
