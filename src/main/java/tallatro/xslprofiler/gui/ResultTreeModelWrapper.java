/*
 * The table model behind a ProfileJTable: one row per row that the tree shows, following its
 * expansions and collapses, with the columns and cells of the tree-table model.
 */
package tallatro.xslprofiler.gui;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class ResultTreeModelWrapper extends AbstractTableModel
{
    private TreeTableModel model;
    private JTree tree;

    public ResultTreeModelWrapper(TreeTableModel model, JTree tree)
    {
        this.model = model;
        this.tree = tree;
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent event) {
                rowsChanged();
            }

            public void treeCollapsed(TreeExpansionEvent event) {
                rowsChanged();
            }
        });
    }

    // the tree updates its rows after telling its listeners; a new row set clears the
    // table's selection, which the tree shares, so it is set again
    private void rowsChanged()
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TreePath[] selected = tree.getSelectionPaths();
                fireTableDataChanged();
                tree.setSelectionPaths(selected);
            }
        });
    }

    public TreeTableModel getWrappedModel()
    {
        return model;
    }

    /** the tree node shown in the row, null past the last row */
    public Object getNodeAt(int row)
    {
        TreePath path = tree.getPathForRow(row);
        return path == null ? null : path.getLastPathComponent();
    }

    public Object getRowValue(int row)
    {
        return getNodeAt(row);
    }

    public int getRowCount()
    {
        return tree.getRowCount();
    }

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column)
    {
        Object node = getNodeAt(row);
        return node == null ? null : model.getCellValue(node, column);
    }

    public boolean isCellEditable(int row, int column)
    {
        Object node = getNodeAt(row);
        return node != null && model.isCellEditable(node, column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        Object node = getNodeAt(row);
        if (node != null)
            model.setCellValue(node, value, column);
        // a new selection changes the values of every row in the column
        fireTableChanged(new TableModelEvent(this, 0, Integer.MAX_VALUE, column));
    }
}
