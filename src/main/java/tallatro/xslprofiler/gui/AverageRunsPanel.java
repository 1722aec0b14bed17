/*
 * Collects two run selections as text, "on runs" and "average over", and turns each into a
 * ColumnSelection only when getOnRuns or getAverageOver is called, via RunSpec.parseRuns. Each
 * field has an "all" button that just writes the word "all" into it. Parse errors are shown to the
 * user in a dialog and then rethrown, so callers must handle ParseException and should call
 * setRunIndex before reading the selections.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.util.ColumnSelection;
import tallatro.xslprofiler.util.RunSpec;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AverageRunsPanel extends JPanel {

    /**
     * Passed unchanged to RunSpec.parseRuns with every expression; stays -1 until setRunIndex is
     * called.
     */
    private int runIndex = -1;
    /**
     * Anchor for the error dialogs shown by parseRuns.
     */
    private JComponent parentComponent = null;

    /**
     * Constructor for AverageRunsPanel.
     */
    public AverageRunsPanel(JComponent parentComponent) {
        super();
        this.parentComponent = parentComponent;
        initComponents();
    }

    /**
     * Fields become read-only rather than disabled, so their text stays readable and selectable
     * while neither the fields nor the "all" buttons can change it.
     */
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        onRunsAllButton.setEnabled(enable);
        onRunsField.setEditable(enable);
        averageAllButton.setEnabled(enable);
        averageOverField.setEditable(enable);
    }

    public void setRunIndex(int index) {
        runIndex = index;
    }

    /**
     * Returns null when the field is blank, so callers must treat null as "no selection".
     */
    public ColumnSelection getOnRuns() throws ParseException {
        return parseRuns(onRunsField);
    }

    public ColumnSelection getAverageOver() throws ParseException {
        return parseRuns(averageOverField);
    }

    /**
     * Blank or whitespace-only text yields null without calling the parser. On a failure the field
     * gets focus with its text selected, a dialog shows the message, and the caller always
     * receives a ParseException.
     */
    private ColumnSelection parseRuns(JTextField field) throws ParseException {
        // Set on every call so that the selectAll highlight in the error paths uses this colour.
        field.setSelectionColor(new Color(130, 140, 120));
        ColumnSelection selection = null;
        String expr = field.getText().trim();
        if (!expr.equals("")) {
            try {
                selection = RunSpec.parseRuns(expr, runIndex);
            } catch (ParseException ex) {
                field.requestFocus();
                field.selectAll();
                JOptionPane.showMessageDialog(parentComponent, "Please enter correct values: " + ex.getMessage());
                throw ex;
            } catch (NumberFormatException ex) {
                field.requestFocus();
                field.selectAll();
                JOptionPane.showMessageDialog(parentComponent, "Please enter correct values: " + ex.getMessage());
                throw new ParseException(ex.getMessage(), 0);
            }
        }
        return selection;
    }

    private void initComponents() {
        averageOverLabel = new JLabel();
        onRunsLabel = new JLabel();
        onRunsField = new JTextField();
        averageOverField = new JTextField();
        onRunsAllButton = new JButton();
        averageAllButton = new JButton();
        hintLabel = new JLabel();

        // Each component gets a fixed pixel rectangle; a width or height of -1 means the
        // component's preferred size.
        setLayout(new AbsoluteLayout());
        averageOverLabel.setText("average over:");
        averageOverLabel.setToolTipText("null");
        averageOverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.add(averageOverLabel, new AbsoluteConstraints(10, 50, 97, -1));

        onRunsLabel.setText("on runs:");
        onRunsLabel.setToolTipText("null");
        onRunsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        this.add(onRunsLabel, new AbsoluteConstraints(20, 20, 90, -1));


        this.add(onRunsField, new AbsoluteConstraints(120, 20, 60, 20));
        averageOverField.setToolTipText("null");
        this.add(averageOverField, new AbsoluteConstraints(120, 48, 60, 20));
        onRunsAllButton.setToolTipText("create a view for each run");
        onRunsAllButton.setText("all");
        onRunsAllButton.setMargin(new Insets(2, 10, 2, 10));
        onRunsAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onOnRunsAll(evt);
            }
        });

        this.add(onRunsAllButton, new AbsoluteConstraints(190, 20, -1, 20));
        averageAllButton.setToolTipText("create average vie over all runs");
        averageAllButton.setText("all");
        averageAllButton.setMargin(new Insets(2, 10, 2, 10));
        averageAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onAverageAll(evt);
            }
        });

        this.add(averageAllButton, new AbsoluteConstraints(190, 48, -1, 20));
        hintLabel.setText("e.g. 1,3 or 2-5");
        hintLabel.setFont(new Font("Dialog", 0, 10));
        this.add(hintLabel, new AbsoluteConstraints(95, 68, 90, 20));
    }

    /**
     * Only fills in the literal "all"; whether it is accepted is decided later by
     * RunSpec.parseRuns.
     */
    private void onAverageAll(ActionEvent evt) {
        averageOverField.setText("all");
    }

    private void onOnRunsAll(ActionEvent evt) {
        onRunsField.setText("all");
    }

    // Variables declaration
    private JLabel averageOverLabel;
    private JLabel onRunsLabel;
    private JTextField onRunsField;
    private JTextField averageOverField;
    private JButton onRunsAllButton;
    private JButton averageAllButton;
    private JLabel hintLabel;
    // End of variables declaration
}
