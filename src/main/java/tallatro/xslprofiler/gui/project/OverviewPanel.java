package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.ObjectChangeListener;
import tallatro.xslprofiler.gui.event.SaveStateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

/**
 * Panel that gives a short overview about a project, generated from its
 * <code>ProjectInfo</code>.
 */
public class OverviewPanel extends javax.swing.JPanel implements ProjectItem {

  /** Title for this panel */
  private static final String TITLE = "overview";

  /** List of listeners. */
  private EventListenerList listeners = new EventListenerList();

  private javax.swing.JPanel borderPanel;

  private javax.swing.JPanel westPanel;

  private javax.swing.JPanel eastPanel;

  private javax.swing.JPanel southPanel;

  private javax.swing.JPanel northPanel;

  private javax.swing.JScrollPane scrollPane;

  private javax.swing.JTextArea textArea;

  /**
   * Creates a new OverviewPanel instance with a given ProjectInfo to generate
   * the panel layout/text.
   * @param info
   *          <code>ProjectInfo</code>
   */
  public OverviewPanel(ProjectInfo info) {
    initLayout();
    textArea.setText(ProjectReport.buildReport(info));
    textArea.addMouseListener(new ActiveMouseListener());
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
   * Creates and arranges the components.
   */
  private void initLayout() {
    scrollPane = new javax.swing.JScrollPane();
    borderPanel = new javax.swing.JPanel();
    northPanel = new javax.swing.JPanel();
    southPanel = new javax.swing.JPanel();
    eastPanel = new javax.swing.JPanel();
    westPanel = new javax.swing.JPanel();
    textArea = new javax.swing.JTextArea();
    setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.X_AXIS));
    setBorder(new javax.swing.border.MatteBorder(null));
    setToolTipText("");
    borderPanel.setLayout(new java.awt.BorderLayout());
    northPanel.setMinimumSize(new java.awt.Dimension(25, 25));
    northPanel.setPreferredSize(new java.awt.Dimension(25, 25));
    borderPanel.add(northPanel, java.awt.BorderLayout.NORTH);
    southPanel.setMinimumSize(new java.awt.Dimension(25, 25));
    southPanel.setPreferredSize(new java.awt.Dimension(25, 25));
    borderPanel.add(southPanel, java.awt.BorderLayout.SOUTH);
    eastPanel.setMinimumSize(new java.awt.Dimension(25, 25));
    eastPanel.setPreferredSize(new java.awt.Dimension(25, 25));
    borderPanel.add(eastPanel, java.awt.BorderLayout.EAST);
    westPanel.setMinimumSize(new java.awt.Dimension(25, 25));
    westPanel.setPreferredSize(new java.awt.Dimension(25, 25));
    borderPanel.add(westPanel, java.awt.BorderLayout.WEST);
    textArea.setBackground((Color)javax.swing.UIManager.getDefaults().get(
        "Label.background"));
    textArea.setEditable(false);
    textArea.setLineWrap(true);
    textArea.setText("test");
    textArea.setBorder(new TitledBorder(TITLE));
    borderPanel.add(textArea, BorderLayout.CENTER);
    scrollPane.setViewportView(borderPanel);
    this.add(scrollPane);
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
   * Adds an <code>SaveStateListener</code> to get notified about changes in
   * the save state.
   * @param l
   *          the listener to send notification
   */
  public void addSaveStateListener(SaveStateListener l) {
    listeners.add(SaveStateListener.class, l);
  }

  /**
   * Returns the panel title.
   * @return <code>String</code>
   */
  public String toString() {
    return TITLE;
  }

  /**
   * Returns the panel title.
   * @return <code>String</code>
   */
  public String getTitle() {
    return TITLE;
  }

  /**
   * Returns this instance as component.
   * @return <code>JComponent</code>
   */
  public JComponent getComponent() {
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
   * Removes an <code>SaveStateListener</code> to get notified about changes
   * in the save state.
   * @param l
   *          Listener to notify.
   */
  public void removeSaveStateListener(SaveStateListener l) {
    listeners.remove(SaveStateListener.class, l);
  }

  /**
   * Notifies the object change listeners as soon as the text area is pressed.
   */
  private class ActiveMouseListener implements MouseListener {

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
      fireActivated();
    }

    public void mouseReleased(MouseEvent e) {
    }

  }

}
