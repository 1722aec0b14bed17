/*
 * An internal frame where the user chooses the template view, the call tree view or both. For each
 * chosen view, an AverageRunsPanel sets which runs to show and which runs to average over. Each
 * check box enables its own panel, and the create button is enabled while either box is checked.
 * Create builds one ResultSpec per checked view into parameters, then notifies every registered
 * ResultsViewListener with a ResultsRequest made from this frame. setRunCount passes the run count
 * to both panels and sets the title to match.
 */
package tallatro.xslprofiler.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EtchedBorder;
import javax.swing.event.EventListenerList;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ResultsFrame extends JInternalFrame {

    private EventListenerList listeners = new EventListenerList();

    private ResultsRequest resultsView = null;

    /**
     * Passed to both AverageRunsPanel instances when they are built, so it must be set before
     * initComponents runs; the constructor assigns it first.
     */
    private JComponent parentComponent = null;
    /**
     * Null until create is first pressed. After that it maps Integer 0 to the template ResultSpec
     * and Integer 1 to the call tree ResultSpec, and holds only the views that were checked.
     */
    private HashMap                parameters      = null;

    public ResultsFrame(JComponent parent) {

        parentComponent = parent;
        initComponents();
    }

    public HashMap getParameters() {
        return parameters;
    }

    public void addResultViewListener(ResultsViewListener l) {
        // Registers in the listener list inherited from JComponent, which is the list
        // fireCreateResultViews walks.
        listenerList.add(ResultsViewListener.class, l);
    }

    public void removeResultViewListener(ResultsViewListener l) {
        listenerList.remove(ResultsViewListener.class, l);
    }

    /**
     * The panels are declared as JPanel but built as AverageRunsPanel in initComponents, so these
     * casts hold. A count of 3 gives the title naming 3 runs; 1 or less gives the single-run
     * title.
     */
    public void setRunCount(int num) {
        ((AverageRunsPanel) templatePanel).setRunIndex(num);
        ((AverageRunsPanel) callTreePanel).setRunIndex(num);

        if (num > 1) {
            this.setTitle("create your result views out of " + num + " runs");
        } else {
            this.setTitle("create your result views for that single run");
        }

    }

    private void initComponents() {
        contentPanel = new JPanel();

        templateCheckBox = new JCheckBox();
        callTreeCheckBox = new JCheckBox();
        templatePanel    = new AverageRunsPanel(parentComponent);
        callTreePanel    = new AverageRunsPanel(parentComponent);
        createButton     = new JButton();
        cancelButton     = new JButton();
        imageLabel       = new JLabel();
        separator        = new JSeparator();

        setTitle("catchxsl! Create your result views");
        setClosable(true);
        // The fixed pixel positions used below assume a frame of about this size.
        setPreferredSize(new Dimension(420, 340));
        setMinimumSize(new Dimension(420, 340));
        // Closing only hides the frame, so the same instance can be shown again with its checked
        // boxes and panel settings intact.
        setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        contentPanel.setLayout(new AbsoluteLayout());
        contentPanel.setPreferredSize(new Dimension(420, 330));
        contentPanel.setMinimumSize(new Dimension(420, 330));

        // Template view check box
        templateCheckBox.setText("template view");
        templateCheckBox.setPreferredSize(new Dimension(120, 20));
        templateCheckBox.setMaximumSize(new Dimension(120, 20));
        templateCheckBox.setMinimumSize(new Dimension(120, 20));
        templateCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent actionEvent) {
                onItemStateChanged(actionEvent);
            }
        });

        contentPanel.add(templateCheckBox,
                         new AbsoluteConstraints(130, 10, 120, 20));

        // Call tree view check box
        callTreeCheckBox.setText("call tree view");
        callTreeCheckBox.setPreferredSize(new Dimension(120, 20));
        callTreeCheckBox.setMaximumSize(new Dimension(120, 20));
        callTreeCheckBox.setMinimumSize(new Dimension(120, 20));
        callTreeCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent actionEvent) {
                onItemStateChanged(actionEvent);
            }
        });

        contentPanel.add(callTreeCheckBox,
                         new AbsoluteConstraints(130, 140, 120, 20));

        // Run selection panel of the template view
        templatePanel.setBorder(new EtchedBorder());
        templatePanel.setPreferredSize(new Dimension(260, 90));
        templatePanel.setMinimumSize(new Dimension(260, 90));
        // Both panels start disabled to match their unchecked boxes; onItemStateChanged switches
        // them on and off.
        templatePanel.setEnabled(false);
        contentPanel.add(this.templatePanel,
                         new AbsoluteConstraints(130, 30, 260, 90));

        // Run selection panel of the call tree view
        callTreePanel.setBorder(new EtchedBorder());
        callTreePanel.setPreferredSize(new Dimension(260, 90));
        callTreePanel.setMinimumSize(new Dimension(260, 90));
        callTreePanel.setEnabled(false);
        contentPanel.add(this.callTreePanel,
                         new AbsoluteConstraints(130, 160, 260, 90));

        // create views button
        createButton.setIcon(new ImageIcon(
                this.getClass().getResource("/tallatro/xslprofiler/gui/images/play16.gif")));
        createButton.setText("create");
        createButton.setPreferredSize(new Dimension(80, 20));
        createButton.setMaximumSize(new Dimension(80, 20));
        createButton.setMinimumSize(new Dimension(80, 20));
        // Stays disabled until at least one view is checked.
        createButton.setEnabled(false);
        createButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onCreate(event);
            }
        });

        // The layout uses the width of 100 given in AbsoluteConstraints, not the preferred width
        // set above.
        contentPanel.add(this.createButton,
                         new AbsoluteConstraints(150, 280, 100, 20));

        // cancel button
        cancelButton.setText("cancel");
        cancelButton.setPreferredSize(new Dimension(79, 27));
        cancelButton.setMaximumSize(new Dimension(79, 27));
        cancelButton.setMinimumSize(new Dimension(79, 27));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onCancel(event);
            }
        });

        contentPanel.add(this.cancelButton,
                         new AbsoluteConstraints(280, 280, 100, 20));

        // Dialog image

        imageLabel.setIcon(new ImageIcon(
                this.getClass().getResource("/tallatro/xslprofiler/gui/images/dialog.jpg")));
        imageLabel.setText("jLabel1");
        contentPanel.add(imageLabel,
                         new AbsoluteConstraints(0, 0, 106, 315));
        contentPanel.add(separator,
                         new AbsoluteConstraints(120, 270, 280, 10));

        getContentPane().add(contentPanel, BorderLayout.CENTER);

        // pack sizes the frame from the preferred sizes set above.
        pack();
    }

    private void onItemStateChanged(ItemEvent event) {
        ItemSelectable item = event.getItemSelectable();

        if (item == templateCheckBox) {
            templatePanel.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
        } else if (item == callTreeCheckBox) {
            callTreePanel.setEnabled(event.getStateChange() == ItemEvent.SELECTED);
        }

        // The button tracks both boxes together, not only the box that just changed.
        if (!(templateCheckBox.isSelected()) &&!(callTreeCheckBox.isSelected())) {
            createButton.setEnabled(false);
        } else {
            createButton.setEnabled(true);
        }

    }

    private void onCancel(ActionEvent event) {
        // With HIDE_ON_CLOSE this only hides the frame; parameters from the last create are kept.
        super.doDefaultCloseAction();
    }

    private void onCreate(ActionEvent event) {
        ResultSpec spec;

        // Resulting map contains pairs (Integer indicator of result type,
        // ResultSpec object with parameters for result view creation).
        parameters = new HashMap(3);

        // Each create replaces the whole map, so a view unchecked since the last create drops out.
        if (templateCheckBox.isSelected()) {

            spec = new ResultSpec(0);
            try {
                spec.setRunList(((AverageRunsPanel) templatePanel).getOnRuns());
                spec.setAvgList(
                        ((AverageRunsPanel) templatePanel).getAverageOver());
            } catch (ParseException e) {
                // A ParseException from either panel ends create without notifying listeners. By
                // then parameters has already been replaced and may hold only the template spec,
                // if it was the call tree panel that failed.
                return;
            }

            // The key is the spec's own index, so with both boxes checked the map holds exactly
            // two entries, 0 and 1.
            parameters.put(new Integer(spec.getIndex()), spec);
        }

        if (callTreeCheckBox.isSelected()) {
            spec = new ResultSpec(1);
            try {
                spec.setRunList(((AverageRunsPanel) callTreePanel).getOnRuns());
                spec.setAvgList(((AverageRunsPanel) callTreePanel).getAverageOver());
            } catch (ParseException e) {
                return;
            }

            parameters.put(new Integer(spec.getIndex()), spec);
        }

        fireCreateResultViews();
    }

    private void fireCreateResultViews() {
        Object[] listeners = listenerList.getListenerList();

        // The array stores class and listener in pairs. Stepping back by two from the end visits
        // listeners in reverse order of registration, and each listener sits at i + 1.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ResultsViewListener.class) {
                // One ResultsRequest is made on first use and then shared by all listeners and by
                // every later create.
                if (resultsView == null)
                    resultsView = new ResultsRequest(this);

                ((ResultsViewListener) listeners[i + 1]).createResultsView(
                        resultsView);
            }
        }

    }

    private JButton      cancelButton;
    private JCheckBox    templateCheckBox;
    private JLabel       imageLabel;
    private JPanel       callTreePanel;
    private JCheckBox    callTreeCheckBox;
    private JPanel       contentPanel;
    private JSeparator   separator;
    private JPanel       templatePanel;
    private JButton      createButton;
}
