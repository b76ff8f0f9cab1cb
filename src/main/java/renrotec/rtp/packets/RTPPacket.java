package renrotec.rtp.packets;

public class RTPPacket {

    /**
     * Held as long so the unsigned 16-bit wire value stays positive, e.g. 65535 rather than -1.
     */
    public long SequenceNumber;

    /**
     * <b>TimeStamp (32Bit)</b><br>
     */
    public long TimeStamp;

    /**
     * <b>SSRC - static Sender identifier(32Bit)</b><br>
     * The synchronization source identifier uniquely identifies the
     * source of a stream.  The synchronization sources within the same RTP
     * session will be unique
     */
    public long SSRC;

    /**
     * <b>CSRC Count</b><br>
     * The number of contributing source identifiers for the
     * payload contained in this packet.
     */
    public long CSRCCount;

    /**
     * The payload data.
     */
    public byte [] data;
}
