/*
 * Renders a numeric table cell right-aligned with at most two decimals and leaves negative values
 * blank. Selection, focus and explicitly set colors are chosen much as DefaultTableCellRenderer
 * chooses them. The component turns transparent when it would paint the same color as the opaque
 * table behind it. One instance is returned for every cell, so each call must set all of its state
 * again.
 */
package tallatro.xslprofiler.gui;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class ResultCellRenderer extends DefaultTableCellRenderer {

    public ResultCellRenderer() {
        super();
        setHorizontalAlignment(SwingConstants.RIGHT); // default to right
    }

    public Component getTableCellRendererComponent(JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row, int column) {
        // Selected cells always use the table's selection colors; for other cells, a color given
        // through setForeground or setBackground wins over the table's own.
        if (isSelected) {
            super.setForeground((table.getSelectionForeground()));
            super.setBackground(table.getSelectionBackground());
        } else {
            super.setForeground(
                    (foregroundColor != null) ? foregroundColor
                                              : table.getForeground());
            super.setBackground(
                    (backgroundColor != null) ? backgroundColor
                                              : table.getBackground());
        }

        setFont(table.getFont());

        if (hasFocus) {
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));

            // The look-and-feel focus colors apply only to editable cells, and they replace both
            // the selected and unselected colors.
            if (table.isCellEditable(row, column)) {
                super.setForeground(UIManager.getColor("Table.focusCellForeground"));
                super.setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        } else
            setBorder(noFocusBorder);

        // negative values are shown as an empty cell
        if (((Number) value).floatValue() < 0) {
            // The value must be a Number; null or any other type makes the cast above throw. For
            // example, 12.5 shows as "12.5", 3 as "3" and -1 as an empty cell.
            setValue("");
        } else {
            setValue(percentFormat.format(value));
        }

        // only opaque when the background differs from an opaque table's
        Color _color = getBackground();
        boolean colorMatch = (_color != null) &&
                             _color.equals(table.getBackground()) &&
                             table.isOpaque();

        // When the colors match, skipping the fill lets the table's own painted background show
        // through with the same result.
        setOpaque(!colorMatch);

        return this;
    }

    // remembers the colors used for unselected cells (see above)
    public void setForeground(Color c) {
        super.setForeground(c);
        foregroundColor = c;
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        backgroundColor = c;
    }

    /**
     * Null until a setter is called, and while null the table's colors are used.
     */
    private Color foregroundColor;
    private Color backgroundColor;

    private static NumberFormat percentFormat = null;

    static {
        percentFormat = java.text.NumberFormat.getNumberInstance();
        percentFormat.setMaximumFractionDigits(2);
    }
}
