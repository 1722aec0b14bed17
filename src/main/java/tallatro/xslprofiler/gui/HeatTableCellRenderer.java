/*
 * Paints result-table cells so that each row's text is red in proportion to that row's percent
 * value, with the largest value mapped to full red, and formats numbers for display. The
 * constructor finds which positions in the data model's column list hold the percent and xsl
 * columns and computes the scale once from all rows. Rendering then maps each view row back to its
 * model row to read the percent value.
 */
package tallatro.xslprofiler.gui;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class HeatTableCellRenderer extends DefaultTableCellRenderer {
    private ResultTableData model = null;
    private ResultTableModel rowMapper = null;
    private boolean heatEnabled = false;
    /**
     * -1 when the column is absent, in which case heatEnabled stays false.
     */
    private int heatColumn = -1;
    private int labelColumn = -1;
    private double heatScale = 2;

    /**
     * Colors set through the overrides at the bottom; per-cell colors go through super so they
     * never overwrite these stored defaults, which unselected cells fall back to.
     */
    private Color foreground;
    private Color background;

    private static NumberFormat numberFormat = null;
    static {
        // Shared by all instances; default-locale format with at most two fraction digits, so
        // 33.3333 shows as 33.33.
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
    }

    public HeatTableCellRenderer(ResultTableData model, ResultTableModel rowMapper) {
        this.model = model;
        this.rowMapper = rowMapper;
        scanColumnTypes();
        if (heatEnabled) {
            computeHeatScale();
        }
    }

    /**
     * The scale is 255 divided by the largest percent over all model rows: a maximum of 40 gives
     * 6.375, so a row at 20 paints red 127. If no value exceeds 0, the division yields infinity,
     * and every product then casts to 0 or below and clamps to black.
     */
    private void computeHeatScale() {
        heatScale = 0;
        for (int row = 0; row < model.getRowCount(); row++) {
            double value = ((Double) model.getValueAt(row, heatColumn)).doubleValue();
            if (value > heatScale) {
                heatScale = value;
            }
        }
        heatScale = 255 / heatScale;
    }

    private void scanColumnTypes() {
        int[] columns = model.getDataModel().getColumnIndexes();
        for (int i = 0; i < columns.length; i++) {
            // the percent column holds the heat values, the xsl column the label
            switch (columns[i]) {
                case ColumnNames.COL_PERCENT:
                    heatEnabled = true;
                    heatColumn = i;
                    break;
                case ColumnNames.COL_XSL:
                    labelColumn = i;
                    break;
            }
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The row is translated through the sort mapping so that the percent read for the heat
        // color belongs to the row the view displays.
        int line = rowMapper.viewToModelIndex(row);
        int col = table.convertColumnIndexToModel(column);

        // Apply the foreground and background colors for selection
        if (isSelected) {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        else {
            // The whole row takes the red shade of its own percent value, whatever column is being
            // drawn; scaled values outside 0 to 255 are clamped.
            if (heatEnabled) {
                double d = ((Double) model.getValueAt(line, heatColumn)).doubleValue();
                int h = (int) (heatScale * d);
                if (h > 255) {
                    h = 255;
                }
                else if (h < 0) {
                    h = 0;
                }
                super.setForeground(new Color(h, 0, 0));
            }
            else {
                super.setForeground((foreground != null) ? foreground : table.getForeground());
            }
            super.setBackground((background != null) ? background : table.getBackground());
        }

        // Set the font
        setFont(table.getFont());

        // Set the border and selection colors
        if (hasFocus) {
            // Focused cells get the look-and-feel border, and editable ones get its focus colors,
            // overriding the heat or selection colors set above.
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            if (table.isCellEditable(line, col)) {
                super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        }
        else {
            setBorder(noFocusBorder);
        }

        // Set the value
        if (col == heatColumn) {
            // Negative numbers display as an empty cell; other values in the heat column use the
            // two-digit format.
            setHorizontalAlignment(SwingConstants.RIGHT);
            if (((Number) value).doubleValue() < 0.0) {
                setValue("");
            }
            else {
                setValue(numberFormat.format(value));
            }
        }
        else if (col == labelColumn) {
            setHorizontalAlignment(SwingConstants.LEFT);
            setValue(" " + value);
        }
        else if (value instanceof Number) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            if (((Number) value).doubleValue() < 0.0) {
                setValue("");
            }
            else {
                setValue(value);
            }
        }
        else {
            setHorizontalAlignment(SwingConstants.LEFT);
            setValue(value);
        }

        // Check the Opaque
        Color back = getBackground();
        // The cell paints its own background only when it differs from the background of an opaque
        // table.
        boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
        setOpaque(!colorMatch);

        return this;
    }

    public void setForeground(Color c) {
        super.setForeground(c);
        foreground = c;
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        background = c;
    }
}
