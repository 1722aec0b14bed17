package tallatro.util.table;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes a report to a stream in text or html format
 */
public class ReportWriter {

    private static final String STYLESHEET_FILE = "result.css";
    public static final String CLASS_DETAIL = "detail";
    public static final String CLASS_HOTSPOT = "hotspot";
    public static final String CLASS_TREE = "tree";
    public static final String CLASS_TITLE = "title";
    public static final String CLASS_TIMEINFO = "timeinfo";
    public static final String CLASS_SECTIONHEADING = "sectionheading";
    public static final String CLASS_RUNHEADING = "runheading";
    private boolean html = false;
    private PrintWriter writer = null;

    /**
     * Constructs an object.
     *
     * @param out stream
     * @param html if true html mode is used, text otherwise
     */
    public ReportWriter(OutputStream out, boolean html) {
        writer = new PrintWriter(out);
        this.html = html;
    }

    /**
     * Constructs an object.
     *
     * @param writer stream
     * @param html if true html mode is used, text otherwise
     */
    public ReportWriter(PrintWriter writer, boolean html) {
        this.writer = new PrintWriter(writer);
        this.html = html;
    }

    /**
     * Constructs an object.
     *
     * @param writer stream
     * @param html if true html mode is used, text otherwise
     */
    public ReportWriter(Writer writer, boolean html) {
        this(new PrintWriter(writer), html);
    }

    /**
     * Returns the internal writer.
     */
    public PrintWriter getWriter() {
        return writer;
    }

    /**
     * Writes the header of the report.
     *
     * @param title to be written
     */
    public void writeHeader(String title) {
        if (html) {
            writer.println("<html><head><title>" + title + "</title>");

            // add stylesheet to report
            writer.println("<link rel=\"stylesheet\" type=\"text/css\" href=\""
                + STYLESHEET_FILE + "\">");

            writer.println("</head>");
            writer.println("\n<body>");
            writeParagraphWithId(title, CLASS_TITLE, null);
        }
    }

    /**
     * Writes a data cell with the specified content and a class attribute
     *
     * @param content to be written
     * @param cssClass to be used
     */
    public void writeCell(String content, String cssClass) {
        writeCellWithId(content, cssClass, null);
    }

    /**
     * Writes a data cell with the specified content, css class and id
     *
     * @param content to be written
     * @param cssClass to be used
     * @param id of the content (null allowed)
     */
    public void writeCellWithId(String content, String cssClass, String id) {
        if (html) {
            writer.print("<tr><td");
            writeAttributes(cssClass, id);
            writer.print(">" + "");
            writer.print(content);
            writer.print("</td></tr>");
        }
        else
            writer.println("\n     " + content);
    }

    /**
     * Begins a new section specified by a class attribute.
     * The closing section must introduced by calling {@link #endSection()}.
     *
     * @param cssClass to be used
     */
    public void beginSection(String cssClass) {
        if (html)
            writer.println("<div class=\"" + cssClass + "\">");
        else
            writer.println("______________________________");
    }

    /**
     * Ends the section introduced by {@link #beginSection(String)}.
     */
    public void endSection() {
        if (html) {
            writer.println("</div>");
            writer.println("<br>");
        }
        else
            writer.println("______________________________");
    }

    /**
     * Closes the writer, finishing the report.
     */
    public void close() {
        if (html)
            writer.print("</body></html>");
        writer.close();
    }

    /**
     * Writes a paragraph.
     *
     * @param content to be written
     * @param cssClass to be used
     */
    public void writeParagraph(String content, String cssClass) {
        writeParagraphWithId(content, cssClass, null);
    }

    /**
     * Writes a paragraph with the specified css class and id.
     *
     * @param content to be written
     * @param cssClass to be used
     * @param id of the content (null allowed)
     */
    public void writeParagraphWithId(String content, String cssClass, String id) {
        if (html) {
            writer.print("<P");
            writeAttributes(cssClass, id);
            writer.print(">");
            writer.println(content + "</P>");
        }
        else
            writer.println(content);
    }

    private void writeAttributes(String cssClass, String id) {
        if (cssClass != null)
            writer.print(" class=\"" + cssClass + "\"");
        if (id != null)
            writer.print(" id=\"" + id + "\"");
    }

    /**
     * Demo method (just for testing)
     */
    public static void demo(String args[]) {
        ReportWriter w = new ReportWriter(System.out, true);
        w.writeParagraphWithId("test", "main", "extra");
        w.close();
    }
}
