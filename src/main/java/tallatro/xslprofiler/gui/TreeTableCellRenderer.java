/*
 * Uses a single JTree as the renderer for the tree column of a ProfileJTable. The tree is
 * stretched to the table's full height and, for each cell, painted shifted upward so that only the
 * row being rendered falls inside the cell. Its row height is kept equal to the table's, and its
 * selection colors follow the table's look-and-feel colors. The class is abstract, so a subclass
 * supplies the concrete renderer.
 */
package tallatro.xslprofiler.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

public abstract class TreeTableCellRenderer extends JTree
        implements TableCellRenderer
{

    public TreeTableCellRenderer(ProfileJTable table, TreeModel model) {
        super(model);
        ownerTable = table;
    }

    public String convertValueToText(Object value, boolean selected,
                                     boolean expanded, boolean leaf,
                                     int row, boolean hasFocus)
    {
        // Each node is shown by its toString, so a null node would throw here.
        return value.toString();
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected,
            boolean hasFocus, int row,
            int column)
    {
        if (isSelected)
            this.setBackground(table.getSelectionBackground());
        else
            this.setBackground(table.getBackground());

        // Stored for paint, which reads it to decide which tree row lands in the cell.
        rowOffset = row;

        return this;
    }

    /**
     * Shifts the tree so that the row being rendered is painted in the cell.
     *
     * @param g
     */
    public void paint(Graphics g) {
        // For example, for row 3 with a row height of 16 the tree is drawn 48 pixels higher, which
        // puts its fourth row at the top of the cell.
        g.translate(0, -rowOffset * getRowHeight());
        super.paint(g);
    }

    public void setBounds(int x, int y, int w, int h) {
        // The given y and height are ignored: the tree always starts at 0 and is as tall as the
        // table, so every row is laid out for the shift in paint.
        super.setBounds(x, 0, w, ownerTable.getHeight());
    }

    public void setRowHeight(int rowHeight) {
        if (rowHeight > 0) {
            super.setRowHeight(rowHeight);
            // ownerTable is still null while the JTree constructor runs and may set a row height.
            // After construction, the table follows any new positive height, and heights of zero
            // or less are ignored.
            if (ownerTable != null && ownerTable.getRowHeight() != rowHeight) {
                ownerTable.setRowHeight(getRowHeight());
            }
        }
    }

    public void updateUI() {
        // updateUI also runs inside the JTree constructor and on every look-and-feel change, so
        // the selection colors are applied again each time.
        super.updateUI();
        TreeCellRenderer tcr  = getCellRenderer();
        if (tcr instanceof DefaultTreeCellRenderer) {
            DefaultTreeCellRenderer dtcr = ((DefaultTreeCellRenderer)tcr);
            dtcr.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
            dtcr.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
        }
    }
    protected int         rowOffset;
    private ProfileJTable ownerTable = null;
}
