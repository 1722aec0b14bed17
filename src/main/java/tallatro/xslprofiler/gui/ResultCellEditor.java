/*
 * Edits one percentage cell of a profile table through a combo box that offers 100 or the node's
 * own percentage. For the row being edited, it looks up the node in the table's
 * ResultTreeModelWrapper, turns that node into an index in the HeatSourceModel, and stores the
 * index in editRow. stopCellEditing then parses the chosen text and calls selectRow for that
 * stored index, or resetSelection for the selected row. File items and kind 1 items get a plain "0" label instead
 * of the combo.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.model.FileItem;
import tallatro.xslprofiler.model.ProfileItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ResultCellEditor extends AbstractCellEditor
        implements TableCellEditor, ActionListener
{

    public ResultCellEditor(HeatSourceModel valueSource) {
        this.valueSource = valueSource;
        combo.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int rowIndex,
                                                 int vColIndex) {
        // 'value' is value contained in the cell shifted at (rowIndex, vColIndex)
        ResultTreeModelWrapper model =
                (ResultTreeModelWrapper) ((ProfileJTable) table).getModel();
        
        Object          node = model.getNodeAt(rowIndex);
        int            index = valueSource.indexOfNode(node);
        boolean    editable = true;

        // One combo is shared by every edit, so the choices from the last edit are cleared before
        // new ones are added.
        combo.removeAllItems();

        if (node instanceof FileItem)
            editable = false;

        if (node instanceof ProfileItem) {
            int kind = ((ProfileItem) node).getKind();

            if (1 == kind)
                editable = false;

            // Kind 3 returns here, before the editable check, so such a node always gets the
            // single 100 choice, even if it is also a FileItem.
            if (3 == kind) {
                editRow = index;
                combo.addItem(percentFormat.format(100));
                return combo;
            }
        }

        if (!editable) return new JLabel("0");

        Double percent = valueSource.getPercentValue(index);

        editRow = index;

        // the current value goes first
        if (percent.doubleValue() == 100) {
            combo.addItem(percentFormat.format(100));
            combo.addItem(percentFormat.format(valueSource.getPercentFor(index)));
        } else {
            combo.addItem(percentFormat.format(valueSource.getPercentFor(index)));
            combo.addItem(percentFormat.format(100));
        }
        return combo;
    }

    public void setClickThreshold(int n) {
        clickThreshold = n;
    }

    public int getClickThreshold() {
        return clickThreshold;
    }

    public Object getCellEditorValue() {
        return combo.getSelectedItem();
    }


    public boolean isCellEditable(EventObject evt) {

        // With the default threshold of 1, a single click starts editing; key presses and all
        // non-mouse events always start it.
        if (evt instanceof MouseEvent)
            return (((MouseEvent) evt).getClickCount() >= clickThreshold);

        return true;
    }

    public boolean shouldSelectCell(EventObject evt) {
        return true;
    }

    public boolean stopCellEditing() {
        Object value = combo.getSelectedItem();

        if (value != null) {
            Number selectedPercentage = null;

            try {
                // The items were made with percentFormat, so parsing one gives back its number; in
                // a locale that uses a dot, "100.0" parses to 100.
                selectedPercentage =
                        percentFormat.parse(value + "");
            }catch (ParseException e) {
                System.err.println("Error(PercentTableCellEditor.stopCellEditing):"+
                        "Wrong value in combobox caused by NumberFormater!");
                e.printStackTrace();
                fireEditingStopped();
                return true;
            }

            // intValue truncates, so 99.99 counts as below 100 and resets the selection, while any
            // value from 100 up to just under 101 selects the row.
            if (selectedPercentage.intValue() == 100)
                valueSource.selectRow(editRow);
            else
                valueSource.resetSelection(valueSource.getSelectedRow());
        }
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }


    // -- ActionListener overridden

    public void actionPerformed(ActionEvent evt) {
    }

    // -- end of ActionListener overridden

    private HeatSourceModel valueSource;
    private int              clickThreshold = 1;
    private JComboBox        combo          = new JComboBox();
    /**
     * Stays -1 until getTableCellEditorComponent first runs; stopCellEditing always uses the index
     * stored by the latest call.
     */
    private int              editRow = -1;

    /**
     * Formats the percentages shown in the combo box.
     */
    private static NumberFormat percentFormat = null;

    static {
        percentFormat = java.text.NumberFormat.getNumberInstance();
        // Uses at least one and at most two fraction digits, so in a dot locale 100 shows as
        // "100.0" and 33.333 as "33.33".
        percentFormat.setMinimumFractionDigits(1);
        percentFormat.setMaximumFractionDigits(2);
    }
}
