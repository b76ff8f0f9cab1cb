package renrotec.rtp.packets;

public class SenderInfo
{
  public SenderInfo()
  {
  }
  /**
   * <b>NTPTimeStampMostSignificant(32Bits)</b><br>
   * Designetes the most significant 32 bits parts
   * of a 64 bits timestamp,that accuired the absolute wallclock time when this
   * report last was sent.
   * </br>
   * <b>NTPTimeStampLeastSignificant(32Bits)</b><br>
   * Designetes the least significant 32 bits parts
   * of a 64 bits timestamp,that accuired the absolute wallclock time when this
   * report last was sent.
   * </br>
   * <b>RTPTimeStamp(32Bits)</b><br>
   * This timestamp is in the same units and with the same random offset as the RTP timestamps in data packets.
   * This correspondce may be used for intra- and intermedia synchronisation for
   *  sources whose NTP timestamps are synchronized and may be used by middleboxes
   *  for cross-modia synchronisation.
   * </br>
   * <b>SenderPacketCount(32Bits)</b><br>
   * Sender's packet counter
   * </br>
   * <b>SenderOctetCount(32Bits)</b><br>
   * Sender's octet counter
  */

  public long NTPTimeStampMostSignificant;
  /**
   * The low 16 bits of the most significant word and the high 16 bits of this word form the LastSR
   * value echoed in report blocks.
   */
  public long NTPTimeStampLeastSignificant;
  public long RTPTimeStamp;
  /**
   * Both counters are unsigned 32-bit on the wire and wrap to zero after 2^32 - 1.
   */
  public long SenderPacketCount;
  public long SenderOctetCount;
}
