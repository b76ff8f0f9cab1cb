/*
 * Adds sender information to the common RTCP header fields for sender reports.
 */
package renrotec.rtp.packets;

/**
 *
 * Header for SenderReport
 */
public class RTCPSenderReportPacket extends RTCPPacket
{
  public SenderInfo SenderInfo;
  public RTCPSenderReportPacket()
  {
    super();
  }
}
