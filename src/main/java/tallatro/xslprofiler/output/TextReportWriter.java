/*
 * Builds a plain-text or html report of a ProfilingData set through ReportWriter. A caller creates
 * it with the data, the time unit and the processor name, sets the source info and one
 * ColumnSelection per wanted section, and then calls write. write prints the run context as a
 * header, then up to three sections (templates, call tree, details), each only when its selection
 * is set. writeSection prints the tables of the chosen runs, then an average table when the
 * selection asks for one. The ascii flag chooses plain text over html for the writer and for every
 * table export alike.
 */
package tallatro.xslprofiler.output;

import tallatro.hirestime.TimeFormat;
import tallatro.util.table.ExportableTableModel;
import tallatro.util.table.ReportWriter;
import tallatro.xslprofiler.ProfileWriteException;
import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.ColumnSelection;
import tallatro.xslprofiler.util.Presentations;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Writes the profile as an ascii or html report: the template times, the call
 * tree and the details, each for the selected runs and the average.
 */
public class TextReportWriter {

    private ProfilingData data = null;
    /**
     * The unit of every time in the data; it is passed to each table builder and named in the
     * header through TimeFormat.getUnitName.
     */
    private int timeUnit;
    private String processorName = null;
    private ColumnSelection templateOptions = null;
    private ColumnSelection treeOptions = null;
    private ColumnSelection detailOptions = null;
    private String source = null;
    private String stylesheet = null;
    private String resultFile = null;

    public TextReportWriter(ProfilingData data, int timeUnit, String processorName) {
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

    /** @param options the runs of the detail section, null for none */
    public void setDetailOptions(ColumnSelection options) {
        detailOptions = options;
    }

    public void setSourceInfo(String source, String stylesheet, String resultFile) {
        this.source = source;
        this.stylesheet = stylesheet;
        this.resultFile = resultFile;
    }

    /**
     * ascii true gives plain text: the ReportWriter and each export receive the negated flag, so
     * false means html.
     */
    public void write(OutputStream out, boolean ascii)
            throws IOException, ProfilerException, ProfileWriteException {
        ReportWriter report = new ReportWriter(out, !ascii);
        report.writeHeader("XSL profile");
        report.writeParagraph("processor: " + processorName, ReportWriter.CLASS_TIMEINFO);
        // Source and stylesheet are always printed, as "null" when setSourceInfo was not called;
        // only the result line is optional.
        report.writeParagraph("source: " + source, ReportWriter.CLASS_TIMEINFO);
        report.writeParagraph("stylesheet: " + stylesheet, ReportWriter.CLASS_TIMEINFO);
        if (resultFile != null) {
            report.writeParagraph("result: " + resultFile, ReportWriter.CLASS_TIMEINFO);
        }
        report.writeParagraph("time unit: " + TimeFormat.getUnitName(timeUnit), ReportWriter.CLASS_TIMEINFO);
        if (templateOptions != null) {
            // The average table is built only when the selection asks for it; otherwise null is
            // passed and writeSection prints the run tables alone.
            writeSection(report, "templates", ReportWriter.CLASS_HOTSPOT, templateOptions,
                    Presentations.buildTreeTables(data, timeUnit),
                    templateOptions.isAverage() ? Presentations.buildTreeTable(data, timeUnit) : null, ascii);
        }
        if (treeOptions != null) {
            writeSection(report, "call tree", ReportWriter.CLASS_TREE, treeOptions,
                    Presentations.buildRunTables(data.getItems(), timeUnit),
                    treeOptions.isAverage() ? Presentations.buildRunTable(data.getItems(), timeUnit) : null, ascii);
        }
        if (detailOptions != null) {
            writeSection(report, "details", ReportWriter.CLASS_DETAIL, detailOptions,
                    Presentations.buildPerCallTable(data.getItems(), timeUnit),
                    detailOptions.isAverage() ? Presentations.buildSummaryTable(data.getItems(), timeUnit) : null, ascii);
        }
        report.close();
    }

    /** Writes the tables of the selected runs (counted from 1), then the average table. */
    private void writeSection(ReportWriter report, String title, String cssClass, ColumnSelection selection,
            List runTables, ExportableTableModel average, boolean ascii) throws IOException {
        report.writeParagraph(title, ReportWriter.CLASS_SECTIONHEADING);
        report.beginSection(cssClass);
        // runs holds Integer run numbers counted from 1, each of which must lie between 1 and the
        // number of run tables; run 2, for example, exports runTables.get(1). A null array prints
        // no run tables, and the average still follows when one is given.
        Object[] runs = selection.getValues();
        for (int i = 0; runs != null && i < runs.length; i++) {
            int run = ((Integer) runs[i]).intValue();
            report.writeParagraph("run " + run, ReportWriter.CLASS_RUNHEADING);
            ((ExportableTableModel) runTables.get(run - 1)).export(report.getWriter(), !ascii);
        }
        if (average != null) {
            report.writeParagraph("average", ReportWriter.CLASS_RUNHEADING);
            average.export(report.getWriter(), !ascii);
        }
        report.endSection();
    }
}
