package tallatro.xslprofiler;

import tallatro.hirestime.TimeSource;
import tallatro.xslprofiler.model.ProfilingData;

import java.io.File;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * The XSLProfilerAdaptor interface provides operations for configuring and running the
 * profiling.
 * 
 */
public interface XSLProfilerAdaptor {

    /**
     * Run the profiler on the input of a source document, a stylesheet, and an
     * output stream. The stylesheet is given a parameter, values are tracked
     * directly detected writes.
     * 
     * @param sourceFile
     *            The source document input file.
     * @param stylesheetFile
     *            The stylesheet file.
     * @param outStream
     *            The output output stream
     * @param eventList
     *            A list of ProfilingEvent objects for recording events
     * @param iterations
     *            Number of sequentially executions
     * @param timeSource
     *            The timesource for measuring times.
     * @param parameters
     *            stylesheet parameters of the transformation
     * @param configuration
     *            The configuration values.
     * @throws ProfilerException
     *             Generic profiling failure.
     * @throws InterruptedException
     *             A thread join of the profiler pumping transformation output
     *             was interrupted.
     */
    void runWithParameters(File sourceFile, File stylesheetFile,
            Writer outStream, List eventList, int iterations,
            TimeSource timeSource, Map parameters, Map configuration)
            throws ProfilerException, InterruptedException;

    /**
     * Run the profiler on a source document, a stylesheet, and an output
     * stream. The stylesheet is given no parameter, values are tracked directly
     * detected writes.
     * 
     * @param sourceFile
     *            The source document input file.
     * @param stylesheetFile
     *            The stylesheet file.
     * @param outStream
     *            The output stream
     * @param eventList
     *            The list of events of the fine granular detailed profile
     * @param iterations
     *            number of consecutive transform executions
     * @param timeSource
     *            the timesource used for measurements
     * @throws ProfilerException
     *             Generic profiling failure.
     * @throws InterruptedException
     *             A thread join of the profiler pumping transformation output
     *             was interrupted.
     */
    void runProfile(File sourceFile, File stylesheetFile, Writer outStream,
            List eventList, int iterations, TimeSource timeSource)
            throws ProfilerException, InterruptedException;

    /**
     * Reset the profiler.
     */
    void reset();

    /**
     * Write the profiling report.
     * 
     * @param data
     *            a data set representing a template dump of the profile data.
     * @param runCount
     *            the number of runs in the List data
     * @param precision
     *            the time unit of the time source, such as TimeFormat.MICROSECOND
     * @throws ProfileWriteException
     */
    void report(ProfilingData data, int runCount, int precision)
            throws ProfileWriteException;

    /**
     * Get the current options for profiling.
     * 
     * @return Current profiling options.
     */
    Map getOptions();

    /**
     * Return the name of this profiler.
     * 
     * @return Name of this profiler implementation
     */
    String getName();
    
    /**
     * Run a test transformation to check that the profiler works.
     * 
     * @throws ProfilerException
     *             The test transformation failed.
     */
    void runSelfTest() throws ProfilerException;
}
