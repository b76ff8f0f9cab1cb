package renrotec.rtp;

/**
 * An RTP session.
 */
public class Session{

	// seconds from 1900-01-01 (NTP's epoch) to 1970-01-01 (Java's)
	private static final long NTP_EPOCH_OFFSET = 2208988800L;

	/*
	* Description: The current wall-clock time as a 64-bit NTP timestamp: seconds since 1900
	* in the high 32 bits, the fraction of a second in the low 32 bits
	*/
	public static long CurrentTime()
	{
		long millis = System.currentTimeMillis();
		long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
		long fraction = ( (millis % 1000) << 32 ) / 1000;
		return ( seconds << 32 ) | fraction;
	}
}
