/*
 * Draws project tree nodes using the tree's own text, selection colours and leaf, open or closed
 * icons, with disabled icons when the tree is disabled. The ProjectTreeView's template and call
 * tree nodes keep a closed-folder icon even when they have no children.
 */
package tallatro.xslprofiler.gui.project;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Custom cell renderer to manage representation
 * of template items in the tree component.
 */
public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {

  private ProjectTreeView view;

  public ProjectTreeCellRenderer(ProjectTreeView view) {
    super();
    this.view = view;
  }
  
  public Component getTreeCellRendererComponent(JTree tree,
      Object value,
      boolean selected,
      boolean expanded,
      boolean leaf,
      int row,
      boolean hasFocus) {
    String stringValue = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    // hasFocus and selected are inherited fields that the superclass uses when it paints the focus
    // border and selection background.
    this.hasFocus = hasFocus;
    setText( stringValue );

    if (selected) {
      setForeground( getTextSelectionColor() );
    } 
    else {
      setForeground( getTextNonSelectionColor() );
    }

    if( ! tree.isEnabled() ) {
      setEnabled(false);
      if (leaf) {
          setDisabledIcon( getLeafIcon() );
      } 
      else if (expanded) {
          setDisabledIcon( getOpenIcon() );
      } 
      else {
          setDisabledIcon( getClosedIcon() );
      }
    } 
    else {
      setEnabled(true);
      if (leaf) {
          setIcon( getLeafIcon() );
      } 
      else if (expanded) {
          setIcon( getOpenIcon() );
      } 
      else {
          setIcon( getClosedIcon() );
      }
    }

    // empty result branches still show a folder icon
    if( (value == view.getTemplateNode() || value == view.getCallTreeNode()) && leaf ) {
      // This check comes after the normal icon choice so that it overrides the leaf icon. Only the
      // enabled icon is replaced, so a disabled tree still shows the leaf icon.
      setIcon( getClosedIcon() );
    }

    setComponentOrientation( tree.getComponentOrientation() );
    this.selected = selected;
    return this;
  }
}
