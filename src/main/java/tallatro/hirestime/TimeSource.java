package tallatro.hirestime;

public interface TimeSource {

	/** returns the unit of time for this timer */	
	public int getTimeUnit();

	/** return current TimeStamp */
	public TimeStamp getTimeStamp();

	/** set path for native library if necessary */
	public void setLibPath(String path, String sep);	
}
