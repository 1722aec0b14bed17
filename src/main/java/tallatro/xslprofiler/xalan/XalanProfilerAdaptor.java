package tallatro.xslprofiler.xalan;

import tallatro.hirestime.TimeSource;
import tallatro.xslprofiler.FeatureUnavailableException;
import tallatro.xslprofiler.XSLProfilerAdaptor;
import tallatro.xslprofiler.model.TopLevelItem;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.ProfileWriteException;
import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.util.EventTreeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xalan.trace.TraceManager;
import org.apache.xalan.transformer.TransformerImpl;

/**
 * XSLProfilerAdaptor implementation for the Xalan XSLT processor.
 */

public class XalanProfilerAdaptor implements XSLProfilerAdaptor {

    private TransformerFactory factory = null;
    private volatile Thread workerThread = null;

    public XalanProfilerAdaptor() {
	factory = new org.apache.xalan.processor.TransformerFactoryImpl();
    }

    /**
     Get features of the profiler. This feature is not implemeted.
     
     @return features of the profiler
     
     @throws FeatureUnavailableException feature unavailable
     */
    public Map getOptions() {
	throw new FeatureUnavailableException("Features are not available!");
    }
    
    /**
     Stop profiling by interrupting the thread that runs the profiler.
     */
    public void reset() {
	if (workerThread != null)
	    workerThread.interrupt();
    }

    /**
       Run the profiler. The function is used to let the profiler collect data for profiling and 
       fill the profilingList.
       
       @param xmlFile file that contains the xml data to process
       @param xslFile file that contains the stylesheet
       @param writer data written by the transformation engine
       @param profilingList data needed for the report
       @param runs the number of runs to perform
       @param timeSource source for timeStamps
       
       @throws ProfilerException exception building the transformer object
       @throws InterruptedException the run stopped before finishing all runs
    */
    public void runProfile(File xmlFile, File xslFile, Writer writer, 
			  List profilingList, int runs, TimeSource timeSource) 
	throws ProfilerException, InterruptedException  {
	runWithParameters(xmlFile, xslFile, writer, profilingList, runs, timeSource, null, null);
    }

    /**
       Run the profiler. The function is used to let the profiler collect data for profiling and 
       fill the profilingList.
       
       @param xmlFile file that contains the xml data to process
       @param xslFile file that contains the stylesheet
       @param writer data written by the transformation engine
       @param profilingList data needed for the report
       @param runs the number of runs to perform
       @param timeSource source for timeStamps
       @param params a map of parametername to java Objects that must be set in the stylesheet before profiling
       @param otherParams not used
       
       @throws ProfilerException exception building the transformer object
       @throws InterruptedException the run stopped before finishing all runs
    */
    public void runWithParameters(File xmlFile, File xslFile, Writer writer, 
			  List profilingList, int runs, TimeSource timeSource, Map params, Map otherParams) 
	throws ProfilerException, InterruptedException  {
	workerThread = Thread.currentThread();
	if (profilingList == null) {
	    throw new ProfilerException("profilingList is null");
	}
	StyleTraceListener listener = new StyleTraceListener(timeSource, profilingList);
	
	StreamSource xmlSource = new StreamSource(xmlFile);
	StreamSource xslSource = new StreamSource(xslFile);

	Templates templates = null;
	try {
	    templates = factory.newTemplates(xslSource);
	} catch (TransformerConfigurationException e) {
	    throw new ProfilerException("cannot create templates", e);
	}
	Transformer transformer = null;

	try {
	    transformer = templates.newTransformer();
	} catch (TransformerConfigurationException e) {
	    throw new ProfilerException("cannot create transformer instance", e);
	}
	
	// set params in stylesheet
	if (params != null) {
	    for (Iterator i = params.keySet().iterator(); i.hasNext(); ) {
		String key = (String)i.next();
		transformer.setParameter(key, params.get(key));
	    }
	}
	// do the transformation
	if (!(transformer instanceof TransformerImpl)) {
	    throw new ProfilerException("not an instance of TransformerImpl");
	}
	TransformerImpl transformerImpl = (TransformerImpl)transformer;
			
	TraceManager traceManager = transformerImpl.getTraceManager();
	try {
	    traceManager.addTraceListener(listener);
	} catch (TooManyListenersException e) {
	    throw new ProfilerException("cannot add listener", e);
	}

	StreamResult result = new StreamResult(writer);
	profilingList.add(new ProfileItem(timeSource.getTimeStamp(), "START", ProfilingEvent.START_KIND));
	profilingList.add(new ProfileItem(timeSource.getTimeStamp(), "PROCESS", ProfilingEvent.BEGIN_TRANSFORMATION_KIND));
	boolean interrupted = false;
	int i = 0;
	for (i = 0; i<runs; i++) { 
	    if (Thread.currentThread().isInterrupted()) {
		interrupted = true;
		break;
	    }
	    listener.setCurrentRun(i);
	    profilingList.add(new TopLevelItem(timeSource.getTimeStamp(), 
					       "RUN_" + i, ProfilingEvent.BEGIN_RUN_KIND, i));

	    try {
		transformer.transform(xmlSource, result);
	    } catch (TransformerException e) {
		throw new ProfilerException("cannot run transformation", e);
	    }
	    listener.flushStack();
	    profilingList.add(new TopLevelItem(timeSource.getTimeStamp(), 
					       "RUN_" + i, ProfilingEvent.RUN_KIND, i));

	}

	profilingList.add(new ProfileItem(timeSource.getTimeStamp(), "PROCESS", ProfilingEvent.TRANSFORMATION_KIND));
	if (interrupted) {
	    throw new InterruptedException("Transformation stopped at run " + i);
	}
    }

    /**
       Warm up the profiler engine by running a dummy transformation.
    */
    public void runSelfTest() throws ProfilerException {
	System.currentTimeMillis();
	
	StringReader reader = new StringReader("<?xml version=\"1.0\"?><root></root>");
	
	StreamSource source = new StreamSource(reader);
	Transformer transformer = null;
			
	try {
	    transformer = factory.newTransformer();
	} catch (TransformerConfigurationException e) {
	    throw new ProfilerException("cannot create dummy transformer instance", e);
	}
	
	StreamResult result = new StreamResult(new ByteArrayOutputStream());
	try {
	    transformer.transform(source, result);
	} catch (TransformerException e) {
	    throw new ProfilerException("cannot run dummy transformation", e);
	}
    }

    /** 
	Build the report produced by the profiler. The profiling data collected must
	be available in its argument.
	@param runCount the number of runs the report should cover.
	@param precision the time unit of the time stamps.
	
    */
    public void report(ProfilingData profilingData, 
			    int runCount, int precision) throws ProfileWriteException {
	EventTreeBuilder.buildEventTree(profilingData, runCount, precision, false, true);
    }


    /**
     * get profiler version 
     */
    public String getName() {
	return org.apache.xalan.Version.getVersion();

    }


}
