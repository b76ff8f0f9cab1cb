/*
 * Single-method callback through which RTP data packets reach a consumer.
 */
package renrotec.rtp.packets;

public interface RTP_actionListener {
  public void handleRTPEvent(RTPPacket packet);
}
