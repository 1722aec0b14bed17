/*
 * Tracks every open document and shows it in one view switcher panel or, once split, in two panels
 * stacked in a vertical split pane inside the given container. The documents list holds every
 * added item, while primaryDocuments and secondaryDocuments mirror each panel's item list index
 * for index, so a panel's selected index can be used directly on its list. While split, the
 * document shown in one pane is left out of the other pane's list, and adding, activating,
 * splitting, unsplitting and removing all move entries between the two lists to keep that so.
 * currentList marks the pane that adding and activating act on; the panel callbacks and removals
 * change it. The manager listens to each document's save state and passes save and close state
 * changes on to its own listeners; close state turns on with the first document and off when the
 * last one is removed.
 */
package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.CloseStateListener;
import tallatro.xslprofiler.gui.event.ProjectListener;
import tallatro.xslprofiler.gui.event.SaveStateListener;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;

/**
 * 
 * This class manages all document related actions and state changes and checks
 * <code>ProjectItem</code>s for <code>SaveSource</code> and
 * <code>ProjectGroup</code> implementation.
 * 
 * The documents are shown in one or, when split, two
 * <code>ViewSwitcherPanel</code>s. The manager registers itself as
 * <code>SaveStateListener</code> on every document to forward its state
 * changes where they are needed.
 */
public class DocumentManager implements ProjectGroup, ProjectListener, SaveStateListener {

  /** Container to add <code>ViewSwitcherPanel</code> components. */
  private JComponent container = null;

  /** The (optional) splitpane for the <code>ViewSwitcherPanel</code>. */
  private JSplitPane splitPane = null;

  /**
   * The primary view switcher. The secondary (optional) switcher was added if
   * the splitpane is used for both switchers.
   */
  private ViewSwitcherPanel primaryList = null;

  /** The primary (default) document list for the view switcher. */
  private ArrayList primaryDocuments = new ArrayList();

  /** The secondary view switcher. */
  private ViewSwitcherPanel secondaryList = null;

  /** The secondary document list for the view switcher. */
  private ArrayList secondaryDocuments = new ArrayList();

  /** Flag that indicates the use of the splitpane. */
  private boolean splitActive = false;

  /** Reference to the current (active) <code>ViewSwitcherPanel</code>. */
  private ViewSwitcherPanel currentList = null;

  /** All active documents that have been added to this manager. */
  private ArrayList documents = new ArrayList();

  /** Holds all listeners. */
  private EventListenerList listeners = new EventListenerList();

  /** Indicates the current close state. */
  private boolean closeStateActive = false;

  /**
   * Creates a new <code>DocumentManager</code> instance.
   * 
   * @param container
   *          <code>JComponent</code>
   */
  public DocumentManager(JComponent container) {
    // No panel is built here; the primary panel is created and added to the container on the first
    // addDocument call.
    this.container = container;
  }

  /**
   * Adds a document to the ViewSwitcherPanel.
   * 
   * @param document
   *          <code>ProjectItem</code>
   */
  public void addDocument(ProjectItem document) {
    // The primary panel is registered with this manager as its view switch listener, so its
    // callbacks reach onProjectOpened, onProjectClosed and onProjectChanged.
    if (primaryList == null) {
      primaryList = new ViewSwitcherPanel();
      primaryList.addViewSwitchListener(this);
      container.add(primaryList);
    }
    // Until any callback has chosen a pane, new documents go to the primary one.
    if (currentList == null) currentList = primaryList;
    // A document already added is not listed twice; it is only brought to the front through
    // activateDocument.
    if (!documents.contains(document)) {
      // Splitting needs at least two documents, so the split control is enabled when the second
      // one arrives.
      if (documents.size() >= 1) currentList.setSplitEnabled(true);
      // The manager hears the document's save state changes from now on, until invalidate removes
      // it again.
      document.addSaveStateListener(this);
      documents.add(document);
      currentList.addItem(document);
      if (currentList == primaryList) {
        // While split, the document primary shows now is about to lose its view to the new one, so
        // it becomes listable in the secondary pane.
        if (splitActive) {
          int index = primaryList.getSelectedIndex();
          ProjectItem item = (ProjectItem)primaryDocuments.get(index);
          secondaryDocuments.add(item);
          secondaryList.addItem(item);
        }
        // The new document is appended, so its index in the mirror list matches its position in
        // the panel and can be selected directly.
        primaryDocuments.add(document);
        int colRow = primaryDocuments.indexOf(document);
        currentList.setSelectedIndex(colRow);
      } else {
        // Same exchange for the secondary pane: its shown document becomes listable in the primary
        // pane.
        if (splitActive) {
          int index = secondaryList.getSelectedIndex();
          ProjectItem item = (ProjectItem)secondaryDocuments.get(index);
          primaryDocuments.add(item);
          primaryList.addItem(item);
        }
        secondaryDocuments.add(document);
        int colRow = secondaryDocuments.indexOf(document);
        currentList.setSelectedIndex(colRow);
      }
      // The old view is cleared before the new document's component is shown.
      currentList.clearView();
      currentList.showView(document.getComponent());
      // Close state is turned on only for the first document, and the flag keeps it from firing
      // again while documents remain.
      if (documents.size() == 1 && !closeStateActive) {
        closeStateActive = true;
        fireCloseState(closeStateActive);
      }
    } else activateDocument(document);
  }

  /**
   * Makes the given document the active view, no matter which splitpane is
   * involved.
   * 
   * @param document
   *          <code>ProjectItem</code>
   */
  private void activateDocument(ProjectItem document) {
    // The pane that was current last decides where the document is shown.
    if (currentList == primaryList) {
      // While split, a document in the secondary list is either shown there already or must be
      // moved out of that list before primary shows it.
      if (splitActive && secondaryDocuments.contains(document)) {
        ProjectItem potSameDoc = (ProjectItem)secondaryDocuments
            .get(secondaryList.getSelectedIndex());
        // The document is already visible in the secondary pane, so only the current pane changes
        // and nothing is redrawn.
        if (potSameDoc == document) {
          currentList = secondaryList;
          return;
        }
        // The document primary shows now is the only primary entry missing from secondary's list;
        // it is added back there because it is about to be hidden.
        for (int index = 0; index < primaryDocuments.size(); index++) {
          ProjectItem item = (ProjectItem)primaryDocuments.get(index);
          if (!secondaryDocuments.contains(item)) {
            secondaryDocuments.add(item);
            secondaryList.addItem(item);
          }
        }
        // The document is about to be shown in primary, so it leaves secondary's list; the panel
        // item goes first while its index is still found in the list.
        secondaryList.removeItemAt(secondaryDocuments.indexOf(document));
        secondaryDocuments.remove(document);
      }
      // Without a split, or when the document is not in secondary's list, primary simply switches
      // to it.
      primaryList.clearView();
      primaryList.showView(document.getComponent());
      primaryList.setSelectedIndex(primaryDocuments.indexOf(document));
    } else {
      // Mirror of the primary case with the roles of the panes swapped.
      if (splitActive && primaryDocuments.contains(document)) {
        ProjectItem potSameDoc = (ProjectItem)primaryDocuments.get(primaryList
            .getSelectedIndex());
        if (potSameDoc == document) {
          currentList = primaryList;
          return;
        }
        for (int index = 0; index < secondaryDocuments.size(); index++) {
          ProjectItem item = (ProjectItem)secondaryDocuments.get(index);
          if (!primaryDocuments.contains(item)) {
            primaryDocuments.add(item);
            primaryList.addItem(item);
          }
        }
        primaryList.removeItemAt(primaryDocuments.indexOf(document));
        primaryDocuments.remove(document);
      }
      secondaryList.clearView();
      secondaryList.showView(document.getComponent());
      secondaryList.setSelectedIndex(secondaryDocuments.indexOf(document));
    }
  }

  /**
   * Makes the given view switcher the current one.
   */
  public void onProjectOpened(ViewSwitcherPanel source) {
    // Only the current pane changes; nothing else is redrawn.
    currentList = source;
  }

  /**
   * Makes the given view switcher the current one and activates its selected
   * document.
   */
  public void onProjectClosed(ViewSwitcherPanel source) {
    // The source pane becomes current and its selected entry is shown through activateDocument,
    // which may also move entries between the two lists.
    currentList = source;
    int selectedIndex = currentList.getSelectedIndex();
    // An index outside 0 to documents.size() - 1 is logged to standard error and the call does
    // nothing more.
    if (selectedIndex < 0 || selectedIndex >= documents.size()) {
      System.err
          .println("ERROR:DocumentManager.documentSelectionChanged(): index = "
              + selectedIndex + " is out of range!");
      return;
    }
    if (currentList == primaryList) activateDocument((ProjectItem)primaryDocuments
        .get(selectedIndex));
    else activateDocument((ProjectItem)secondaryDocuments.get(selectedIndex));
  }

  /**
   * Places/removes the splitpane for the document views.
   */
  public void onProjectChanged(ViewSwitcherPanel source) {
    // A split request while already split is ignored, so repeated events don't rebuild the panes.
    if (source.isSplit() && splitActive) return;
    if (source.isSplit()) {
      splitActive = true;
      // The first split creates the secondary panel; later splits reuse it and rebuild its list
      // from whichever pane is current.
      if (secondaryList == null) {
        secondaryList = new ViewSwitcherPanel();
        secondaryList.addViewSwitchListener(this);
        secondaryList.setSplitEnabled(true);
        secondaryList.setSplit(true);
        secondaryList.clearView();
        // The secondary list starts as a full copy of primary's list.
        secondaryDocuments = new ArrayList();
        secondaryList.clearItems();
        for (int index = 0; index < primaryDocuments.size(); index++) {
          secondaryDocuments.add(primaryDocuments.get(index));
          secondaryList.addItem((ProjectItem)primaryDocuments.get(index));
        }
        // remove is given an int here, so it removes by position: the document primary shows is
        // dropped from the copy.
        secondaryDocuments.remove(primaryList.getSelectedIndex());
        secondaryList.removeItemAt(primaryList.getSelectedIndex());
        // The last remaining entry is shown in the new pane; for primary [A, B, C] showing B, the
        // copy becomes [A, C], C is selected there and removed from primary, leaving primary [A,
        // B] still on B.
        secondaryList.setSelectedIndex(secondaryDocuments.size() - 1);
        ProjectItem entry = (ProjectItem)secondaryDocuments
            .get(secondaryDocuments.size() - 1);
        // The panel item is removed before the list entry, since its position is looked up in the
        // list.
        primaryList.removeItemAt(primaryDocuments.indexOf(entry));
        primaryDocuments.remove(primaryDocuments.indexOf(entry));
        secondaryList.showView(entry.getComponent());
      } else {
        // When primary is current, the secondary pane is rebuilt from primary exactly as on the
        // first split.
        if (currentList == primaryList) {
          secondaryList.clearView();
          secondaryList.setSplitEnabled(true);
          secondaryList.setSplit(true);
          secondaryDocuments = new ArrayList();
          secondaryList.clearItems();
          for (int index = 0; index < primaryDocuments.size(); index++) {
            secondaryDocuments.add(primaryDocuments.get(index));
            secondaryList.addItem((ProjectItem)primaryDocuments.get(index));
          }
          secondaryDocuments.remove(primaryList.getSelectedIndex());
          secondaryList.removeItemAt(primaryList.getSelectedIndex());
          secondaryList.setSelectedIndex(secondaryDocuments.size() - 1);
          ProjectItem entry = (ProjectItem)secondaryDocuments
              .get(secondaryDocuments.size() - 1);
          primaryList.removeItemAt(primaryDocuments.indexOf(entry));
          primaryDocuments.remove(primaryDocuments.indexOf(entry));
          secondaryList.showView(entry.getComponent());
        } else {
          // When secondary is current, the roles swap: primary is rebuilt from secondary's list
          // and takes over its last entry.
          primaryList.clearView();
          primaryList.setSplitEnabled(true);
          primaryList.setSplit(true);
          primaryDocuments = new ArrayList();
          primaryList.clearItems();
          for (int index = 0; index < secondaryDocuments.size(); index++) {
            primaryDocuments.add(secondaryDocuments.get(index));
            primaryList.addItem((ProjectItem)secondaryDocuments.get(index));
          }
          primaryDocuments.remove(secondaryList.getSelectedIndex());
          primaryList.removeItemAt(secondaryList.getSelectedIndex());
          primaryList.setSelectedIndex(primaryDocuments.size() - 1);
          ProjectItem entry = (ProjectItem)primaryDocuments
              .get(primaryDocuments.size() - 1);
          secondaryList.removeItemAt(secondaryDocuments.indexOf(entry));
          secondaryDocuments.remove(secondaryDocuments.indexOf(entry));
          primaryList.showView(entry.getComponent());
        }
      }
      // A new split pane is built each time; primary goes on top and secondary below.
      splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
      splitPane.setLeftComponent(primaryList);
      splitPane.setRightComponent(secondaryList);
      // Both panels leave the container and come back only as children of the split pane.
      container.removeAll();
      container.add(splitPane);
      // The split pane is sized to the container first, because a proportional divider location is
      // computed from its current size.
      splitPane.setSize(container.getSize());
      // The divider is placed at 60 percent of the height, giving the top pane the larger share.
      splitPane.setDividerLocation(0.6);
      container.validate();
      container.repaint();
    } else {
      // Unsplitting keeps only the current pane in the container.
      splitActive = false;
      container.removeAll();
      // Both panels are detached from the split pane before the current one is added straight to
      // the container.
      splitPane.removeAll();
      container.add(currentList);
      // The document shown in the other pane is no longer visible, so it is appended to the
      // current pane's list; primary [A, B] with secondary showing C becomes [A, B, C].
      if (currentList == primaryList) {
        primaryDocuments.add(secondaryDocuments.get(secondaryList
            .getSelectedIndex()));
        primaryList.addItem((ProjectItem)secondaryDocuments.get(secondaryList
            .getSelectedIndex()));
      } else {
        secondaryDocuments.add(primaryDocuments.get(primaryList
            .getSelectedIndex()));
        secondaryList.addItem((ProjectItem)primaryDocuments.get(primaryList
            .getSelectedIndex()));
      }
      container.validate();
      container.repaint();
    }
  }

  /**
   * Removes an invalid element if exists. If one of the splitpanes has no valid
   * documents left the other view switcher will be placed in the container.
   */
  public void invalidate(Object container) {
    // The parameter hides the field of the same name, so the Swing container is reached through
    // this.container in this method.
    if (documents.contains(container)) {
      int index = documents.indexOf(container);
      ProjectItem pr = (ProjectItem)documents.get(index);
      // The removed document stops sending save state changes to this manager.
      pr.removeSaveStateListener(this);
      // Documents that are save sources also go through ItemRemovalHelper.removeSelected.
      if (pr instanceof SaveSource) ItemRemovalHelper.removeSelected((SaveSource)pr);
      // Each branch below removes the document from the mirror lists, the panels and documents,
      // and picks a new shown document for the pane that lost one.
      if (currentList != null) {
        if (currentList == primaryList) {
          if (primaryDocuments.contains(container)) {
            // The removed document is the one primary shows.
            if (primaryDocuments.indexOf(container) == primaryList
                .getSelectedIndex()) {
              primaryList.removeItemAt(primaryDocuments.indexOf(container));
              primaryDocuments.remove(container);
              documents.remove(container);
              primaryList.clearView();
              // Primary falls back to its first remaining document.
              if (primaryDocuments.size() > 0) {
                primaryList.setSelectedIndex(0);
                ProjectItem activeItem = (ProjectItem)primaryDocuments.get(0);
                primaryList.showView(activeItem.getComponent());
                // Primary now shows that document, so while split it leaves secondary's list.
                if (splitActive) {
                  secondaryList
                      .removeItemAt(secondaryDocuments.indexOf(activeItem));
                  secondaryDocuments.remove(activeItem);
                }
                // The split control stays enabled with two or more entries, or while split.
                if (primaryDocuments.size() >= 2) primaryList.setSplitEnabled(true);
                else if (!splitActive) primaryList.setSplitEnabled(false);
              } else {
                // Primary is empty; while split, secondary becomes the only and current pane and
                // the split is undone.
                primaryList.setSelectedIndex(-1);
                if (splitActive) {
                  splitActive = false;
                  this.container.removeAll();
                  splitPane.removeAll();
                  currentList = secondaryList;
                  currentList.setSplitEnabled(false);
                  currentList.setSplit(false);
                  this.container.add(currentList);
                  this.container.validate();
                  this.container.repaint();
                }
              }
            } else {
              // The document is listed in primary but not shown there; while split it may be the
              // one secondary shows, which then falls back to its first entry.
              if (splitActive
                  && secondaryDocuments.indexOf(container) == secondaryList
                      .getSelectedIndex()) {
                secondaryList.removeItemAt(secondaryDocuments.indexOf(container));
                secondaryDocuments.remove(container);
                secondaryList.clearView();
                if (secondaryDocuments.size() > 0) {
                  secondaryList.setSelectedIndex(0);
                  ProjectItem activeComponent = (ProjectItem)secondaryDocuments
                      .get(0);
                  secondaryList.showView(activeComponent.getComponent());
                  if (splitActive) {
                    primaryList
                        .removeItemAt(primaryDocuments.indexOf(activeComponent));
                    primaryDocuments.remove(activeComponent);
                  }
                  if (secondaryDocuments.size() >= 2) secondaryList
                      .setSplitEnabled(true);
                  else if (!splitActive) secondaryList.setSplitEnabled(false);
                } else {
                  // Secondary is empty, so the split is undone and primary stays alone in the
                  // container.
                  splitActive = false;
                  this.container.removeAll();
                  splitPane.removeAll();
                  currentList.setSplitEnabled(false);
                  currentList.setSplit(false);
                  this.container.add(currentList);
                  secondaryList.setSelectedIndex(-1);
                  this.container.validate();
                  this.container.repaint();
                }
              }
              // In every case of this branch the document leaves primary's list and the documents
              // list.
              primaryList.removeItemAt(primaryDocuments.indexOf(container));
              primaryDocuments.remove(container);
              // Secondary's entry may already be gone from the block above; dropFromList does
              // nothing then.
              dropFromList(secondaryList, secondaryDocuments, container);
              documents.remove(container);
              // With fewer than two entries, splitting from primary is disabled.
              if (primaryDocuments.size() < 2) primaryList.setSplitEnabled(false);
            }
          } else {
            // The document is not in primary's list, so it is the one secondary shows while split,
            // and secondary falls back to its first entry.
            secondaryList.removeItemAt(secondaryDocuments.indexOf(container));
            secondaryDocuments.remove(container);
            secondaryList.clearView();
            documents.remove(container);
            if (secondaryDocuments.size() > 0) {
              secondaryList.setSelectedIndex(0);
              ProjectItem activeComponent = (ProjectItem)secondaryDocuments.get(0);
              secondaryList.showView(activeComponent.getComponent());
              // Secondary now shows that entry, so primary must not list it.
              if (splitActive) dropFromList(primaryList, primaryDocuments, activeComponent);
              if (secondaryDocuments.size() >= 2) secondaryList.setSplitEnabled(true);
              else if (!splitActive) secondaryList.setSplitEnabled(false);
            } else {
              // Secondary is empty; the split is undone with primary, the current pane, left in
              // the container.
              splitActive = false;
              this.container.removeAll();
              splitPane.removeAll();
              currentList.setSplitEnabled(false);
              currentList.setSplit(false);
              this.container.add(currentList);
              secondaryList.setSelectedIndex(-1);
              this.container.validate();
              this.container.repaint();
            }
          }
        } else {
          // currentList == secondaryList
          if (secondaryDocuments.contains(container)) {
            // Same handling as the primary branch, with the panes swapped: the removed document is
            // the one secondary shows.
            if (secondaryDocuments.indexOf(container) == secondaryList
                .getSelectedIndex()) {
              secondaryList.removeItemAt(secondaryDocuments.indexOf(container));
              secondaryDocuments.remove(container);
              documents.remove(container);
              secondaryList.clearView();
              if (secondaryDocuments.size() > 0) {
                secondaryList.setSelectedIndex(0);
                ProjectItem activeComponent = (ProjectItem)secondaryDocuments.get(0);
                secondaryList.showView(activeComponent.getComponent());
                if (splitActive) {
                  primaryList
                      .removeItemAt(primaryDocuments.indexOf(activeComponent));
                  primaryDocuments.remove(activeComponent);
                }
                if (secondaryDocuments.size() >= 2) secondaryList
                    .setSplitEnabled(true);
                else if (!splitActive) secondaryList.setSplitEnabled(false);
              } else {
                secondaryList.setSelectedIndex(-1);
                if (splitActive) {
                  splitActive = false;
                  this.container.removeAll();
                  splitPane.removeAll();
                  currentList = primaryList;
                  currentList.setSplitEnabled(false);
                  currentList.setSplit(false);
                  this.container.add(currentList);
                  this.container.validate();
                  this.container.repaint();
                }
              }
            } else {
              // The document is listed in secondary but not shown there; while split it may be the
              // one primary shows, which then falls back to its first entry.
              if (splitActive
                  && primaryDocuments.indexOf(container) == primaryList
                      .getSelectedIndex()) {
                primaryList.removeItemAt(primaryDocuments.indexOf(container));
                primaryDocuments.remove(container);
                primaryList.clearView();
                documents.remove(container);
                if (primaryDocuments.size() > 0) {
                  primaryList.setSelectedIndex(0);
                  ProjectItem activeComponent = (ProjectItem)primaryDocuments.get(0);
                  primaryList.showView(activeComponent.getComponent());
                  if (splitActive) {
                    secondaryList
                        .removeItemAt(secondaryDocuments.indexOf(activeComponent));
                    secondaryDocuments.remove(activeComponent);
                  }
                  if (primaryDocuments.size() >= 2) primaryList.setSplitEnabled(true);
                  else if (!splitActive) primaryList.setSplitEnabled(false);
                } else {
                  splitActive = false;
                  this.container.removeAll();
                  splitPane.removeAll();
                  currentList.setSplitEnabled(false);
                  currentList.setSplit(false);
                  this.container.add(currentList);
                  primaryList.setSelectedIndex(-1);
                  this.container.validate();
                  this.container.repaint();
                }
              }
              // In every case of this branch the document leaves secondary's list and the
              // documents list; dropFromList ignores a primary entry already removed.
              secondaryList.removeItemAt(secondaryDocuments.indexOf(container));
              secondaryDocuments.remove(container);
              dropFromList(primaryList, primaryDocuments, container);
              documents.remove(container);
              if (secondaryDocuments.size() < 2) secondaryList.setSplitEnabled(false);
            }
          } else {
            // The document is not in secondary's list, so it is the one primary shows while split.
            primaryList.removeItemAt(primaryDocuments.indexOf(container));
            primaryDocuments.remove(container);
            documents.remove(container);
            primaryList.clearView();
            if (primaryDocuments.size() > 0) {
              primaryList.setSelectedIndex(0);
              ProjectItem activeComponent = (ProjectItem)primaryDocuments.get(0);
              primaryList.showView(activeComponent.getComponent());
              if (splitActive) dropFromList(secondaryList, secondaryDocuments, activeComponent);
              if (primaryDocuments.size() >= 2) primaryList.setSplitEnabled(true);
              else if (!splitActive) primaryList.setSplitEnabled(false);
            } else {
              splitActive = false;
              this.container.removeAll();
              splitPane.removeAll();
              currentList.setSplitEnabled(false);
              currentList.setSplit(false);
              this.container.add(currentList);
              primaryList.setSelectedIndex(-1);
              this.container.validate();
              this.container.repaint();
            }
          }
        }
      }
    }
    // Close state is turned off once, when the last document is gone.
    if (documents.size() <= 0 && closeStateActive) {
      closeStateActive = false;
      fireCloseState(closeStateActive);
    }
    // Listeners get the result of SaveActions.hasDirty for this manager, computed after the
    // removal.
    fireSaveState(SaveActions.hasDirty(this));
  }

  /**
   * Takes a closed or newly shown document out of the other pane's list, so
   * that no document is listed where it can't be shown.
   */
  private void dropFromList(ViewSwitcherPanel list, ArrayList listDocuments, Object document) {
    // A document not in the list gives -1 and nothing is removed; otherwise panel item and list
    // entry are removed at the same index so they stay aligned.
    int index = listDocuments.indexOf(document);
    if (index > -1) {
      list.removeItemAt(index);
      listDocuments.remove(index);
    }
  }

  /**
   * Returns all documents that have been added to this manager.
   * 
   * @return <code>Object[]</code>
   */
  public Object[] getSaveTargets() {
    // Every added document is returned, whichever pane lists it.
    return documents.toArray();
  }

  /**
   * Returns all project items that are container for a selected object, or
   * null if there are none.
   * 
   * @return <code>Object[]</code>
   */
  public Object[] getSelectableChildren() {
    // Only documents that are project groups with a non-null selection are collected.
    ArrayList selections = new ArrayList();
    for (int i = 0; i < documents.size(); i++) {
      Object object = documents.get(i);
      if (object instanceof ProjectGroup && ((ProjectGroup)object).getSelection() != null) {
        selections.add(object);
      }
    }
    // No match gives null, not an empty array.
    if (selections.size() == 0) return null;
    return selections.toArray();
  }

  /**
   * Returns the selected document of the current view switcher.
   * 
   * @return <code>Object</code>
   */
  public Object getSaveTarget() {
    // Before the first document is added there is no pane and no save target.
    if (currentList == null) return null;
    int selectedIndex = currentList.getSelectedIndex();
    if (selectedIndex > -1) {
      Object saveableComp;
      // The selected index belongs to the current pane, so it is looked up in that pane's mirror
      // list.
      if (currentList == primaryList) saveableComp = primaryDocuments.get(selectedIndex);
      else saveableComp = secondaryDocuments.get(selectedIndex);
      return saveableComp;
    }
    return null;
  }

  /**
   * Basic implementation. Only ProjectGroups with a selection are accepted, no
   * others.
   * 
   * @return <code>Object</code>
   */
  public Object getSelection() {
    // Same lookup as getSaveTarget, but the document is returned only if it is a project group
    // that reports a selection.
    if (currentList == null) return null;
    int selectedIndex = currentList.getSelectedIndex();
    if (selectedIndex > -1) {
      Object selection;
      if (currentList == primaryList) selection = primaryDocuments.get(selectedIndex);
      else selection = secondaryDocuments.get(selectedIndex);
      if (selection instanceof ProjectGroup) {
        Object objSelection = ((ProjectGroup)selection).getSelection();
        if (objSelection != null) return selection;
        else return null;
      } else return null;
    }
    return null;
  }

  /**
   * Finds the given item and saves it if it is a ProjectGroup.
   * 
   * @param item
   *          <code>Object</code>
   * @throws IOException
   */
  public void saveItem(Object item) throws IOException {
    // Items not added here are ignored, as are documents that are not project groups.
    if (documents.contains(item)) {
      int index = documents.indexOf(item);
      Object pr = documents.get(index);
      if (pr instanceof ProjectGroup) SaveActions.saveCurrent((ProjectGroup)pr);
    }
  }

  /**
   * Sends a close state message.
   */
  public void setCloseState(boolean state, SaveSource source) {
    // A document's close state is passed straight on with this manager as the source.
    fireCloseState(state);
  }

  /**
   * Sends a save state message.
   */
  public void setSaveState(boolean state, ProjectGroup source) {
    // The state a document reports is not passed on; the dirty state is computed again over all
    // documents.
    fireSaveState(SaveActions.hasDirty(this));
  }

  /**
   * Adds the SaveStateListener
   * 
   * @param l
   *          <code>SaveStateListener</code>
   */
  public void addStateListener(SaveStateListener l) {
    // Save state listeners also receive close state messages, see fireCloseState.
    listeners.add(SaveStateListener.class, l);
  }

  /**
   * Removes the SaveStateListener
   * 
   * @param l
   *          <code>SaveStateListener</code>
   */
  public void removeStateListener(SaveStateListener l) {
    listeners.remove(SaveStateListener.class, l);
  }

  /**
   * Adds the CloseStateListener
   * 
   * @param l
   *          <code>CloseStateListener</code>
   */
  public void addCloseListener(CloseStateListener l) {
    listeners.add(CloseStateListener.class, l);
  }

  /**
   * Removes the CloseStateListener
   * 
   * @param l
   *          <code>CloseStateListener</code>
   */
  public void removeCloseListener(CloseStateListener l) {
    listeners.remove(CloseStateListener.class, l);
  }

  private void fireSaveState(boolean state) {
    // The listener list holds class and listener pairs, walked from the end so the most recently
    // added listener is told first.
    Object[] candidates = listeners.getListenerList();
    for (int i = candidates.length - 2; i >= 0; i -= 2) {
      if (candidates[i] == SaveStateListener.class)
        ((SaveStateListener)candidates[i + 1]).setSaveState(state, this);
    }
  }

  private void fireCloseState(boolean state) {
    // Both save state and close state listeners are told; a listener added under both types is
    // called twice.
    Object[] candidates = listeners.getListenerList();
    for (int i = candidates.length - 2; i >= 0; i -= 2) {
      if (candidates[i] == SaveStateListener.class)
        ((SaveStateListener)candidates[i + 1]).setCloseState(state, this);
      if (candidates[i] == CloseStateListener.class)
        ((CloseStateListener)candidates[i + 1]).setCloseState(state, this);
    }
  }

  public String getTitle(Object container) {
    // The title comes from the document itself when it is a project group; otherwise, or if the
    // item was never added, it is empty.
    if (documents.contains(container)) {
      int index = documents.indexOf(container);
      Object pr = documents.get(index);
      if (pr instanceof ProjectGroup) return ((ProjectGroup)pr).getTitle(pr);
    }
    return "";
  }
}
