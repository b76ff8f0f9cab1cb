package renrotec.rtp.packets;

/**
 * <p>Headerdefinition of all RTCP Packets</p>
 */
public class RTCPPacket
{
  /**
   * <b>SenderSSRC</b><br>
   * The syncronisation source identifier for
   * the originator of this RTCP packet
  */
  public long SenderSSRC;
  /**
   * Read this only when containsReportBlock is true, since it may be unset otherwise.
   */
  public ReportBlock ReportBlock;
  public boolean containsReportBlock; // ReportBlock is present
}
