package renrotec.rtp;

/**
 * Per-SSRC reception state that UpdateStatistics turns into RTCP report values.
 */
public class Source{

  	// RTCP SR **************************************************	
	// time at which the most recent SR packet was received
	public double TimeofLastSRRcvd; 
	
	// The delay between receiving the last SR packet and this
	// update, scaled by 1/65536.
	public double dlsr; 
	
	// The fraction of RTP data packets from source lost since the 
	// previous update, expressed as a fixed point number with the
	// binary point 8 bits from the right.
	public double fraction; 
	
	// The total number of packets lost since the beginning of the reception.
	public long lost; 
	
	// The extended highest received sequence number ( cycles + max_seq )
	public long last_seq; 
	
	
	public boolean ActiveSender; // flag, true if source is an active sender
	public double TimeOfLastRTCPArrival;
	public double TimeOfLastRTPArrival;
	public int NoOfRTPPacketsRcvd; // no of RTP packets received
	public long base_seq; // base seq number
	public long max_seq; // highest seq. number
	public long cycles;		// accumulated sequence number wrap offset
	public long WRAPMAX = 65536;	// sequence numbers are 16 bits
	public long jitter; // estimated jitter;
	public long lst; // previous LSR( middle 32 bits of previous NTP TS of the last SR received )
	public long SSRC; // unique source id



	/*
	* Description: Constructor
	*/
	Source( long ssrc )
	{
		// members
		long now = Session.CurrentTime();
		SSRC = ssrc;
		fraction = 0;
		lost = 0;
		last_seq = 0;
		jitter = 0;
		lst = 0;
		dlsr = 0;

		// initialisation
		ActiveSender = false;
		TimeOfLastRTCPArrival = now;
		TimeOfLastRTPArrival = now;
		TimeofLastSRRcvd = now;
		NoOfRTPPacketsRcvd = 0;
		base_seq = 0;
		expected_prior = 0;
		received_prior = 0;
	}

	
	/*
	* Description: Update the reception statistics
	* return: 0 -- success
	*/
	public long expected; /* total expected */
  	public long expected_prior; /* at prior sending */
  	public long received_prior; /* at prior sending */

	public int UpdateStatistics()
	{
		long expected_interval, received_interval, lost_interval;

		last_seq = getExtendedMax();	// records the highest RTP sequence number received
		// Example: base_seq 100, extended max 149 gives 50 expected.
		expected = getExtendedMax() - base_seq + 1;	// records the total number of RTP data packets expected

		//* calculate the no. of lost packet
		lost = expected - NoOfRTPPacketsRcvd; // total loss packet
		// Caps at 24 bits (16777215); negative totals from duplicates are not clamped.
		if( lost > 0x00ffffffL ) lost = 0x00ffffffL;

		//* calculate the fraction lost in the interval
		expected_interval = expected - expected_prior;
		// Intervals use the priors before they are overwritten, so each call starts a new
		// interval.
		expected_prior = expected;	
		received_interval = NoOfRTPPacketsRcvd - received_prior;
		received_prior = NoOfRTPPacketsRcvd;
		lost_interval = expected_interval - received_interval;
		// Zero expected avoids dividing by zero, and duplicates that make loss negative report 0.
		// Example: 5 lost of 20 gives (5<<8)/20 = 64, i.e. 0.25 with 8 fractional bits.
		if( expected_interval == 0 || lost_interval <= 0) fraction = 0;
		else fraction = (lost_interval << 8) / expected_interval;

		//* DLSR 
		// the time since the last SR, scaled by 1/65536
		dlsr = (Session.CurrentTime() - TimeofLastSRRcvd )/65536;

		return 0;
	}


	/*
	* Description:  Update sequence numbers
	* return: None
	*/
	public void updateSeq( long max_seq )
	{
		//* the first time that this source appears
		if( this.max_seq == 0 )
			this.max_seq = max_seq;
		else
		{
			// calculate the wrap count
			if ( this.max_seq - max_seq > .5*WRAPMAX ) 
				this.cycles += WRAPMAX;
				// Runs whether or not a wrap is detected; only the cycles increment depends on the
				// check.
				this.max_seq = max_seq;
		}
	}


	/*
	* Description: Fetch the highest received RTP sequence number
	*/
	public long getExtendedMax()
	{
		return( cycles + max_seq );
	}



}
