/*
 * Stacks a toolbar above a content area that holds one current view. The toolbar's combo box lists
 * views, drawn by ItemCellRenderer, and a toggle button switches between split and unsplit states.
 * User actions become ProjectListener calls: choosing a combo item calls onProjectClosed, and
 * pressing the toggle calls onProjectChanged and then onProjectOpened. Focus on either control, or
 * a change reported by the shown ProjectItem, also calls onProjectOpened. Changes this class makes
 * to the combo box set the updating flag, so they raise no events.
 */
package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.ObjectChangeListener;
import tallatro.xslprofiler.gui.event.ProjectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.EventListenerList;

public class ViewSwitcherPanel extends JPanel implements ObjectChangeListener {
    private EventListenerList listeners = new EventListenerList();
    /**
     * True while this class itself changes the combo box; the item listener returns early during
     * that time.
     */
    private boolean updating = false;
    /**
     * The component last passed to showView, kept so that clearView can remove it and stop
     * listening to it.
     */
    private JComponent view = null;

    public ViewSwitcherPanel() {
        this.initComponents();
        this.viewCombo.setRenderer(new ItemCellRenderer());

        this.viewCombo.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent itemEvent) {
                    JComboBox comboBox = (JComboBox) itemEvent.getSource();

                    // Without this guard, filling or reselecting the combo from code would reach
                    // fireSplit, because JComboBox also fires item events for selection changes
                    // made in code, including when the first item is added to an empty box.
                    if (ViewSwitcherPanel.this.updating) {
                        return;
                    }

                    // Only the SELECTED half of a selection change counts, and index -1 (nothing
                    // selected) is ignored, so one user choice fires once.
                    if ((itemEvent.getStateChange() == ItemEvent.SELECTED)
                            && (comboBox.getSelectedIndex() != -1)) {
                        ViewSwitcherPanel.this.fireSplit();
                    }
                }
            });

        ActiveFocusListener listener =
            new ActiveFocusListener();

        this.viewCombo.addFocusListener(listener);
        this.splitToggle.addFocusListener(listener);

        // The toggle shows split.gif normally and unsplit.gif while selected; both images load
        // from the classpath under PKG.
        this.splitToggle.setSelectedIcon(new ImageIcon(this.getClass()
                                                           .getResource(ViewSwitcherPanel.PKG +
                                                                        "unsplit.gif")));
    }

    private void initComponents() {
        this.toolPanel = new JPanel();
        this.viewCombo = new JComboBox();
        this.splitToggle = new JToggleButton();
        this.contentPanel = new JPanel();

        this.setLayout(new BorderLayout());

        this.toolPanel.setLayout(new BoxLayout(this.toolPanel,
                                               BoxLayout.X_AXIS));

        this.viewCombo.setBackground((Color) UIManager.getDefaults()
                                                      .get("Button.background"));
        this.viewCombo.setBorder(new EtchedBorder());
        this.toolPanel.add(this.viewCombo);

        this.splitToggle.setIcon(new ImageIcon(this.getClass()
                                                   .getResource(ViewSwitcherPanel.PKG +
                                                                "split.gif")));
        this.splitToggle.setToolTipText("split view");
        this.splitToggle.setPreferredSize(new Dimension(24, 24));
        this.splitToggle.setBorder(null);
        this.splitToggle.setMaximumSize(new Dimension(24, 24));
        this.splitToggle.setMargin(new Insets(0, 0, 0, 0));
        this.splitToggle.setMinimumSize(new Dimension(24, 24));
        // The toggle stays disabled until setSplitEnabled(true) is called.
        this.splitToggle.setEnabled(false);

        this.splitToggle.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    ViewSwitcherPanel.this.onSplitToggled(actionEvent);
                }
            });
        this.toolPanel.add(this.splitToggle);

        this.add(this.toolPanel, BorderLayout.NORTH);

        this.contentPanel.setLayout(new GridLayout(1, 1));

        this.add(this.contentPanel, BorderLayout.CENTER);
    }

    private void onSplitToggled(ActionEvent actionEvent) {
        // Listeners hear the unsplit first and the selection change second.
        this.fireUnsplit();
        this.fireSelectionChanged();
    }

    private void onSplitDeselected(ActionEvent actionEvent) {
    }

    public void addViewSwitchListener(ProjectListener l) {
        this.listeners.add(ProjectListener.class, l);
    }

    public void removeViewSwitchListener(ProjectListener l) {
        this.listeners.remove(ProjectListener.class, l);
    }

    /**
     * Reports this panel through onProjectOpened; listeners are walked from the last
     * class/listener pair backwards, so the last one registered is called first.
     */
    private void fireSelectionChanged() {
        Object[] eventListeners =
            this.listeners.getListenerList();

        for (int i = eventListeners.length - 2; i >= 0;
                i -= 2) {
            if (eventListeners[i] == ProjectListener.class) {
                ((ProjectListener) eventListeners[i + 1]).onProjectOpened(this);
            }
        }
    }

    /**
     * Adds the component to the 1x1 grid and listens to it when it is a ProjectItem. Call
     * clearView first, because only the latest view is remembered for removal.
     */
    public void showView(JComponent component) {
        this.view = component;

        if (component instanceof ProjectItem) {
            ((ProjectItem) component).addObjectChangeListener(this);
        }

        this.contentPanel.add(component);
        this.contentPanel.validate();
        this.contentPanel.repaint();
    }

    public void clearView() {
        // Does nothing when no view is shown, so repeated calls change nothing.
        if (this.view != null) {
            this.contentPanel.remove(this.view);
            this.contentPanel.validate();
            this.contentPanel.repaint();

            if (this.view instanceof ProjectItem) {
                ((ProjectItem) this.view).removeObjectChangeListener(this);
            }

            this.view = null;
        }
    }

    public int getSelectedIndex() {
        return this.viewCombo.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        // A selection made from code raises no split event; updating is cleared again afterwards.
        this.updating = true;
        this.viewCombo.setSelectedIndex(index);
        this.updating = false;
    }

    /**
     * Replaces all entries with the given strings without raising any event; an empty array leaves
     * the box empty.
     */
    public void setItems(String[] items) {
        this.updating = true;
        this.viewCombo.removeAllItems();

        for (int i = 0; i < items.length; i++) {
            this.viewCombo.addItem(items[i]);
        }

        this.updating = false;
    }

    /**
     * ProjectItem entries are drawn by their title through ItemCellRenderer.
     */
    public void addItem(ProjectItem item) {
        this.updating = true;
        this.viewCombo.addItem(item);
        this.updating = false;
    }

    public void removeItemAt(int index) {
        this.updating = true;
        this.viewCombo.removeItemAt(index);
        this.updating = false;
    }

    public void clearItems() {
        this.updating = true;
        this.viewCombo.removeAllItems();
        this.updating = false;
    }

    public boolean isSplit() {
        return this.splitToggle.isSelected();
    }

    public void setSplit(boolean selected) {
        this.splitToggle.setSelected(selected);
    }

    public void setSplitEnabled(boolean enabled) {
        this.splitToggle.setEnabled(enabled);
    }

    /**
     * Called for a user choice in the combo box; notifies listeners through onProjectClosed.
     */
    private void fireSplit() {
        Object[] eventListeners =
            this.listeners.getListenerList();

        for (int i = eventListeners.length - 2; i >= 0;
                i -= 2) {
            if (eventListeners[i] == ProjectListener.class) {
                ((ProjectListener) eventListeners[i + 1]).onProjectClosed(this);
            }
        }
    }

    /**
     * Called when the toggle is pressed; notifies listeners through onProjectChanged.
     */
    private void fireUnsplit() {
        Object[] eventListeners =
            this.listeners.getListenerList();

        for (int i = eventListeners.length - 2; i >= 0;
                i -= 2) {
            if (eventListeners[i] == ProjectListener.class) {
                ((ProjectListener) eventListeners[i + 1]).onProjectChanged(this);
            }
        }
    }

    /**
     * Passes on activation of the shown ProjectItem as a selection change of this panel.
     */
    public void onChanged(Object obj) {
        this.fireSelectionChanged();
    }

    /**
     * One instance serves both the combo box and the toggle, so focus on either one marks this
     * panel as selected.
     */
    private class ActiveFocusListener implements FocusListener {
        private ActiveFocusListener() {
            super();
        }

        public void focusGained(FocusEvent focusEvent) {
            ViewSwitcherPanel.this.fireSelectionChanged();
        }

        public void focusLost(FocusEvent focusEvent) {
        }
    }

    private static final String PKG = "/tallatro/xslprofiler/gui/images/";
    private JPanel contentPanel;
    private JComboBox viewCombo;
    private JToggleButton splitToggle;
    private JPanel toolPanel;
}
