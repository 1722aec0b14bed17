/*
 * Follows a row selection in the result table by selecting the matching node in the tree table.
 * The lowest selected view row is mapped to a model row by ResultTableModel, ResultTableData gives
 * that row's object, HeatSourceModel turns the object into a TreePath, and ProfileJTable selects
 * that path.
 */
package tallatro.xslprofiler.gui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

/**
 * <p>Implements a selection listener for the main selection
 * table of the catchxsl.
 */
public class ResultSelectionListener 
  implements ListSelectionListener 
{

  private HeatSourceModel profileTable = null;
  private ResultTableData tableModel = null;
  private ProfileJTable treeTable = null;
  private ResultTableModel rowMapping = null;
  
  public ResultSelectionListener(HeatSourceModel profileTable, 
				 ResultTableModel rowMapping, 
				 ResultTableData tableModel, 
				 ProfileJTable treeTable) 
  {
    this.profileTable = profileTable;
    this.tableModel = tableModel;
    this.treeTable = treeTable;
    this.rowMapping = rowMapping;
  }


  public void valueChanged(ListSelectionEvent e) { 
      Object source =  e.getSource();
      // The event source must be a ListSelectionModel; anything else fails this cast.
      ListSelectionModel lsm = (ListSelectionModel) source;

      // A cleared selection leaves the tree selection as it is.
      if (lsm.isSelectionEmpty()) {
	  return;
      }
    
      // Only the lowest selected row is followed; other rows of a multi-row selection are ignored.
      int rowIndex = lsm.getMinSelectionIndex();
      int tmpIndex = rowMapping.viewToModelIndex(rowIndex);
     
      // A negative result means the view row has no model row, so an error is printed and nothing
      // is selected.
      if (tmpIndex >= 0) {
	  rowIndex = tmpIndex;
      } else { 
	  System.err.println("ERROR(ProfilingTableSelectionListener.valueChanged()):" +
			     " Wrong selection index " + rowIndex + " found!");
	  return;
      }
    
      Object obj = tableModel.getRowObject(rowIndex);
      TreePath path = profileTable.getTreePath(obj);
      // selectPath defers the tree selection and scrolling to the event queue, so they happen
      // after this handler returns.
      treeTable.selectPath(path);
  }
}
