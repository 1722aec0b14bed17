package tallatro.hirestime;

/** Time unit constants and their names */
public class TimeFormat {

	public static final int UNKNOWN = -20;
	public static final int CPU_TICKS = -10;	
	public static final int HOUR = -1;
	public static final int MINUTE = 0;
	public static final int SECOND = 1;
	public static final int MILLISECOND = 3;
	public static final int MICROSECOND = 6;
	public static final int NANOSECOND = 9;

	/** Get description of the unit for specified time resolution 
	 *  @param resolution an integer specifying the time resolution
	 *  return String name of resolution 
	 */
	public static String getUnitName(int resolution) {
		switch(resolution) {
			case CPU_TICKS :	
				return "CPU Ticks";
			case HOUR :
				return "Hour";
			case MINUTE :
				return "Minute";	
			case SECOND :
				return "Second";		
			case MILLISECOND :
				return "Millisecond";
			case MICROSECOND :
				return "Microsecond";
			case NANOSECOND :
				return "Nanosecond";
			default :
				return "";
		}
	}
	
	/** Get abbreviated name of unit for specified time resolution 
	 *  @param resolution an integer specifying the time resolution
	 *  retrun String abbreviated name of resolution
	 */
	public static String getUnitAbbreviation(int resolution) {
		switch(resolution) {
			case CPU_TICKS :	
				return "cput.";
			case HOUR :
				return "h.";
			case MINUTE :
				return "min.";	
			case SECOND :
				return "sec.";		
			case MILLISECOND :
				return "mils.";
			case MICROSECOND :
				return "mics.";
			case NANOSECOND :
				return "ns.";
			default :
				return "";
		}
	}

}
