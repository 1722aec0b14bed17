package tallatro.hirestime;

/** Time stamp class, containing time info in seconds and fraction. */
public class TimeStamp {

	private long seconds = 0;
	private long fraction = 0;

	/** Constructor. */
	public TimeStamp(long sec, long frac) {
		seconds = sec;
		fraction = frac;
	}

	/** Get the seconds part of this time stamp. 
  	 *  @return seconds
         */
	public long getSeconds() {
		return seconds;
	}

	/** Get the fraction part of this time stamp.
 	 *  @return fraction
	 */
	public long getFraction() {
		return fraction;
	}

	/** @return string representation of this object.*/
	public String toString() {
		return seconds + " " + fraction;
	}

}
