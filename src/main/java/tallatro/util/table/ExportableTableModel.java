/*
 * Table model that exports its rows either as an HTML table or as aligned plain text. The HTML
 * path escapes each cell through StringUtils.replaceEach and wraps it in a pre block. The text
 * path first finds each column's width as its longest line across header and cells, after tabs are
 * expanded. Multi-line values are printed one line at a time: a vector with one slot per column
 * holds the text still to print, and further lines follow until every slot is null. Every cell
 * must be a String, because the writers cast to it.
 */
package tallatro.util.table;

import tallatro.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/** Extends {@link javax.swing.table.DefaultTableModel}
 * with a {@link #export(PrintWriter, boolean)} method.
 */
public class ExportableTableModel extends DefaultTableModel {

    /** padding between text columns (can be changed by {@link #setPadding(int)})*/
    private int padding = 2;
    /** CSS class for the header when exporting tables in HTML format */
    private static final String CSS_HEAD_CLASS = "head";
    /** CSS class for the content cells when exporting tables in HTML format */
    private static final String CSS_CONT_CLASS = "cont";

    /**
     * Constructs a model
     *
     * @param data row cells
     * @param columnNames column headers
     */
    public ExportableTableModel(Vector data, Vector columnNames) {
        super(data, columnNames);
    }

    /**
     * Writes the report in HTML or plain text format
     *
     * @param writer stream
     * @param html selects the format
     * @throws IOException
     */
    public void export(PrintWriter writer, boolean html) throws IOException {
        // dataVector and columnIdentifiers are the protected row and header vectors inherited from
        // DefaultTableModel.
        if (html)
            writeHtmlTable(writer, dataVector, columnIdentifiers);
        else
            writeAlignedText(writer, dataVector, columnIdentifiers, padding);
    }

    /**
     * Returns the padding which can be changed via {@link #setPadding(int)}.
     *
     * @return padding padding
     */
    public int getPadding() {
        return padding;
    }

    /**
     * Changes the padding used by {@link #export(PrintWriter, boolean)}.
     *
     * @param padding new padding
     */
    public void setPadding(int padding) {
        // In the text export this value is passed to expandTabs, so it sets how many spaces
        // replace each tab.
        this.padding = padding;
    }

    /**
     * Returns the string with added padding at the right side.
     *
     * @param str text which must be padded
     * @param size of the resulting padded string
     * @return padded string
     */
    private static String padRight(String str, int size) {
        // Runs from the current length up to size inclusive, so a shorter string ends up size+1
        // long: "ab" with size 4 becomes "ab" plus three spaces. This keeps one blank before the
        // "|"; a string already longer than size is returned unchanged.
        for (int i = str.length(); i <= size; i++)
            str += " ";
        return str;
    }

    private static void writeHtmlTable(PrintWriter out, Vector contents, Vector headers) throws IOException {
        out.println("<table width=\"100%\" class=\"listing\" border=\"1px\" cellpadding=\"0\" cellspacing=\"0\">");
        writeHtmlRow(out, headers, CSS_HEAD_CLASS);

        Vector contRow = null;
        for (Iterator it = contents.iterator(); it.hasNext();) {
            contRow = (Vector) it.next();
            writeHtmlRow(out, contRow, CSS_CONT_CLASS);
        }

        out.println("</table>");
    }

    private static void writeHtmlRow(PrintWriter out, Vector row, String cssClass) {
        out.println("<tr>");

        String value=null, td=null;
        for (Iterator it = row.iterator(); it.hasNext();) {
            td = "<td ";
            if(cssClass != null)  td += " class=\"" + cssClass + "\"";
            td += ">";

            // An empty cell becomes &nbsp; instead of an empty pre block.
            value = (String) it.next();
            if(value.length()==0)
                value = "&nbsp;";
            else {
                // replaceEach scans the text once from left to right and does not rescan inserted
                // text, so the "&" of "&lt;" is not escaped again: "a<b" becomes "a&lt;b".
                value = StringUtils.replaceEach(value, new String[]{"&", "<", ">","\""}, new String[]{"&amp;", "&lt;", "&gt;", "&quot;" });
                value = "<pre>" + value + "</pre>";
            }
            value = td + value + "</td>";
            out.print(value);
        }
        out.println("</tr>");
    }

    private static void writeTextTable(PrintWriter out, Vector contents, Vector headers)
            throws IOException {
        int padding = 2;
        writeAlignedText(out, contents, headers, padding);
    }

    private static void writeAlignedText(PrintWriter out, Vector contents, Vector headers, int padding)
            throws IOException {

        // calculate column widths
        Vector widths = new Vector();
        // widths holds one entry per header column, starting from the header's longest line and
        // raised by any longer cell line.
        for (int col = 0; col < headers.size(); col++)
            widths.add(new Integer(maxLineWidth((String) headers.get(col))));
        for (int row = 0; row < contents.size(); row++) {
            for (int col = 0; col < ((Vector) contents.elementAt(row)).size(); col++) {
                // Measured after tab expansion, because that expanded string is what the body
                // prints.
                int width = maxLineWidth(expandTabs(((String) ((Vector) contents.elementAt(row)).elementAt(col)),
                padding));
                if (width > ((Integer) widths.get(col)).intValue())
                    widths.setElementAt(new Integer(width), col);
            }
        }

        // print headers
        Vector headerStores = new Vector(headers.size());
        for (int col = 0; col < headers.size(); col++) {
            // One slot per column: null means the column has no lines left, otherwise it holds the
            // text after the line just printed.
            headerStores.add(null);
        }

        // first line
        StringBuffer firstLine = new StringBuffer("");
        for (int col = 0; col < headers.size(); col++) {
            firstLine.append(padRight(takeNextLine(headerStores, col, (String) headers.elementAt(col)),
                    ((Integer) widths.elementAt(col)).intValue()) + "|");
        }
        // Total width of the header line including separators, used for the rule lines; widths 3
        // and 5 give (4+1)+(6+1) = 12.
        int rowLength = firstLine.length();
        out.write(firstLine.toString() + "\n");

        // Prints further header lines until every column is used up, filling finished columns with
        // blanks so the "|" separators stay aligned.
        while (!isExhausted(headerStores)) {
            for (int col = 0; col < headers.size(); col++) {
                if (headerStores.get(col) != null)
                out.write(
                        padRight(takeNextLine(headerStores, col, (String) headerStores.get(col)),
                        ((Integer) widths.elementAt(col)).intValue()) + "|");
                else
                out.write(padRight("", ((Integer) widths.elementAt(col)).intValue()) + "|");
            }
            out.write("\n");
        }
        for (int i = 0; i < rowLength; i++)
            out.write("_");
        out.write("\n");

        // print body
        for (int row = 0; row < contents.size(); row++) {
            // Each body row starts with the first line of every cell and leaves the remaining
            // lines in the same slot vector, which the loop below drains.
            for (int col = 0; col < ((Vector) contents.elementAt(row)).size(); col++)
                out.write(padRight(takeNextLine(headerStores, col, expandTabs((String) ((Vector) contents.elementAt(row)).elementAt(col), padding)),
                        ((Integer) widths.elementAt(col)).intValue()) + "|");
            out.write("\n");
            while (!isExhausted(headerStores)) {
                for (int col = 0; col < ((Vector) contents.elementAt(row)).size(); col++) {
                    if (headerStores.get(col) != null)
                    out.write(padRight(takeNextLine(headerStores, col, (String) headerStores.get(col)),
                            ((Integer) widths.elementAt(col)).intValue()) + "|");
                    else
                    out.write(padRight("", ((Integer) widths.elementAt(col)).intValue()) + "|");
                }
                out.write("\n");
            }
            // Rows are closed by a dash rule of the header's width, while the header itself ends
            // with underscores.
            for (int i = 0; i < rowLength; i++)
                out.write("-");
            out.write("\n");
            // Flushed after each row, so finished rows reach the stream while later rows are still
            // being written.
            out.flush();
        }
    }

    private static boolean isExhausted(Vector headerStores) {
        for (int i = 0; i < headerStores.size(); i++) {
            if (headerStores.get(i) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the text before the first newline and stores the rest for the column, e.g. "a\nb"
     * returns "a" and stores "b". The next call returns "b" and sets the slot to null.
     */
    private static String takeNextLine(Vector headerStores, int col, String str) {
        int index = str.indexOf('\n');
        if (index < 0) {
            headerStores.setElementAt(null, col);
            return str;
        }
        headerStores.setElementAt(str.substring(index + 1, str.length()), col);
        return str.substring(0, index);
    }

    /**
     * Splits on newlines and keeps the longest piece, e.g. "ab\ncde" gives 3.
     */
    private static int maxLineWidth(String str) {
        int index = str.indexOf('\n');
        if (index < 0) {
            return str.length();
        }
        int max = 0;
        String sub = null;
        while (index >= 0) {
            sub = str.substring(0, index);
            if (max < sub.length())
                max = sub.length();
            str = str.substring(index + 1, str.length());
            index = str.indexOf('\n');
        }
        // the last line has no trailing line break
        if (max < str.length())
            max = str.length();
        return max;
    }

    /**
     * Each tab becomes a fixed number of spaces rather than moving to the next tab stop, so "a\tb"
     * with 2 becomes "a  b".
     */
    private static String expandTabs(String str, int numberOfSpaces) {
        int index = str.indexOf('\t');
        if (index < 0)
            return str;
        String spaces = "";
        for (int i = 0; i < numberOfSpaces; i++) {
            spaces += " ";
        }
        while (index >= 0) {
            str = str.substring(0, index) + spaces + str.substring(index + 1, str.length());
            index = str.indexOf('\t');
        }
        return str;
    }
}
