package tallatro.xslprofiler.output;

import java.io.IOException;

/**
 * A part of the profile that writes itself into an xml report.
 */
public interface XmlWritable {

    /**
     * Writes this item, and through <code>options.accept</code> its children.
     *
     * @param options the writer and the run that the values refer to
     */
    void writeXml(ReportOptions options) throws IOException;
}
