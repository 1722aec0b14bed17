/*
 * Runs a stylesheet over an input file through the Saxon engine a given number of times and
 * records timed profiling events into a list supplied by the caller. runWithParameters attaches a
 * TraceCollector to the transformer factory, so each stylesheet node entered or left during a run
 * is appended to that same list. Those node events are interleaved with the START, PROCESS and
 * per-run markers added here. reset may be called from another thread: it interrupts the thread
 * inside runWithParameters, which checks the flag before each run.
 */
package tallatro.xslprofiler.saxon;

import com.icl.saxon.ExtendedInputSource;
import com.icl.saxon.TransformerFactoryImpl;
import com.icl.saxon.Version;

import tallatro.hirestime.TimeSource;
import tallatro.xslprofiler.FeatureUnavailableException;
import tallatro.xslprofiler.XSLProfilerAdaptor;
import tallatro.xslprofiler.ProfileWriteException;
import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.model.TopLevelItem;
import tallatro.xslprofiler.util.EventTreeBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * This class provides a profiling adaptor for the Saxon XLST engine. It
 * implements the interface <code>XSLProfilerAdaptor</code>.
 * @see tallatro.xslprofiler.XSLProfilerAdaptor
 */

public class SaxonProfilerAdaptor implements XSLProfilerAdaptor
{
    /**
     * One factory serves the adaptor's lifetime; each runWithParameters call sets its trace
     * listener and line numbering attributes again before building templates.
     */
    private TransformerFactory transformerFactory = null;
    /**
     * Volatile so that reset, when called from another thread, sees the thread most recently
     * stored by runWithParameters.
     */
    private volatile Thread profilingThread = null;

    public SaxonProfilerAdaptor()
    {

        transformerFactory = new TransformerFactoryImpl();

    }

    public Map getOptions()
    {
        // Always throws; this adaptor offers no options.
        throw new FeatureUnavailableException("Features are not available!");
    }

    public void reset()
    {

        // Does nothing before any profile has started. The loop in runWithParameters checks the
        // flag only before starting each run.
        if (profilingThread != null)
            profilingThread.interrupt();

    }

    public void runProfile(File input, File stylesheet, Writer writer, List profilingList, int runs, TimeSource clock)
            throws ProfilerException, InterruptedException
    {

        // Runs with no stylesheet parameters and no namespace map.
        runWithParameters(input, stylesheet, writer, profilingList, runs, clock, null, null);

    }

    public void runWithParameters(File input,
                                      File stylesheet,
                                      Writer writer,
                                      List profilingList,
                                      int runs,
                                      TimeSource clock,
                                      Map parameters,
                                      Map namespaceMap) throws ProfilerException, InterruptedException
    {

        // Stored first so that a reset from another thread can interrupt this call.
        profilingThread = Thread.currentThread();

        if (profilingList == null)
            throw new ProfilerException("profilingList is null");


        // The collector appends to the same list as the run markers below, so node events land
        // between each run's BEGIN_RUN and RUN items in time order.
        TraceCollector listener = new TraceCollector(clock, profilingList);

        //switch on the TraceListener and line number listener

        transformerFactory.setAttribute("http://icl.com/saxon/feature/traceListener", listener);
        // Both features are set before newTemplates so they apply to the templates and transformer
        // built next. Line numbering lets the stylesheet nodes handed to the collector report a
        // line and column.
        transformerFactory.setAttribute("http://icl.com/saxon/feature/linenumbering", Boolean.TRUE);

        StreamSource xmlSource = new StreamSource(input);

        ExtendedInputSource xslSource = new ExtendedInputSource(stylesheet);

        SAXSource saxSource = new SAXSource(xslSource);

        Templates templates;

        try
        {
            templates = transformerFactory.newTemplates(saxSource);
        }
        catch (TransformerConfigurationException e)
        {
            throw new ProfilerException("cannot create templates", e);
        }

        Transformer transformer;

        try
        {
            transformer = templates.newTransformer();
        }
        catch (TransformerConfigurationException e)
        {
            throw new ProfilerException("cannot create transformer instance", e);
        }

        //set parameters, if set

        if (parameters != null)
        {

            Iterator keys = parameters.keySet().iterator();

            while (keys.hasNext())
            {
                String key = (String) keys.next();
                // Keys must be Strings; any other key type fails this cast with a
                // ClassCastException.
                transformer.setParameter(key, parameters.get(key));
            }
        }

        // The same source and result are reused for every run, so each run writes its output to
        // the same writer.
        StreamResult result = new StreamResult(writer);

        //start profile 
        profilingList.add(new ProfileItem(clock.getTimeStamp(), "START", ProfilingEvent.START_KIND));
        // START and the opening PROCESS item are stamped once before the first run; the PROCESS
        // item added after the loop closes the latter.
        profilingList.add(new ProfileItem(clock.getTimeStamp(), "PROCESS", ProfilingEvent.BEGIN_TRANSFORMATION_KIND));

        int run = 0;
        boolean stopped = false;

        // With runs of zero or less the body never executes, and the list gains only START and the
        // two PROCESS items.
        for (run = 0; run < runs; run++)
        {

            // isInterrupted does not clear the flag, so it is still set when the exception below
            // is thrown. Example: runs is 5 and reset arrives during run 2; run 2 completes, the
            // check sees the flag at run 3, and the message reads "stopped at run 3".
            if (Thread.currentThread().isInterrupted())
            {
                stopped = true;
                break;
            }

            //set the run index
            listener.setRunIndex(run);

            profilingList.add(new TopLevelItem(clock.getTimeStamp(),
                    "RUN_" + run,
                    ProfilingEvent.BEGIN_RUN_KIND,
                    run));
            try
            {
                transformer.transform(xmlSource, result);
            }
            catch (TransformerException e)
            {
                // A failing run leaves its BEGIN_RUN item unmatched and no closing PROCESS item in
                // the list.
                throw new ProfilerException("cannot run transformation", e);
            }

            profilingList.add(new TopLevelItem(clock.getTimeStamp(), "RUN_" + run, ProfilingEvent.RUN_KIND, run));

        }


        // Added on an interrupted exit too, so the opening PROCESS item is closed before the
        // InterruptedException is thrown.
        profilingList.add(new ProfileItem(clock.getTimeStamp(), "PROCESS", ProfilingEvent.TRANSFORMATION_KIND));

        if (stopped)
        {
            throw new InterruptedException("Transformation stopped at run " + run);
        }


    }


    public void runSelfTest() throws ProfilerException
    {

        System.currentTimeMillis();

        StringReader reader = new StringReader("<?xml version=\"1.0\"?><root></root>");

        StreamSource source = new StreamSource(reader);

        Transformer transformer;

        try
        {
            // With no stylesheet, JAXP yields an identity transformer. This only checks that the
            // engine can parse and serialise a document, and the bytes written are discarded.
            transformer = transformerFactory.newTransformer();
        }
        catch (TransformerConfigurationException e)
        {
            throw new ProfilerException("cannot create dummy transformer instance", e);
        }


        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(bao);

        try
        {
            transformer.transform(source, result);
        }
        catch (TransformerException e)
        {
            throw new ProfilerException("cannot run dummy transformation", e);
        }


    }

    /**
     * Delegates to EventTreeBuilder to build the call tree from the recorded events; no output is
     * written in this method.
     */
    public void report(ProfilingData profile, int runCount, int precision) throws ProfileWriteException
    {

        //build up call tree and some other minor things
        EventTreeBuilder.buildEventTree(profile, runCount, precision, true, false);

    }


    public String getName()
    {
        // Both parts come from Saxon's Version class, giving the product name, " V" and the
        // version.
        return Version.getProductName() + " V" + Version.getVersion();
    }

}
