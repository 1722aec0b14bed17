package tallatro.xslprofiler.output;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.Collection;

/**
 * What the items of one run (or of the average over the runs) read while they
 * write themselves into the xml report.
 */
public class ReportOptions {

    private XmlWriter writer = null;
    private Collection enabled = null;
    private boolean average = false;
    private int runId = 0;
    private long runTime = 0;
    private String outFile = null;
    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    /**
     * @param enabled the names of the values to write
     * @param runId the run, counted from 0
     * @param runTime the time of the run that counts as 100 %
     * @param outFile the transformation result file, or null
     */
    public ReportOptions(XmlWriter writer, Collection enabled, boolean average, int runId, long runTime, String outFile) {
        this.writer = writer;
        this.enabled = enabled;
        this.average = average;
        this.runId = runId;
        this.runTime = runTime;
        this.outFile = outFile;
        numberFormat.setMaximumFractionDigits(2);
    }

    public XmlWriter getWriter() {
        return writer;
    }

    public boolean isEnabled(String key) {
        return enabled.contains(key);
    }

    public boolean isAverage() {
        return average;
    }

    public int getRunId() {
        return runId;
    }

    public long getRunTime() {
        return runTime;
    }

    public String getOutFile() {
        return outFile;
    }

    public String formatNumber(double number) {
        return numberFormat.format(number);
    }

    /** Writes a child item with the same options. */
    public void accept(XmlWritable child) throws IOException {
        child.writeXml(this);
    }
}
