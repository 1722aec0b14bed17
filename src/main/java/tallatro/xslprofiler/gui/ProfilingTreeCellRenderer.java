/*
 * Supplies the tree column's text: a TemplateItem's name or a ProfileItem's descriptor full name,
 * each prefixed with a space.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.model.TemplateItem;
import tallatro.xslprofiler.model.ProfileItem;

import javax.swing.tree.TreeModel;

public class ProfilingTreeCellRenderer extends TreeTableCellRenderer {

	public ProfilingTreeCellRenderer(ProfileJTable treeTable, TreeModel treeModel) {
		super(treeTable, treeModel);
	}

	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){
    String descr = "UNKNOWN";

    if (value instanceof TemplateItem){
      descr = ((TemplateItem) value).getName();
    }
    else if (value instanceof ProfileItem){
      descr = ((ProfileItem) value).getDescriptor().getFullName();
    }
    else {
			// Any other node shows as "UNKNOWN" after a warning is logged to standard error.
			System.err.println("WARNING(ProfilingTreeTableCellRenderer.convertValueToText()): Unknown Event in Profiling List found!");
    }

    return " "+descr;
  }
	
}
