/*
 * Passes a ProfileJTable and tree model straight to TreeTableCellRenderer, adding nothing.
 */
package tallatro.xslprofiler.gui;

import javax.swing.tree.TreeModel;

public class ProfilingTree extends TreeTableCellRenderer
{


    public ProfilingTree(ProfileJTable table, TreeModel model)
    {
        super(table, model);
    }
}
