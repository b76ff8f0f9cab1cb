package renrotec.rtp.packets;

/**
 * One source description item. Value holds the text for Type.
 */
public class SDESItem
{
  public SDESItem()
  {
  }
  /**
   * <b>SDESType</b><br>
   * (xx_001) Canonical End-Point Identifier
    * (xx_010) User Name
    * (xx_011) Electronic Mail Address
    * (xx_100) Phone Number
    * (xx_101) Geographic User Location
    * (xx_110) Application or Tool Name
    * (xx_111) Notice/Status
    * (00_000) END Termination (signaled with Null octet)
   */
   public int Type;
   /**
   * <b>Value</b><br>
   * Text of the item
   */
   public String Value;
}
