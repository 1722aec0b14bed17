package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.ObjectChangeListener;
import tallatro.xslprofiler.gui.event.SaveStateListener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.EventListenerList;

/**
 * Document container. Splits the display in a top view and a bottom table.
 */
public class DocumentPanel extends JPanel implements ProjectItem {

  /** The callback listeners. */
  private EventListenerList listeners = new EventListenerList();

  /** The views. */
  private ViewEntry views = null;

  /** If the layout has been initialized or not. */
  private boolean initialized = false;

  /** The title. */
  private String title = "";

  /** The component splitPane. */
  private JSplitPane splitPane;

  /**
   * Creates a new DocumentPanel.
   * @param views
   *          The ViewEntry.
   * @param title
   *          The title.
   */
  public DocumentPanel(ViewEntry views, String title) {
    this.views = views;
    this.title = title;
  }

  /**
   * Returns the title.
   * @return <code>String</code>
   * @see ProjectItem#getTitle()
   */
  public String getTitle() {
    return title + views.toString();
  }

  /**
   * Returns the content.
   * @return <code>String</code>
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return views.toString();
  }

  /**
   * Initializes the layout.
   */
  private void initLayout() {
    splitPane = new JSplitPane();
    setLayout(new java.awt.BorderLayout());
    splitPane.setDividerLocation(150);
    splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    add(splitPane, "Center");
  }

  /**
   * Adds an <code>ObjectChangeListener</code> to get notified as soon as an
   * object occured to handle/initialize
   * @param l
   *          Listener to notify.
   */
  public void addObjectChangeListener(ObjectChangeListener l) {
    listeners.add(ObjectChangeListener.class, l);
  }

  /**
   * Returns the <code>Component</code>.
   * @return <code>Component</code>
   * @see ProjectItem#getComponent()
   */
  public JComponent getComponent() {
    if (!initialized) {
      initLayout();
      views.getView().addFocusListener(new ActiveFocusListener());
      splitPane.setLeftComponent(new JScrollPane(views.getView()));
      views.getTable().addFocusListener(new ActiveFocusListener());
      splitPane.setRightComponent(new JScrollPane(views.getTable()));
      initialized = true;
    }
    return this;
  }

  /**
   * Removes an <code>ObjectChangeListener</code> to get notified as soon as
   * an object occured to handle/initialize
   * @param l
   *          Listener to notify.
   */
  public void removeObjectChangeListener(ObjectChangeListener l) {
    listeners.remove(ObjectChangeListener.class, l);
  }

  /**
   * Fires an object change event, this component is in use.
   */
  private void fireActivated() {
    Object[] candidates = listeners.getListenerList();
    for (int i = candidates.length - 2; i >= 0; i -= 2) {
      if (candidates[i] == ObjectChangeListener.class)
        ((ObjectChangeListener)candidates[i + 1]).onChanged(this);
    }
  }

  /**
   * Adds an <code>SaveStateListener</code> to get notified about changes in
   * the save state.
   * @param l
   *          the listener to send notification
   */
  public void addSaveStateListener(SaveStateListener l) {
    listeners.add(SaveStateListener.class, l);
  }

  /**
   * Removes an <code>SaveStateListener</code> to get notified about changes
   * in the save state.
   * @param l
   *          Listener to notify.
   */
  public void removeSaveStateListener(SaveStateListener l) {
    listeners.remove(SaveStateListener.class, l);
  }

  /**
   * Notifies the object change listeners as soon as one of the views gains
   * the focus.
   */
  private class ActiveFocusListener implements FocusListener {

    /**
     * Fires an object change event, this component is in use.
     * @param e
     *          <code>FocusEvent</code>
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained(FocusEvent e) {
      fireActivated();
    }

    /**
     * Not used.
     */
    public void focusLost(FocusEvent e) {
    }

  }

}
