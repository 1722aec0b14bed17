package tallatro.xslprofiler.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class ProfileJTable extends JTable {
    protected TreeTableCellRenderer tree;

    private ListToTreeSelectionModelWrapper selectionModel;

  private TreeTableModel treeModel;


  public ProfileJTable(TreeTableModel model) {
    
      super();

      treeModel = model;
      tree = new ProfilingTree(this, treeModel);

      // Wrap the tree in a model wrapper for the table
      super.setModel(new ResultTreeModelWrapper(treeModel, tree));

      // Force the JTable and JTree to share their row selection models.
      selectionModel = new ListToTreeSelectionModelWrapper();
      tree.setSelectionModel(selectionModel);
      setSelectionModel(selectionModel.getListSelectionModel());

      // Install a table cell renderer and editor that render the
      // tree column with the tree.
      setDefaultRenderer(bi.class,
                         tree);
      setDefaultEditor(bi.class,
                         new TreeTableCellEditor());

      // No grid.
      setShowGrid(false);

      // No intercell spacing
      setIntercellSpacing(new Dimension(0, 0));

      // Use a default row height if the tree has none.
      if (tree.getRowHeight() < 1) {
         setRowHeight(18);
      }
  }



  public int getEditingRow() {

    return (getColumnClass(editingColumn) == 
            			bi.class) ?
                        -1 :
                        editingRow;


  }




  /**
   * returns the tree which is used to layout the rows
   */
  public JTree getTree() {
      return tree;
  }


  
  public void selectPath(final TreePath path) { 
      // select the node after all scrolling operations are done
      SwingUtilities.invokeLater(new Runnable() { 
              public void run() { 
                                          
                  tree.setSelectionPath(path);
                  scrollRectToVisible(getCellRect(getSelectedRow(), 0, true));
              } 
          } 
                                 );
  }




  /**
   * Sets the row height of the table, and downcalls to
   * the trees row height.
   */
  public void setRowHeight(int height) {
    super.setRowHeight(height);

    if (tree != null && tree.getRowHeight() != height) {
	tree.setRowHeight(getRowHeight());
    }
  }


  public void setTree(TreeTableCellRenderer t) {
      this.tree = t;
      // Wrap the tree in a model wrapper for the table
      super.setModel(new ResultTreeModelWrapper(treeModel, tree));

      // Force the JTable and JTree to share their row selection models.
      selectionModel = new ListToTreeSelectionModelWrapper();
      tree.setSelectionModel(selectionModel);
      setSelectionModel(selectionModel.getListSelectionModel());

      // Install a table cell renderer and editor that render the
      // tree column with the tree.
      setDefaultRenderer(bi.class,
                         tree);
      setDefaultEditor(bi.class,
                         new TreeTableCellEditor());

      // Show the grid
      setShowGrid(true);

      // No intercell spacing
      setIntercellSpacing(new Dimension(0, 0));

      // Use a default row height if the tree has none.
      if (tree.getRowHeight() < 1) {
         setRowHeight(18);
      }
  }




  /**
   * Updates the UI of the tree as well and installs the tree
   * colors and font.
   */
  public void updateUI() {
      super.updateUI();
      if(tree != null) {
          tree.updateUI();
      }

      LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
  }


  // 
  // Selection model that keeps the selected paths of the tree
  // in sync with the selected rows of the table.
  //
  class ListToTreeSelectionModelWrapper
        extends DefaultTreeSelectionModel {
    /**
     * Set to true when we are updating the ListSelectionModel.
     */
    protected boolean                 updatingListSelectionModel;

    public ListToTreeSelectionModelWrapper() {
        super();
        getListSelectionModel().addListSelectionListener(
		                          createSelectionListener());
    }

    /**
     * Returns the list selection model. ListToTreeSelectionModelWrapper
     * listens for changes to this model and updates the selected paths
     * accordingly.
     */
    ListSelectionModel getListSelectionModel() {
        return listSelectionModel;
    }

    /**
     * This is overridden to set <code>updatingListSelectionModel</code>
     * and message super.
     */
    public void resetRowSelection() {
        if(!updatingListSelectionModel) {
            updatingListSelectionModel = true;
            try {
                super.resetRowSelection();
            }
            finally {
                updatingListSelectionModel = false;
            }
        }
        // Notice how we don't message super if
        // updatingListSelectionModel is true.
    }

    /**
     * Creates and returns an instance of ListSelectionHandler.
     */
    protected ListSelectionListener createSelectionListener() {
        return new ListSelectionHandler();
    }

    /**
     * If <code>updatingListSelectionModel</code> is false, this will
     * reset the selected paths from the selected rows in the list
     * selection model.
     */
    protected void syncTreeSelection() {
        if(!updatingListSelectionModel) {
            updatingListSelectionModel = true;
            try {
                int        min = listSelectionModel.getMinSelectionIndex();
                int        max = listSelectionModel.getMaxSelectionIndex();

                super.clearSelection();
                if(min != -1 && max != -1) {
                    for(int counter = min; counter <= max; counter++) {
                        if(listSelectionModel.isSelectedIndex(counter)) {
                            TreePath       selPath = tree.getPathForRow(
                                                         counter);

                            if(selPath != null) {
                                addSelectionPath(selPath);
                            }
                        }
                    }
                }
            }
            finally {
                updatingListSelectionModel = false;
            }
        }
    }

    /**
     * Class responsible for calling syncTreeSelection when selection
     * of the ListSelectionModel changes.
     */
    class ListSelectionHandler
          implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            syncTreeSelection();
        }
    }
  }

  //
  // The TableCellEditor used for the column that contains
  // the Trees. The only thing this editor does is forwards
  // mouse events to the trees and returns false from
  // isCellEditable.
  //

  public class TreeTableCellEditor extends AbstractCellEditor
			                  implements TableCellEditor {
    /** Always returns null, the values are managed by the tree. */	
    public Object getCellEditorValue() {
      return null;
    }

    /** Returns the component that is used to "paint" on the table. */
    public Component getTableCellEditorComponent(JTable table, 
                                                 Object value,
                                                 boolean isSelected,
                                                 int r, int c) {
      return tree;
    }

    /** 
     * Forwards mouse events to the tree and always returns false. */
    public boolean isCellEditable(EventObject e) {
        if(e instanceof MouseEvent) {
            for(int i = getColumnCount()-1; i >= 0; i--) { 
                if(getColumnClass(i) == 
                   bi.class) {
                    
                    MouseEvent me = (MouseEvent) e;
                    MouseEvent newME =
                        new MouseEvent(tree, me.getID(),
                                       me.getWhen(), me.getModifiers(),
                                       me.getX() - getCellRect(0, i, true).x,
                                       me.getY(), me.getClickCount(),
                                       me.isPopupTrigger());
                    tree.dispatchEvent(newME);
                    return false;
                } 
            }
            return false;
        }
    
      return false;
    }
  }

}
