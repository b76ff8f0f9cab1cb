package renrotec.rtp.packets;

/**
 * <p>Packet in a reception report</p>
 */
public class RTCPReceiverReportPacket extends RTCPPacket
{
  /**
   * Adds no fields. Type alone marks a receiver report for listener dispatch.
   */
  public RTCPReceiverReportPacket()
  {
    super();
  }
}
