/*
 * The tree-table model as the tree, the table and their renderers see it: the columns of
 * TreeNode over a TreeModel.
 */
package tallatro.xslprofiler.gui;

public interface bi extends TreeNode
{
}
