package tallatro.hirestime;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

/** Creates the most-accurate TimeSource available on the running system
 *  This Class reads the config file named HiResTimeConfig.properties
 *  which is looked up through the system class loader.  
 */
public class HiResTimerFactory {

	private static HiResTimerFactory instance = null;
	private ArrayList timerClassNames = new ArrayList(); // string classnames
	private int timerIndex = 0;			// index of preferred timer
	private final String defaultClassName = "tallatro.hirestime.ql";	
  
	private HiResTimerFactory() {
		loadConfig();
	}

	/** return instance of this class */
	public static HiResTimerFactory getInstance() {
		if (instance == null) 
			instance = new HiResTimerFactory();
		return instance;
	}

	// find names of timer implementations for os and add them
	// to timerClassNames; the last entry is the preferred one		
	private void loadConfig() {
		
		// reset timerClassNames
		if (timerClassNames.size() != 0)
			timerClassNames.clear();
			
		// set default timer		
		timerClassNames.add(defaultClassName);
	
		// property file which holds list of hi-res timer implementations	
		Properties p = new Properties();
		InputStream pin;
		
		pin = ClassLoader.getSystemResourceAsStream(
			"tallatro/hirestime/HiResTimeConfig.properties");
		
		String osname = System.getProperty("os.name");
		if (osname.startsWith("Windows")) {
			osname = "Windows";
		}
			
		if (pin == null) {
			System.err.println("Warning(tallatro.hirestime.HiResTimeFactory): cannot load property file tallatro/hirestime/HiResTimeConfig.properties\n"
			   + "You'll get millisecond resulution only!");
		}
		else {
			try {
				p.load(pin);
			} catch (IOException e) {
				System.err.println("Warning(tallatro.hirestime.HiResTimeFactory): cannot load proprties for os " + osname
				+ " from  tallatro/hirestime/HiResTimeConfig.properties\n"
			   	+ "You'll get millisecond resulution only!");
			} finally {
				try {
					pin.close();
				} catch (IOException e) {
				}
			}
			// iterate through properties and fill out timerClassNames with 
			// time impl classes for this OS.
			// The default timer is first, the last one added is preferred.
			int i = 0;
			String impl = null;
			do {
				impl = p.getProperty(osname + "HiResTimeImpl" + i++);
				if (impl != null) 
					timerClassNames.add(impl);
			} while (impl != null);
		}
		timerIndex = timerClassNames.size()-1;
	}

	/** @return a best matching timer */
	public TimeSource createTimer(String libPath) {
		TimeSource timer = null;
		try {
			timer = (TimeSource) Class.forName(
			(String) timerClassNames.get(timerIndex)).newInstance();
			timer.setLibPath(libPath, System.getProperty("file.separator"));
		}
		catch (UnsatisfiedLinkError lerr) {
			System.err.println("No library libGetTimeOfDay available,");
			System.err.println("the time resolution is milliseconds.");
			timer = createFallbackTimer(libPath);
		}
		catch (ClassNotFoundException cex) {
			cex.printStackTrace(System.err);
		}
		catch (IllegalAccessException aex) {
			aex.printStackTrace(System.err);
		}
		catch (InstantiationException iex) {
			iex.printStackTrace(System.err);
		}
		return timer;
	}

	/** return millisecond resolution timer.
	 *  this is a backup in case the other timers fail.
	 */
	public TimeSource createFallbackTimer(String libPath) {
		TimeSource timer = null;
		try {
			timer = (TimeSource) Class.forName(defaultClassName).newInstance();
			timer.setLibPath(libPath, System.getProperty("file.separator"));
		}
		catch (ClassNotFoundException cex) {
			cex.printStackTrace(System.err);
		}
		catch (IllegalAccessException aex) {
			aex.printStackTrace(System.err);
		}
		catch (InstantiationException iex) {
			iex.printStackTrace(System.err);
		}
		return timer;
	}

	/** return all existing timers */
	 public Collection getAllTimers() {
		ArrayList collectedTimers = new ArrayList();
		TimeSource timer = null;
		for (int i = 0; i < timerClassNames.size(); i++) {	
			try {
				timer = (TimeSource) ClassLoader.getSystemClassLoader()
				.loadClass((String) timerClassNames.get(i)).newInstance();
			} catch (ClassNotFoundException cex) {
				cex.printStackTrace(System.err);
			} catch (IllegalAccessException aex) {
				aex.printStackTrace(System.err);
			} catch (InstantiationException iex) {
				iex.printStackTrace(System.err);
			}
			if (timer != null)
				collectedTimers.add(timer);
			timer = null;
		}
		return collectedTimers;
	}

}
