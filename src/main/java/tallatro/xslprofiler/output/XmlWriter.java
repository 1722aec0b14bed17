/*
 * Streams indented xml through two pieces of state. tagOpen says whether the last start tag still
 * takes attributes. depth counts the open elements for indentation. startElement leaves its tag
 * open; the next start tag or text closes it with ">"; endElement either self-closes it or writes
 * an indented end tag on a new line. Callers must balance startElement and endElement themselves,
 * since names are not checked against the open element.
 */
package tallatro.xslprofiler.output;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes xml to a stream element by element. Attributes are written right after
 * the start tag that they belong to; text is escaped.
 */
public class XmlWriter {

    private Writer out = null;

    /** the last start tag is still open for attributes */
    private boolean tagOpen = false;

    /**
     * Each open element indents the next tag by two spaces.
     */
    private int depth = 0;

    public XmlWriter(Writer out) {
        this.out = out;
    }

    public void startElement(String name) throws IOException {
        // A child's start closes the parent's open tag first, so attributes are no longer allowed
        // on the parent.
        closeTag();
        out.write("\n");
        indent();
        out.write("<" + name);
        tagOpen = true;
        depth++;
    }

    public void writeAttribute(String name, String value) throws IOException {
        // Once a child or text has closed the tag, an attribute would land in the content, so the
        // call is refused.
        if (!tagOpen) {
            throw new IllegalStateException("attribute " + name + " outside of a start tag");
        }
        out.write(" " + name + "=\"" + escape(value) + "\"");
    }

    /**
     * A text element stays on one line: writeElement("calls", "5") at depth 1 writes a newline,
     * two spaces and <calls>5</calls>, leaving depth back at 1.
     */
    public void writeElement(String name, String value) throws IOException {
        startElement(name);
        closeTag();
        out.write(escape(value));
        depth--;
        out.write("</" + name + ">");
    }

    public void writeElement(String name, long value) throws IOException {
        writeElement(name, String.valueOf(value));
    }

    public void endElement(String name) throws IOException {
        depth--;
        // An element with no children or text becomes <name .../>; otherwise the end tag goes on
        // its own line at the parent's indent.
        if (tagOpen) {
            out.write("/>");
            tagOpen = false;
        } else {
            out.write("\n");
            indent();
            out.write("</" + name + ">");
        }
    }

    public void flush() throws IOException {
        out.write("\n");
        out.flush();
    }

    private void closeTag() throws IOException {
        if (tagOpen) {
            out.write(">");
            tagOpen = false;
        }
    }

    private void indent() throws IOException {
        for (int i = 0; i < depth; i++) {
            out.write("  ");
        }
    }

    private static String escape(String text) {
        // Null text or attribute values are written as empty strings.
        if (text == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
