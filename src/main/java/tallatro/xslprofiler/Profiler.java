/*
 * Drives one profiling run of an XSLT transformation: the caller builds it with input and output
 * files, a processor name and a stream for trace output, sets options, then calls run. run
 * resolves a time source (from the class path via findLibraryPath when none was set) and a
 * processor adaptor by name, and keeps both in fields for later runs. It hands the adaptor a
 * TraceWriter that shares the item collection of a fresh ProfilingData. The adaptor then reports
 * into that ProfilingData, which getResult returns, and cancel forwards to the adaptor once one
 * exists.
 */
package tallatro.xslprofiler;

import tallatro.hirestime.HiResTimerFactory;
import tallatro.hirestime.TimeFormat;
import tallatro.hirestime.TimeSource;
import tallatro.util.StringUtils;
import tallatro.xslprofiler.model.ProfilingData;

import java.io.File;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Profiler
{

	private boolean verbose = false;

	private int	iterations = 1;

	/**
	 * Returned by getTimeUnit only until a time source has been set or created by run.
	 */
	private int	defaultTimeUnit = TimeFormat.UNKNOWN;

	private TimeSource timeClass = null;

	private HiResTimerFactory timeClassRegistry = HiResTimerFactory.getInstance();

	private File inputFile = null;

	private File outputFile = null;

	private String processorName = null;

	private OutputStream outputStream = null;

	/**
	 * Passed unchanged to the processor adaptor on every run, together with parameters; both stay
	 * null unless set.
	 */
	private HashMap	profileMap = null;

	private Map parameters = null;

	private ProfilingData result = null;

	private boolean includeDetails = false;

	private boolean includeHeader = true;

	/**
	 * Created by the first run and kept for later runs and for cancel.
	 */
	private XSLProfilerAdaptor processor = null;

	private ProcessorAdaptorFactory processorRegistry =
	  ProcessorAdaptorFactory.getInstance();

	public Profiler (File inputFile, File outputFile,
	  String processorName, OutputStream outputStream)
	{
		this.inputFile = inputFile;
		this.outputFile = outputFile;
		this.processorName = processorName;
		this.outputStream = outputStream;
	}

	/**
	 * Wraps both names in File objects, so a null name makes the File constructor throw
	 * NullPointerException before the null checks in run are reached.
	 */
	public Profiler (String inputFile, String outputFile,
	  String processorName, OutputStream outputStream)
	{
		this (new File (inputFile), new File (outputFile),
		  processorName, outputStream);
	}

	public String getProcessorName ()
	{
		return (processorName);
	}

	public OutputStream getOutputStream ()
	{
		return (outputStream);
	}

	public void setProfileMap (HashMap profileMap)
	{
		this.profileMap = profileMap;
	}

	public HashMap getProfileMap ()
	{
		return (profileMap);
	}

	public void setParameters (Map parameters)
	{
		this.parameters = parameters;
	}

	public Map getParameters ()
	{
		return (parameters);
	}

	public File getInputFile ()
	{
		return (inputFile);
	}

	public File getOutputFile ()
	{
		return (outputFile);
	}

	public Collection getTimeClasses ()
	{
		return (timeClassRegistry.getAllTimers ());
	}

	public void setTimeClass (TimeSource timeClass)
	{
		this.timeClass = timeClass;
	}

	public int getTimeUnit ()
	{
		if (timeClass != null)
			return (timeClass.getTimeUnit ());
		else
			return (defaultTimeUnit);
	}

	public ProfilingData getResult ()
	{
		return (result);
	}

	public void run ()
	  throws ProfilerException, InterruptedException
	{
		// A new ProfilingData is made even when the checks below fail, so after run is called
		// again getResult never returns data from an earlier run.
		result = new ProfilingData ();

		// Zero iterations is handled like missing files and ends in the same exception; negative
		// counts pass this check.
		if (inputFile != null && outputFile != null && iterations != 0)
		{
			if (timeClass == null)
			{
				// Only when the caller supplied no time source; run throws if the class path
				// yields no usable one.
				timeClass = timeClassRegistry.createTimer (findLibraryPath ());

				if (timeClass == null)
					throw new ProfilerException ("cannot determine time class");
			}

			if (processor == null)
			{
				try
				{
					processor = processorRegistry.getAdaptor (processorName);
				}
				catch (AdaptorException ex)
				{
					throw new ProfilerException ("processor is not supported "
					  + "or not in classpath", ex);
				}
			}

			if (verbose)
				System.err.println ("xslt processor: " + processor.getName ());

			// The writer and the adaptor receive the same item collection, so the trace written to
			// the stream and the report below describe the same items.
			TraceWriter writer = new TraceWriter (outputStream, timeClass,
			  result.getItems (), includeDetails, includeHeader);

			processor.runWithParameters (inputFile, outputFile, writer,
			  result.getItems (), iterations, timeClass, parameters,
			  profileMap);

			try
			{
				// Must follow runWithParameters, because it evaluates the items that step filled;
				// the unit comes from the time source actually used.
				processor.report (result, iterations, timeClass.getTimeUnit ());
			}
			catch (ProfileWriteException ex)
			{
				throw new ProfilerException ("problems when evaluating " +
				  "profiling list", ex);
			}
		}
		else
			throw new ProfilerException ("no input files given");
	}

	public void cancel ()
	{
		if (processor != null)
			processor.reset ();
	}

	public void setIterations (int iterations)
	{
		this.iterations = iterations;
	}

	public int getIterations ()
	{
		return (iterations);
	}

	public void setIncludeDetails (boolean includeDetails)
	{
		this.includeDetails = includeDetails;
	}

	public void setIncludeHeader (boolean includeHeader)
	{
		this.includeHeader = includeHeader;
	}

	public void setVerbose (boolean verbose)
	{
		this.verbose = verbose;
	}

	/**
	 * Builds a platform directory from the first class path entry that contains either the jar
	 * name or the xslprofiler classes directory, and returns null when no entry matches. For
	 * example, entry C:\tools\catchXSL.jar with os.name Windows XP and os.arch x86 gives
	 * C:\tools\windows_x86, and entry /home/u/xslprofiler/classes with os.name Linux and os.arch
	 * i386 gives /home/u/xslprofiler/lib/linux_x86.
	 */
	private String findLibraryPath ()
	{
		String libraryPath = null;

		String classPath = System.getProperty ("java.class.path");

		if (verbose)
			System.err.println ("CLASSPATH: " + classPath);

		String osName = System.getProperty ("os.name").toLowerCase ();

		if (verbose)
			System.err.println ("os.name: " + osName);

		String osArch = System.getProperty ("os.arch").toLowerCase ();

		if (verbose)
			System.err.println ("os.arch: " + osArch);

		// All Windows versions collapse to one name, and any architecture ending in 86 becomes
		// _x86; other values are used as they are, lowercased.
		if (osName.startsWith ("windows"))
			osName = "windows";

		if (osArch.endsWith ("86"))
			osArch = "_x86";

		String fileSeparator = System.getProperty ("file.separator");
		String pathSeperator = System.getProperty ("path.separator");

		String[] classPathEntries =
		  StringUtils.tokenizeIntoArray (classPath, pathSeperator);

		for (int index = 0; index < classPathEntries.length; index++)
		{
			int jarIndex = classPathEntries[index].indexOf ("catchXSL.jar");
			int libIndex = classPathEntries[index].
			  indexOf ("xslprofiler" + fileSeparator + "classes");

			// Within one entry the jar test is checked first, and the loop stops at the first
			// matching entry.
			if (jarIndex > -1)
			{
				libraryPath = classPathEntries[index].substring (0, jarIndex) +
				  osName + osArch;

				break;
			}
			else if (libIndex > -1)
			{
				libraryPath = classPathEntries[index].substring (0, libIndex +
				  "xslprofiler".length () ) + fileSeparator + "lib" +
				  fileSeparator + osName + osArch;

				break;
			}
		}

		return (libraryPath);
	}

}
