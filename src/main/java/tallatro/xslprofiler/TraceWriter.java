/*
 * Serves as a Writer in which each write call may be forwarded to a buffered output stream and may
 * be recorded as a TextItem appended to a shared event list. Each recorded item carries a
 * timestamp from the TimeSource. The two flags are fixed at construction, and setEvents and
 * setTimeSource only swap the list and clock used by later writes.
 */
package tallatro.xslprofiler;

import tallatro.hirestime.TimeSource;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.model.TextItem;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

/**
 * Trace writer for tracing writes.
 */
public class TraceWriter extends Writer {

    /**
     * Timer used to timestamp the act of writing a text patch.
     */
    private TimeSource timeSource = null;

    /**
     * A list of events.
     */
    private List events = null;

    /**
     * A buffered character stream writer.
     */
    private BufferedWriter writer = null;

    /**
     * Number of write operations.
     */
    private int writeCount = 0;

    /**
     * A flag controlling the forwarding of the PrintWriter operations to a
     * standard BufferedWriter.
     */
    private boolean forwardOutput = false;

    /**
     * A flag controlling the recording of the events.
     */
    private boolean recordEvents = true;

    /**
     * Creates a trace writer with output forwarding.
     * 
     * @param outStream
     *            output stream used for output forwarding
     * @param timeSource
     *            time source used to time events
     * @param events
     *            List of events
     * @param forwardOutput
     *            enables output forwarding
     * @param recordEvents
     *            enables event recording
     */
     public TraceWriter(OutputStream outStream, TimeSource timeSource,
     List events, boolean forwardOutput, boolean recordEvents) {
     this.forwardOutput = forwardOutput;
     // Without a stream there is nowhere to forward to, so forwarding is switched off regardless
     // of the flag and writer stays null.
     if (outStream == null) {
     this.forwardOutput = false;
     }
     this.recordEvents = recordEvents;
     if (this.forwardOutput) {
     // Output passes through a BufferedWriter into a PrintWriter on the stream, so forwarded text
     // may stay buffered until flush, close or a full buffer.
     this.writer = new BufferedWriter(new PrintWriter(outStream));
     }
     setEvents(events);
     setTimeSource(timeSource);
     }

    /**
     * Return the controlling time source object.
     * 
     * @return Time source object.
     */
    public TimeSource getTimeSource() {
        return timeSource;
    }

    /**
     * Set the time source controlling the writer.
     * 
     * @param timeSource
     *            Time source object.
     */
    public void setTimeSource(TimeSource timeSource) {
        this.timeSource = timeSource;
    }

    /**
     * Set the event list.
     * 
     * @param events
     *            List of profiler events.
     */
    public void setEvents(List events) {
        this.events = events;
    }

    /**
     * Get the list of profiler events.
     * 
     * @return List of profiler events.
     */
    public List getEvents() {
        return events;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.io.Writer#write(char[], int, int)
     */
    public void write(char[] cbuf, int off, int len) throws IOException {
        if (forwardOutput) {
            writer.write(cbuf, off, len);
        }
        // The counter rises on every call, recorded or not, so with recording on the items are
        // named WRITE_1, WRITE_2 and so on in call order.
        writeCount++;
        String name = ProfilingEvent.WRITE_PREFIX + writeCount;
        if (recordEvents) {
            TextItem ti = new TextItem(timeSource.getTimeStamp(), name,
                    ProfilingEvent.WRITE_KIND, cbuf, off, len);
            events.add(ti);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.Writer#flush()
     */
    public void flush() throws IOException {
        if (forwardOutput) {
            writer.flush();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.Writer#close()
     */
    public void close() throws IOException {
        if (forwardOutput) {
            // A final line separator is written before closing, and closing the BufferedWriter
            // also closes the wrapped stream.
            writer.newLine();
            writer.close();
        }
    }
}
