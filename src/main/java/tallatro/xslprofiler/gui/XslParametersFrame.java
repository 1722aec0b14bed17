/*
 * Lets the user edit a list of XSL parameter name/value pairs in a two-column table, and keeps the
 * last confirmed list in savedRows. The flow is: setParameters loads a map into savedRows,
 * setVisible(true) copies savedRows into a fresh table model, OK copies the table back into
 * savedRows, and getParameters turns savedRows back into a map. Cancel and the close box only hide
 * the frame and leave savedRows untouched.
 */
package tallatro.xslprofiler.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class XslParametersFrame extends JInternalFrame {

    /**
     * initComponents must run first, because initTable puts the table into the scroll pane that
     * initComponents creates.
     */
    public XslParametersFrame() {
        super();
        initComponents();
        initTable();
    }

    private void initTable() {
        columnNames = new Vector(3);
        columnNames.add("Name");
        columnNames.add("Value");
        tableModel = new DefaultTableModel(columnNames, 0);

        table = new JTable();
        table.setModel(tableModel);

        scrollPane.setViewportView(table);
    }

    public Map getParameters() {

        // Stays null if nothing was ever saved, so callers get null rather than an empty map
        // before the first setParameters or OK.
        HashMap paramsMap = null;

        if (savedRows != null) {
            paramsMap = new HashMap();
            for (Iterator iter = savedRows.iterator(); iter.hasNext();) {
                Vector row = (Vector) iter.next();
                // Rows with fewer than two cells are skipped, and so are rows with a null or empty
                // name; a repeated name keeps the value from the later row. For example, rows
                // ("a","1"), ("","2") and ("a","3") give {a=3}.
                if (row.size() >= 2) {
                    // Cells are cast to String, so every saved name and value must be a String or
                    // null.
                    String name = (String) row.elementAt(0);
                    String value = (String) row.elementAt(1);

                    if (name != null && !name.equals("")) {
                        paramsMap.put(name, value);
                    }
                }
            }
        }
        return paramsMap;
    }

    public void setParameters(Map params) {

        Vector row = null;
        // savedRows is reset before the null check, so setParameters(null) empties the list, and
        // getParameters then returns an empty map rather than null.
        savedRows = new Vector();
        String key = null;

        if (params == null)
            return;
        Set keySet = params.keySet();
        if (keySet != null) {
            for (Iterator iter = keySet.iterator(); iter.hasNext();) {
                row = new Vector();
                // Keys are cast to String, and the rows come out in the map's key iteration order.
                key = (String) iter.next();
                row.add(key);
                row.add(params.get(key));
                savedRows.add(row);
            }
        }
    }

    public void setVisible(boolean visible) {
        // Each showing rebuilds the model from a copy of the rows, so rows added, removed,
        // cleared or edited while the frame is open reach savedRows only through OK. While
        // savedRows is still null, the current model is kept as it is, so rows entered before a
        // cancel still appear when the frame is reopened.
        if (visible && savedRows != null) {
            Vector rows = new Vector();
            for (Iterator iter = savedRows.iterator(); iter.hasNext();) {
                rows.add(((Vector) iter.next()).clone());
            }
            tableModel = new DefaultTableModel(rows, columnNames);
            table.setModel(tableModel);
        }
        super.setVisible(visible);
    }

    private void initComponents() {

        scrollPane = new JScrollPane();
        buttonPanel = new JPanel();
        newButton = new JButton();
        removeButton = new JButton();
        cancelButton = new JButton();
        okButton = new JButton();
        clearButton = new JButton();
        getContentPane().setLayout(new AbsoluteLayout());
        setTitle("Set XSL parameters");
        setBackground((Color) UIManager.getDefaults().get(
                "Panel.background"));
        setClosable(true);
        setPreferredSize(new Dimension(330, 300));
        setMinimumSize(new Dimension(330, 300));
        // Hiding rather than disposing keeps the table and savedRows for the next showing.
        setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        getContentPane().add(scrollPane,
                             new AbsoluteConstraints(20, 20, 170, 190));
        buttonPanel.setLayout(new AbsoluteLayout());

        newButton.setToolTipText("add a new parameter to list");
        newButton.setText("new");
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onAdd(event);
            }
        });

        // A height of -1 lets the layout use the button's preferred height; the same applies to
        // the buttons below.
        buttonPanel.add(this.newButton,
                        new AbsoluteConstraints(20, 10, 70, -1));
        removeButton.setToolTipText("remove selected parameter");
        removeButton.setText("remove");
        removeButton.setMargin(new Insets(2, 5, 2, 5));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onRemove(event);
            }
        });

        buttonPanel.add(this.removeButton,
                        new AbsoluteConstraints(20, 40, 70, -1));
        cancelButton.setToolTipText("cancel");
        cancelButton.setText("cancel");
        cancelButton.setMargin(new Insets(2, 5, 2, 5));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onCancel(event);
            }
        });

        buttonPanel.add(this.cancelButton,
                        new AbsoluteConstraints(20, 130, 70, -1));
        okButton.setToolTipText("well done");
        okButton.setText("ok");
        okButton.setMargin(new Insets(2, 5, 2, 5));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onOk(event);
            }
        });

        buttonPanel.add(this.okButton,
                        new AbsoluteConstraints(20, 160, 70, -1));
        clearButton.setToolTipText("clear list");
        clearButton.setText("clear");
        clearButton.setMargin(new Insets(2, 5, 2, 5));
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                onClear(event);
            }
        });

        buttonPanel.add(this.clearButton,
                        new AbsoluteConstraints(20, 70, 70, -1));
        getContentPane().add(buttonPanel,
                             new AbsoluteConstraints(210, 20, 110, 190));

        pack();
    }

    private void onOk(ActionEvent event) {

        // An open cell editor still holds the text being typed. Stopping it writes that text into
        // the model first; otherwise the last edit would be missing from the copy.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }

        // The outer data vector is copied, so a later add, remove or clear on the model does not
        // change savedRows.
        this.savedRows = (Vector) this.tableModel.getDataVector().clone();

        this.doDefaultCloseAction();
    }

    private void onCancel(ActionEvent event) {
        this.doDefaultCloseAction();
    }

    private void onClear(ActionEvent event) {
        // Empties only the table; savedRows keeps the old rows until OK is pressed.
        tableModel.setNumRows(0);
    }

    private void onAdd(ActionEvent event) {
        tableModel.addRow(new Object[] {"", ""});
        // The new empty row becomes the selection, so remove applies to it straight away. With 2
        // existing rows, the new row is at index 2.
        table.setRowSelectionInterval(tableModel.getRowCount() - 1,
                                      tableModel.getRowCount() - 1);
    }

    private void onRemove(ActionEvent event) {
        int selectedRow = table.getSelectedRow();

        // nothing to remove when no row is selected
        if (selectedRow >= 0) {
            tableModel.removeRow(selectedRow);
        }
    }

    private JPanel buttonPanel;
    private JButton newButton;
    private JButton cancelButton;
    private JButton clearButton;
    private JButton removeButton;
    private JScrollPane scrollPane;
    private JButton okButton;

    private Vector columnNames = null;
    private JTable table = null;
    private DefaultTableModel tableModel = null;

    /**
     * Null until setParameters or OK is first called. Holds one Vector per row, with the name
     * first and the value second.
     */
    private Vector  savedRows = null;

}
