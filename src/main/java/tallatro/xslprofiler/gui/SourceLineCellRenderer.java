/*
 * Renders numeric tree-table cells and highlights the percent column for the rows of the currently
 * selected subtree. Those cells get a pale yellow background and a red foreground, scaled so that
 * the subtree's largest percent is full red, while the selected row keeps the normal foreground.
 * The scale is computed from the HeatSourceModel and recomputed lazily whenever the subtree's end
 * row changes.
 */
package tallatro.xslprofiler.gui;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class SourceLineCellRenderer extends DefaultTableCellRenderer {
  private HeatSourceModel model = null;
  private boolean enabled = false;
  private int heatColumn = -1;
  private double heatScale = 2;
  /**
   * Subtree end used for the current scale; it starts as the selected row and is compared against
   * getSelectedSubtreeEnd on each render.
   */
  private int cachedEndLine = -1;

  private Color foreground;
  private Color background;

  private static NumberFormat numberFormat = null;
  static {
    numberFormat = NumberFormat.getNumberInstance();
    numberFormat.setMaximumFractionDigits(2);
  }

  public SourceLineCellRenderer(HeatSourceModel model) {
    setHorizontalAlignment(SwingConstants.RIGHT);
    this.model = model;
    heatColumn = model.getPercentColumnIndex();

    cachedEndLine = model.getSelectedRow();
    computeHeatScale();
  }

  /**
   * Covers the rows from the selected row through the subtree end, inclusive: a maximum of 50
   * gives a scale of 5.1, so a row at 25 is red 127.
   */
  private void computeHeatScale() {
    heatScale = 0;
    for (int line = model.getSelectedRow(); line <= model.getSelectedSubtreeEnd(); line++) {
      double value =model.getPercentValue(line);
      if (value > heatScale) {
        heatScale = value;
      }
    }

    heatScale = 255 / heatScale;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    // Requires a ProfileJTable whose model is a ResultTreeModelWrapper; the row's node is looked
    // up to find its line in the heat model.
    Object rowValue = ((ResultTreeModelWrapper) ((ProfileJTable)table).getModel()).getRowValue(row);
    int line = model.indexOfNode(rowValue);
    int col = table.convertColumnIndexToModel(column);

    // Apply the foreground and background colors for selection
    if (isSelected) {
      super.setForeground(table.getSelectionForeground());
      super.setBackground(table.getSelectionBackground());
    }
    else
    if (col == heatColumn && model.getSelectedRow() <= line && line <= model.getSelectedSubtreeEnd()) {

      if (cachedEndLine != model.getSelectedSubtreeEnd()) {
        computeHeatScale();
        cachedEndLine = model.getSelectedSubtreeEnd();
      }

      // The selected row itself is not shaded by heat.
      if (line == model.getSelectedRow()) {
        super.setForeground((foreground != null) ? foreground : table.getForeground());
        super.setBackground(new Color(255, 250, 200));
      }
      else {
        double d = model.getPercentValue(line);

        int h = (int) (heatScale * d);
        if (h > 255) {
          h = 255;
        }
        super.setForeground(new Color(h, 0, 0));
        super.setBackground(new Color(255, 250, 200));
      }
    }
    else {
      super.setForeground((foreground != null) ? foreground : table.getForeground());
      super.setBackground((background != null) ? background : table.getBackground());
    }

    // Set the font
    setFont(table.getFont());

    // Set the border and selection colors
    if (hasFocus) {
      setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      // Editable focused cells take the look-and-feel focus colors over the highlight.
      if (table.isCellEditable(row, column)) {
        super.setForeground(UIManager.getColor("Table.focusCellForeground"));
        super.setBackground(UIManager.getColor("Table.focusCellBackground"));
      }
    }
    else {
      setBorder(noFocusBorder);
    }

    // Set the value
    if (((Number) value).floatValue() < 0.0) {
      setValue("");
    }
    else {
      setValue(numberFormat.format(value));
    }

    // Check the Opaque
    Color back = getBackground();
    boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
    setOpaque(!colorMatch);

    return this;
  }

  public void setForeground(Color c) {
    super.setForeground(c);
    foreground = c;
  }

  public void setBackground(Color c) {
    // Color to be used for backgounds
    super.setBackground(c);
    background = c;
  }
}
