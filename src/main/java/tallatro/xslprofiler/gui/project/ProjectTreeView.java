package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.ViewListener;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view for user interaction with project files.
 */
public class ProjectTreeView  {

  // tree with which view is associated
  private JTree tree = null;

  // project information object
  private ProjectInfo info = null;

  // a listener list
  private EventListenerList listeners = new EventListenerList();

  // currently selected item
  private ProjectItem selectedItem = null;
  
  // project tree nodes
  private DefaultMutableTreeNode templateNode = 
    new DefaultMutableTreeNode( templateLabel );
  private DefaultMutableTreeNode callTreeNode = 
    new DefaultMutableTreeNode( callTreeLabel );
  private DefaultMutableTreeNode rootNode;
  
  public final static String callTreeLabel = "call tree view";
  public final static String templateLabel = "template view";

  /**
   * Constructs a ProjectTreeView.
   * @param tree the JTree object
   * @param info a ProjectInfo object describing the project
   */
  public ProjectTreeView(JTree tree, ProjectInfo info) {
    this.tree = tree;
    this.info = info;
    buildTree();
    this.tree.setCellRenderer( new ProjectTreeCellRenderer(this) );
  }

  /**
   * Adds a new ViewListener.
   * @param listener a ViewListener
   */
  public void addViewListener( ViewListener listener ) {
    listeners.add( ViewListener.class, listener );
  }
  
  /**
   * Removes a ViewListener.
   * @param listener a ViewListener
   */
  public void removeViewListener( ViewListener listener ) {
    listeners.remove( ViewListener.class, listener );
  }

  /**
   * Returns the currently selected item.
   * @return a ProjectItem
   */
  public ProjectItem getSelectedItem() {
    return selectedItem;
  }

  /**
   * Notifies the registered ViewListeners
   * that the item in this project changed.
   */
  private void fireSelectionChanged() {
    Object[] l = listeners.getListenerList();
    for( int i = l.length-2; i >= 0; i-=2 ) {
      if( l[i] == ViewListener.class ) {
        ((ViewListener)l[i+1]).onViewUpdated(this);
      }
    }
  }

  /**
   * Adds an OverviewPanel, FileView for the 
   * input XSLT St. and Result Document St.,
   * as well as the results branch.
   */
  private void buildTree() {
    // build a tree to model the whole project
    DefaultMutableTreeNode project = 
      new DefaultMutableTreeNode( info.getLabel() );
    
    // build an overview panel
    OverviewPanel overview = new OverviewPanel( info );
    DefaultMutableTreeNode dm = 
      new DefaultMutableTreeNode( overview );
    rootNode = dm;
    project.add(dm);

    // add input xsl fileview
    TextFileView fv = 
      new TextFileView( info.getProfiler().getOutputFile() );
    project.add( new DefaultMutableTreeNode(fv) );

    // add project file viewer if the project was saved
    if( info.isSaved() ) {
      fv = new TextFileView( info.getName() );
      project.add( new DefaultMutableTreeNode(fv) );
    } 

    // add branch for result items
    DefaultMutableTreeNode results = 
      new DefaultMutableTreeNode("results");
    results.add(templateNode);
    results.add(callTreeNode);
    project.add(results);

    // build a new model
    DefaultTreeModel model = new DefaultTreeModel(project);
    tree.setModel(model);

    installSelectionListener();
  }

  /**
   * Installs a TreeSelectionListener
   * to intercept node selection actions.
   */
  private void installSelectionListener() {
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        // clear currently selected item
        setSelectedItem(null);

        // Returns the last path component in the selected path
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)
          getTree().getLastSelectedPathComponent();

        // check for null node
        if (node == null) return;

        Object nodeInfo = node.getUserObject();
        if( nodeInfo == null ) return;

        // only leaves carry project items
        if (node.isLeaf()) {
          Object item = node.getUserObject();
          if (item instanceof ProjectItem) {
            // remember the selection
            setSelectedItem((ProjectItem)item);
            // fire view selection change.
            fireSelectionChanged();
          }
        }
      }
    });
  }
  
  /**
   * Adds a DocumentPanel leaf-item below
   * the template view node.
   * @param panel a document panel for a template
   */
  public void addTemplateItem(DocumentPanel panel) {
    DefaultMutableTreeNode item = new DefaultMutableTreeNode(panel);
    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
    model.insertNodeInto(item, templateNode, templateNode.getChildCount());
  }

  /**
   * Gets the template view node.
   */
  public DefaultMutableTreeNode getTemplateNode() {
    return templateNode;
  }
  
  /**
   * Adds a DocumentPanel leaf-item below
   * the call tree view node.
   * @param panel a document panel for a call-tree view
   */
  public void addCallTreeItem(DocumentPanel panel) {
    DefaultMutableTreeNode item = new DefaultMutableTreeNode(panel);
    DefaultTreeModel model = (DefaultTreeModel)tree.getModel();
    model.insertNodeInto(item, callTreeNode, callTreeNode.getChildCount());
  }
  
  /**
   * Gets the call tree node.
   */
  public DefaultMutableTreeNode getCallTreeNode() {
    return callTreeNode;
  }

  /**
   * Gets the node holding the project overview.
   */
  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  /**
   * Sets the currently selected ProjectItem
   * @param item a ProjectItem
   */
  private ProjectItem setSelectedItem(ProjectItem item) {
    selectedItem = item;
    return item;
  }

  /**
   * Returns the current JTree.
   * @return the JTree used in this view
   */
  private JTree getTree() {
    return tree;
  }
}
