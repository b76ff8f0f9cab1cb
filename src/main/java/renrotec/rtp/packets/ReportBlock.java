package renrotec.rtp.packets;

public class ReportBlock
{
  /**
   * Per-source reception statistics inside a sender or receiver report.
   */
  public ReportBlock()
  {
  }
  /**
   * <b>FractionLost(8Bits)</b><br>
   * The fraction of RTP data packets from source SSRC_n that have been lost
   * since the previous SR or RR packet was sent
  */
  public double FractionLost;
  /**
   * <b>CumulativeNumberOfPacketsLost(24Bits)</b><br>
   * The total number of RTP data packets from source SSRC_n that have been lost
   * during the entire session
  */
  public long CumulativeNumberOfPacketsLost;
  /**
   * <b>ExtendedHighestSequenceNumberReceived(32Bits)</b><br> This
   * contains the highest
   * sequence number received in an RTP data packet from source
   * SSRC_n
  */
  public long ExtendedHighestSequenceNumberReceived;
  /**
   * <b>InterarrivalJitter(32Bits)</b><br>
   * An estimate of the statistical variance of the RTP data packet
   * interarrival time, measured in timestamp units
   */
  public double InterarrivalJitter;
  /**
   * <b>LastSR(32Bits)</b><br>
   * The middle 32 bits of the NTP timestamp of the last SenderReport
  */
  public double LastSR;
  /**
   * <b>Delay_LastSR(32Bits)</b><br>
   * The delay between receiving the last SR packet from source SSRC_n and sending this report
  */
  public long Delay_LastSR;
}
