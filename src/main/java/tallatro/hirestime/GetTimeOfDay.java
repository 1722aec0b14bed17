package tallatro.hirestime;

/**
 * Wrapper of the native gettimeofday function.
*/

public class GetTimeOfDay implements TimeSource {

	private long[] timeBuffer = new long[2];

	/** get time of day (calls native gettimeofday()) 
	 *  @return an array long[2]
	 *  longBuffer[0] represents seconds,
	 *  longBuffer[1] represents microseconds
	 */
 
	private native long[] getTime();

	/** returns the unit of time for this timer
	 *  @return Microseconds
	 */
	public int getTimeUnit() {
		return TimeFormat.MICROSECOND;
	}

	/** return current TimeStamp
	 *  @return current time (tallatro.hirestime.TimeStamp)
	 */
	public TimeStamp getTimeStamp() {
		long[] time = getTime();
		return new TimeStamp(time[0], time[1]);
	}

	/** try to load GetTimeOfDay library 
	 * @param libPath the path to look for the library
	 * @param sep the file separator placed between libPath and the library file name
	*/
	public void setLibPath(String libPath, String sep) {
		try {
			System.load(libPath + sep + "libGetTimeOfDay.so");
		} catch (UnsatisfiedLinkError err) {
			try {
				System.load(libPath + sep + "libGetTimeOfDay.dll");
			} catch (java.lang.UnsatisfiedLinkError le) {
				System.err.println("Look for libGetTimeOfDay in library paths...");
				System.loadLibrary("GetTimeOfDay");
			}
		}
	}

}
