/*
 * Draws tree nodes the way DefaultTreeCellRenderer does: the text comes from the tree's own
 * conversion, the colours follow selection, and the icon is the leaf, open or closed one. After
 * that, the icon is replaced by ColumnNames.getIcon(value) whenever that returns one. The same
 * label component is reconfigured and returned for every cell.
 */
package tallatro.xslprofiler.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders result tree nodes, using a node specific icon
 * where one is available.
 */
public class ResultTreeCellRenderer 
  extends DefaultTreeCellRenderer 
{

  
  public ResultTreeCellRenderer () 
  {
  }

  public Component getTreeCellRendererComponent(JTree tree,
                                                Object value,
                                                boolean sel,
                                                boolean expanded,
                                                boolean leaf,
                                                int row,
                                                boolean hasFocus) {
      String         stringValue = tree.convertValueToText(value, sel,
                                            expanded, leaf, row, hasFocus);
      // hasFocus and selected are superclass fields that its paint code reads to draw the focus
      // border and selection background.
      this.hasFocus = hasFocus;
      setText(stringValue);
      if(sel)
          setForeground(getTextSelectionColor());
      else
          setForeground(getTextNonSelectionColor());
      // In a disabled tree only the disabled icon is set; JLabel paints that one while disabled.
      if(!tree.isEnabled())
      {
          setEnabled(false);
          if(leaf)
              setDisabledIcon(getLeafIcon());
          else
              if(expanded)
                  setDisabledIcon(getOpenIcon());
              else
                  setDisabledIcon(getClosedIcon());
      } else
      {
          setEnabled(true);
          if(leaf)
              setIcon(getLeafIcon());
          else
              if(expanded)
                  setIcon(getOpenIcon());
              else
                  setIcon(getClosedIcon());
      }
      
      // Applied with setIcon only, so in a disabled tree the disabled icon chosen above is still
      // what gets painted.
      ImageIcon img = ColumnNames.getIcon(value);
        if (img != null) {
            setIcon(img);
        }
      // Copying the tree's orientation mirrors icon and text placement for right-to-left trees.
      setComponentOrientation(tree.getComponentOrientation());
      selected = sel;
      return this;
  }

}
