/*
 * Builds the split frame and wires its parts: a ProjectTreeView drives the tree on the left, and a
 * DocumentManager drives the panel on the right. When the tree view reports a new selection,
 * onViewUpdated passes the selected item to the DocumentManager. showTemplateView and
 * showCallTreeView wrap profile table entries as documents and add them to the tree. The save,
 * close and selection queries of the ProjectGroup role are forwarded unchanged to the
 * DocumentManager.
 */
package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.CloseStateListener;
import tallatro.xslprofiler.gui.event.SaveStateListener;
import tallatro.xslprofiler.gui.event.ViewListener;

import java.awt.GridLayout;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * An internal frame showing a project tree beside the document selected
 * in that tree.
 */
public class ProjectWindow extends JInternalFrame
        implements ViewListener, ProjectGroup {
    private static final String SEPARATOR = " - ";
    private ProjectInfo project = null;
    private ProjectTreeView treeController = null;
    private DocumentManager contentManager = null;

    private JTree tree;
    private JPanel contentPanel;
    private JScrollPane treeScroll;
    private JSplitPane splitPane;

    public ProjectWindow(ProjectInfo projectInfo) {
        // The components must exist before the controllers are built, because the tree and the
        // content panel are passed to their constructors.
        this.initComponents();

        this.project = projectInfo;
        this.treeController = new ProjectTreeView(this.tree,
                                                  this.project);
        this.contentManager = new DocumentManager(this.contentPanel);

        // This registration is the only shown path by which tree selection reaches onViewUpdated.
        this.treeController.addViewListener(this);
    }

    public void showTemplateView(ViewEntry entry) {
        // The panel gets "template view - " as its title prefix.
        DocumentPanel item =
            new DocumentPanel(entry,
                              "template view" + ProjectWindow.SEPARATOR);

        this.treeController.addTemplateItem(item);
    }

    public void showCallTreeView(ViewEntry entry) {
        DocumentPanel item =
            new DocumentPanel(entry,
                              "call tree view" + ProjectWindow.SEPARATOR);

        this.treeController.addCallTreeItem(item);
    }

    public void selectCurrentNode() {
        // Selects the tree's root node, wrapped in a TreePath built from the root's own path.
        this.tree.setSelectionPath(new TreePath(this.treeController.getRootNode()
                                                                  .getPath()));
    }

    private void initComponents() {
        this.splitPane = new JSplitPane();
        this.contentPanel = new JPanel();
        this.treeScroll = new JScrollPane();
        this.tree = new JTree();

        this.getContentPane()
            .setLayout(new BoxLayout(this.getContentPane(),
                                     BoxLayout.X_AXIS));

        this.setMaximizable(true);
        this.setResizable(true);
        this.setClosable(true);
        // The close button does not close the frame by itself; pressing it leaves the frame open.
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        // The tree side starts 150 pixels wide.
        this.splitPane.setDividerLocation(150);
        // A 1x1 grid makes the single shown document fill the right side.
        this.contentPanel.setLayout(new GridLayout(1, 1));

        this.splitPane.setRightComponent(this.contentPanel);

        this.treeScroll.setViewportView(this.tree);

        this.splitPane.setLeftComponent(this.treeScroll);

        this.getContentPane()
            .add(this.splitPane);

        this.pack();
    }

    public ProjectInfo getProject() {
        return this.project;
    }

    /**
     * Process view request initiated from the tree view.
     *
     * @param treeView the tree view whose selected item is shown.
     *
     * @see     ProjectTreeView
     */
    public void onViewUpdated(ProjectTreeView treeView) {
        this.contentManager.addDocument(treeView.getSelectedItem());
    }

    public void addSaveStateListener(SaveStateListener l) {
        this.contentManager.addStateListener(l);
    }

    public void removeSaveStateListener(SaveStateListener l) {
        this.contentManager.removeStateListener(l);
    }

    /**
     * Despite its general name, this registers a CloseStateListener with the document manager's
     * close listeners.
     */
    public void addStateListener(CloseStateListener l) {
        this.contentManager.addCloseListener(l);
    }

    public void removeStateListener(CloseStateListener l) {
        this.contentManager.removeCloseListener(l);
    }

    public void invalidate(Object obj) {
        this.contentManager.invalidate(obj);
    }

    public Object[] getSaveTargets() {
        return this.contentManager.getSaveTargets();
    }

    public Object[] getSelectableChildren() {
        return this.contentManager.getSelectableChildren();
    }

    public Object getSaveTarget() {
        return this.contentManager.getSaveTarget();
    }

    public Object getSelection() {
        return this.contentManager.getSelection();
    }

    public void saveItem(Object obj) throws IOException {
        this.contentManager.saveItem(obj);
    }

    public String getTitle(Object item) {
        return this.contentManager.getTitle(item);
    }
}
