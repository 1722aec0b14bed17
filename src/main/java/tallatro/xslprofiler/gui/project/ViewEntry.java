/*
 * Holds a profile table view, a plain table and a display label for one entry. toString returns
 * the label, which stays empty until setLabel is called, so list renderers show that label.
 */
package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.ProfileJTable;

import javax.swing.JTable;

public class ViewEntry {
    private ProfileJTable view = null;
    private JTable table = null;
    private String label = "";

    public ProfileJTable getView() {
        return this.view;
    }

    public void setView(ProfileJTable view) {
        this.view = view;
    }

    public JTable getTable() {
        return this.table;
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }
}
