/*
 * Draws each entry of a list or combo box as one label, taking colours, font, enabled state and
 * orientation from the owning list. An Icon entry shows as an image with no text, a ProjectItem
 * shows its getTitle() text, any other object shows its toString(), and null shows an empty label.
 */
package tallatro.xslprofiler.gui.project;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.UIManager;

public class ItemCellRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList jList,
                                                  Object obj, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        this.setComponentOrientation(jList.getComponentOrientation());

        if (isSelected) {
            this.setBackground(jList.getSelectionBackground());
            this.setForeground(jList.getSelectionForeground());
        } else {
            this.setBackground(jList.getBackground());
            this.setForeground(jList.getForeground());
        }

        // Both icon and text are reset on every call because the same component is reused for each
        // cell, so values left from the previous cell would otherwise show.
        if (obj instanceof Icon) {
            this.setIcon((Icon) obj);
            this.setText("");
        } else {
            this.setIcon(null);

            String value = "";

            if (obj != null) {
                if (obj instanceof ProjectItem) {
                    value = ((ProjectItem) obj).getTitle();
                } else {
                    value = obj.toString();
                }
            }

            this.setText(value);
        }

        this.setEnabled(jList.isEnabled());
        this.setFont(jList.getFont());
        this.setBorder(cellHasFocus
                       ? UIManager.getBorder("List.focusCellHighlightBorder")
                       : DefaultListCellRenderer.noFocusBorder);

        return this;
    }
}
