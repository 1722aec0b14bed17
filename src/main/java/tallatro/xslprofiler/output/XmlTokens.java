package tallatro.xslprofiler.output;

import tallatro.xslprofiler.model.ElementKinds;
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
        writer.writeAttribute("event-type", getEventToken(eventKind));
        String element = getElementToken(elementKind);
        if (element != null) {
            writer.writeAttribute("element-type", element);
        }
    }

    public static void writeSourceLocator(XmlWriter writer, SourceLocator locator) throws IOException {
        writeSourceLocator(writer, locator, null);
    }

    /**
     * Writes the location; a location in the transformation result takes the
     * name of the result file when one was written.
     */
    public static void writeSourceLocator(XmlWriter writer, SourceLocator locator, String outFile) throws IOException {
        if (locator == null) {
            return;
        }
        String systemId = locator.getSystemId();
        if (outFile != null && SourceLocation.DEFAULT_SYSTEM_ID.equals(systemId)) {
            systemId = outFile;
        }
        writer.startElement("source-locator");
        writer.writeAttribute("system-id", systemId);
        writer.writeAttribute("line", String.valueOf(locator.getLineNumber()));
        writer.writeAttribute("column", String.valueOf(locator.getColumnNumber()));
        writer.endElement("source-locator");
    }

    private static String getEventToken(int eventKind) {
        switch (eventKind) {
            case 0: return "BEGIN_TRANSFORMATION";
            case 1: return "TRANSFORMATION";
            case 2: return "BEGIN_RUN";
            case 3: return "RUN";
            case 4: return "ENTER";
            case 5: return "ELEMENT";
            case 6: return "WRITE";
            case 7: return "SELECT";
            case 100: return "START";
            default: return "UNKNOWN";
        }
    }

    private static String getElementToken(int elementKind) {
        switch (elementKind) {
            case 0: return ElementKinds.SOME_XSL;
            case 1: return ElementKinds.TEMPLATE;
            case 2: return ElementKinds.CALL_TEMPLATE;
            case 3: return ElementKinds.APPLY_TEMPLATES;
            case 4: return ElementKinds.APPLY_IMPORTS;
            case 5: return ElementKinds.FOR_EACH;
            case 6: return ElementKinds.TEXT_LITERAL;
            case 7: return ElementKinds.TEXT;
            default: return null;
        }
    }
}
