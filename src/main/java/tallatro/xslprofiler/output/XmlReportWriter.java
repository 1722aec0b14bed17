/*
 * Writes a ProfilingData set as a UTF-8 xml document under a profile root carrying the processor,
 * time unit and file names. The runs are the children of the end-processing item, in order. Each
 * selected run becomes a run element, and the average becomes an average element. In call-tree
 * mode the run item writes its own subtree; in template mode every registered template writes
 * itself. ReportOptions carries the writer, the fixed value list, the run index and the reference
 * time down to those items. It is used like TextReportWriter: construct it, set the selections and
 * source info, then call write.
 */
package tallatro.xslprofiler.output;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.model.TemplateRegistry;
import tallatro.xslprofiler.util.ColumnSelection;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * Writes the profile as xml: the template registry and the call tree, each
 * for the selected runs and the average. The items write themselves.
 */
public class XmlReportWriter {

    /**
     * The value names offered to every item; since each ReportOptions gets this same list,
     * isEnabled is true for exactly these seven keys.
     */
    private static final Collection VALUES = Arrays.asList(new String[] { "run-time", "part-of-run",
            "own-time", "net-time", "calls", "avg-per-call", "sourcelocator" });

    private ProfilingData data = null;
    private int timeUnit;
    private String processorName = null;
    private ColumnSelection templateOptions = null;
    private ColumnSelection treeOptions = null;
    private String source = null;
    private String stylesheet = null;
    private String resultFile = null;

    public XmlReportWriter(ProfilingData data, int timeUnit, String processorName) {
        this.data = data;
        this.timeUnit = timeUnit;
        this.processorName = processorName;
    }

    /** @param options the runs of the template section, null for none */
    public void setTemplateOptions(ColumnSelection options) {
        templateOptions = options;
    }

    /** @param options the runs of the call tree section, null for none */
    public void setTreeOptions(ColumnSelection options) {
        treeOptions = options;
    }

    public void setSourceInfo(String source, String stylesheet, String resultFile) {
        this.source = source;
        this.stylesheet = stylesheet;
        this.resultFile = resultFile;
    }

    public void write(OutputStream out) throws IOException, ProfilerException {
        // The declaration goes straight to the stream before XmlWriter exists, so it precedes the
        // newline that the first startElement writes.
        OutputStreamWriter stream = new OutputStreamWriter(out, "UTF-8");
        stream.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        XmlWriter writer = new XmlWriter(stream);
        writer.startElement("profile");
        writer.writeAttribute("processor", processorName);
        // The time unit is written as its raw int value, not as a unit name.
        writer.writeAttribute("time-unit", String.valueOf(timeUnit));
        writer.writeElement("source", source);
        writer.writeElement("stylesheet", stylesheet);
        if (resultFile != null) {
            writer.writeElement("result", resultFile);
        }
        // The children of this item are the runs in order, so child 0 is run 1.
        ProfileItem endProcessing = data.getEndProcessing();
        if (templateOptions != null) {
            writer.startElement("templates");
            writeRuns(writer, endProcessing, templateOptions, true);
            writer.endElement("templates");
        }
        if (treeOptions != null) {
            writer.startElement("tree");
            writeRuns(writer, endProcessing, treeOptions, false);
            writer.endElement("tree");
        }
        writer.endElement("profile");
        // flush adds a final newline and flushes the OutputStreamWriter; the stream is left open
        // for the caller.
        writer.flush();
    }

    /** Writes each selected run (counted from 1), then the average. */
    private void writeRuns(XmlWriter writer, ProfileItem endProcessing, ColumnSelection selection,
            boolean templates) throws IOException {
        Object[] runs = selection.getValues();
        for (int i = 0; runs != null && i < runs.length; i++) {
            // Run numbers count from 1 in the selection and in the number attribute, but from 0
            // for the child index and ReportOptions: run 3 reads child 2 and writes number="3".
            int runId = ((Integer) runs[i]).intValue() - 1;
            ProfileItem run = (ProfileItem) endProcessing.getChildAt(runId);
            writer.startElement("run");
            writer.writeAttribute("number", String.valueOf(runId + 1));
            // The run's end time is passed as the run time that counts as 100 % for the values
            // this run writes.
            writeRun(new ReportOptions(writer, VALUES, false, runId, run.getEndTime(), resultFile), run, templates);
            writer.endElement("run");
        }
        if (selection.isAverage()) {
            ProfileItem first = (ProfileItem) endProcessing.getChildAt(0);
            writer.startElement("average");
            // The average is written from the first run item with the average flag set, runId 0,
            // and that item's start time as the run time.
            writeRun(new ReportOptions(writer, VALUES, true, 0, first.getStartTime(), resultFile), first, templates);
            writer.endElement("average");
        }
    }

    private void writeRun(ReportOptions options, ProfileItem run, boolean templates) throws IOException {
        if (!templates) {
            // Call-tree mode: the run item writes itself, and through options.accept its children.
            options.accept(run);
            return;
        }
        TemplateRegistry registry = data.getTemplates();
        // Template mode: every registered template is written, in the order of getTemplateNames,
        // with the options of the run being written.
        for (Iterator it = registry.getTemplateNames().iterator(); it.hasNext();) {
            options.accept(registry.getTemplate((String) it.next()));
        }
    }
}
