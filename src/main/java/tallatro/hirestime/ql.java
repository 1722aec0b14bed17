package tallatro.hirestime;

/** Implements TimeSource to access a millisecond resulution clock */
public class ql implements TimeSource {

	/** returns the unit of time for timer
	 * @return	Milliseconds
	 */
	public int getTimeUnit() {
		return TimeFormat.MILLISECOND;
	}

	/** returns TimeStamp for current time
	 * @return TimeStamp
	 */
	public TimeStamp getTimeStamp() {
		long millisTime = System.currentTimeMillis();
		return new TimeStamp(millisTime/1000,millisTime%1000);
	}

	/** do nothing, this timer is a pure Java class	*/
	public void setLibPath(String lp, String sep) {
		return;
	}
	
}
