/*
 * Receives Saxon's trace callbacks during a transformation and turns each stylesheet-node enter
 * and leave into a timestamped NodeItem appended to a shared list. The list and clock are the ones
 * the adaptor uses for its run markers, so node events fall between each run's begin and end items
 * in time order. The other callbacks record nothing.
 */
package tallatro.xslprofiler.saxon;

import com.icl.saxon.Context;
import com.icl.saxon.NodeHandler;
import com.icl.saxon.om.NodeInfo;
import com.icl.saxon.trace.TraceListener;

import tallatro.hirestime.TimeSource;
import tallatro.xslprofiler.model.NodeItem;
import tallatro.xslprofiler.model.ProfilingEvent;

import java.util.List;

import javax.xml.transform.SourceLocator;

import org.w3c.dom.Node;

/**
 * This class implements the Saxon-internal tracing interface
 */

public class TraceCollector implements TraceListener
{

    private TimeSource clock;
    private List entries;
    private int runIndex = 0;

    public TraceCollector(TimeSource clock, List entries)
    {
        this.clock = clock;
        this.entries = entries;
    }

    public void setRunIndex(int runIndex)
    {
        this.runIndex = runIndex;
    }

    public void open()
    {
    }

    public void close()
    {}

    public void toplevel(NodeInfo nodeInfo)
    {}

    public void enterSource(NodeHandler nodeHandler, Context context)
    {}

    public void leaveSource(NodeHandler nodeHandler, Context context)
    {}

    public void enter(NodeInfo nodeInfo, Context context)
    {
        // The name joins the node's generated id and hash code, so the enter and leave events for
        // one node carry the same name and can be paired later.
        String funcName = ProfilingEvent.STYLE_PREFIX + nodeInfo.generateId() + "_" + nodeInfo.hashCode();

        // The node is cast to both Node and SourceLocator; a node implementing neither would fail
        // here with a ClassCastException.
        NodeItem entry = new NodeItem(clock.getTimeStamp(),
                funcName,
                ProfilingEvent.ENTER_KIND,
                (Node) nodeInfo,
                (SourceLocator) nodeInfo);
        entries.add(entry);
    }

    public void leave(NodeInfo nodeInfo, Context context)
    {
        String funcName = ProfilingEvent.STYLE_PREFIX + nodeInfo.generateId() + "_" + nodeInfo.hashCode();

        NodeItem entry = new NodeItem(clock.getTimeStamp(),
                funcName,
                ProfilingEvent.LEAVE_KIND,
                (Node) nodeInfo,
                (SourceLocator) nodeInfo);
        entries.add(entry);
    }

    public void setEntries(List entries)
    {
        this.entries = entries;
    }

    public List getEntries()
    {
        return entries;
    }


    public void setClock(TimeSource clock)
    {
        this.clock = clock;
    }

    public TimeSource getClock()
    {
        return this.clock;
    }

}
