/*
 * The tree-table model as the tree, the table and their renderers see it: the columns of
 * TreeTableModel over a TreeModel.
 */
package tallatro.xslprofiler.gui;

public interface bi extends TreeTableModel
{
}
