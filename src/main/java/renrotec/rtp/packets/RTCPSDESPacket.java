package renrotec.rtp.packets;

/**
 * <p>Header for the rtcp sourcedescription packet</p>
 */
public class RTCPSDESPacket
{
  /**
   * Carries a single item. Several items for one source need several packets.
   */
  public SDESItem SDESItem;
  public RTCPSDESPacket()
  {
  }
}
