/*
 * Turns the int event and element kinds of profiling events, and a SourceLocator, into attributes
 * and elements of the xml report. writeTypeTokens adds attributes to a start tag that is still
 * open, while writeSourceLocator adds a whole child element. Known kinds map to fixed names; an
 * unknown event kind becomes "UNKNOWN", and an unknown element kind writes no attribute at all.
 * The class holds only static helpers and cannot be instantiated.
 */
package tallatro.xslprofiler.output;

import tallatro.xslprofiler.model.ElementKinds;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.model.SourceLocation;

import java.io.IOException;

import javax.xml.transform.SourceLocator;

/**
 * Names of the event and element kinds, and the source location, as written
 * into the xml report.
 */
public class XmlTokens {

    private XmlTokens() {
    }

    /**
     * Writes the event kind and the element kind as attributes of the open start tag.
     */
    public static void writeTypeTokens(XmlWriter writer, int eventKind, int elementKind) throws IOException {
        // Both calls add attributes, so the caller's start tag must still be open, or XmlWriter
        // throws IllegalStateException.
        writer.writeAttribute("event-type", getEventToken(eventKind));
        String element = getElementToken(elementKind);
        // A null from getElementToken leaves out element-type, while event-type is always written.
        if (element != null) {
            writer.writeAttribute("element-type", element);
        }
    }

    public static void writeSourceLocator(XmlWriter writer, SourceLocator locator) throws IOException {
        // Without an output file, the default system id is written unchanged.
        writeSourceLocator(writer, locator, null);
    }

    /**
     * Writes the location; a location in the transformation result takes the
     * name of the result file when one was written.
     */
    public static void writeSourceLocator(XmlWriter writer, SourceLocator locator, String outFile) throws IOException {
        // A null locator writes nothing, not even an empty element.
        if (locator == null) {
            return;
        }
        String systemId = locator.getSystemId();
        // With outFile "out.html" and a locator whose id equals SourceLocation.DEFAULT_SYSTEM_ID,
        // system-id="out.html" is written; with outFile null, or any other id, the locator's own
        // id is kept.
        if (outFile != null && SourceLocation.DEFAULT_SYSTEM_ID.equals(systemId)) {
            systemId = outFile;
        }
        // The attributes follow the start tag directly, so endElement closes it as an empty,
        // self-closed source-locator element.
        writer.startElement("source-locator");
        writer.writeAttribute("system-id", systemId);
        writer.writeAttribute("line", String.valueOf(locator.getLineNumber()));
        writer.writeAttribute("column", String.valueOf(locator.getColumnNumber()));
        writer.endElement("source-locator");
    }

    private static String getEventToken(int eventKind) {
        switch (eventKind) {
            case ProfilingEvent.BEGIN_TRANSFORMATION_KIND: return "BEGIN_TRANSFORMATION";
            case ProfilingEvent.TRANSFORMATION_KIND: return "TRANSFORMATION";
            case ProfilingEvent.BEGIN_RUN_KIND: return "BEGIN_RUN";
            case ProfilingEvent.RUN_KIND: return "RUN";
            case ProfilingEvent.ENTER_KIND: return "ENTER";
            case ProfilingEvent.LEAVE_KIND: return "ELEMENT";
            case ProfilingEvent.WRITE_KIND: return "WRITE";
            case ProfilingEvent.SELECT_KIND: return "SELECT";
            case ProfilingEvent.START_KIND: return "START";
            // Any kind not listed above falls back to UNKNOWN, so event-type is never empty.
            default: return "UNKNOWN";
        }
    }

    private static String getElementToken(int elementKind) {
        switch (elementKind) {
            case ElementKinds.XSL_KIND: return ElementKinds.SOME_XSL;
            case ElementKinds.TEMPLATE_KIND: return ElementKinds.TEMPLATE;
            case ElementKinds.CALL_TEMPLATE_KIND: return ElementKinds.CALL_TEMPLATE;
            case ElementKinds.APPLY_TEMPLATES_KIND: return ElementKinds.APPLY_TEMPLATES;
            case ElementKinds.APPLY_IMPORTS_KIND: return ElementKinds.APPLY_IMPORTS;
            case ElementKinds.FOR_EACH_KIND: return ElementKinds.FOR_EACH;
            case ElementKinds.ELEMENT_KIND: return ElementKinds.TEXT_LITERAL;
            case ElementKinds.TEXT_KIND: return ElementKinds.TEXT;
            // null tells writeTypeTokens to skip the element-type attribute.
            default: return null;
        }
    }
}
