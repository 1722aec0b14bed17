/*
 * Event kind codes, event id prefixes and the accessors shared by every profiled event.
 */
package tallatro.xslprofiler.model;

import tallatro.hirestime.TimeStamp;

import javax.xml.transform.SourceLocator;

public interface ProfilingEvent {
	/**
	 * These values overlap ElementKinds numerically (0 to 7 and 99), so an int kind has to be read
	 * together with the accessor it came from: getKind here, or getDescriptor().getKind().
	 */
	public static int BEGIN_TRANSFORMATION_KIND = 0;
	public static int TRANSFORMATION_KIND = 1;
	public static int BEGIN_RUN_KIND = 2;
	public static int RUN_KIND = 3;
	public static int ENTER_KIND = 4;
	public static int LEAVE_KIND = 5;
	public static int WRITE_KIND = 6;
	public static int SELECT_KIND = 7;
	public static int UNKNOWN_KIND = 99;
	public static int START_KIND = 100;
	
	public static String STYLE_PREFIX = "STYLE_";
	public static String WRITE_PREFIX = "WRITE_";
	public static String SEL_PREFIX = "SEL_";
	
	public SourceLocator getSourceLocator();
	public int getKind();
	public String getEventId();
	public EventDescriptor getDescriptor();
	public TimeStamp getTimer();
}
