/*
 * Shows one text file in an editor pane, loading it lazily and tracking whether it was edited
 * since it was loaded or saved. getComponent reads the file the first time it is asked for, and
 * only then starts listening for edits; the first edit sets the modified flag and tells
 * SaveStateListeners. While modified, the view reports itself as its selection and its sole
 * selectable child, so group save actions reach saveItem. saveItem writes the editor text back and
 * clears the flag. Focus on the editor is reported to ObjectChangeListeners as activation.
 */
package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.gui.event.ObjectChangeListener;
import tallatro.xslprofiler.gui.event.SaveStateListener;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;

public class TextFileView extends JPanel implements ProjectItem, ProjectGroup {
    private File file = null;
    private EventListenerList listeners = new EventListenerList();
    /**
     * loaded also becomes true after a failed read, so a missing file is not read again until
     * invalidate is called.
     */
    private boolean loaded = false;
    private boolean modified = false;
    private static final String FILE_NOT_FOUND_MSG =
        "ERROR: File not found!";
    private static final String OPEN_FAILED_MSG =
        "ERROR: Could not open file!";

    private JScrollPane scrollPane;
    private JEditorPane editor;

    public TextFileView(File file) {
        this.file = file;

        initComponents();
        editor.addFocusListener(new ActiveFocusListener());
    }

    public TextFileView(String filePath) {
        this(new File(filePath));
    }

    public String toString() {
        return file.getName();
    }

    private class ActiveFocusListener implements FocusListener {
        private ActiveFocusListener() {
            super();
        }

        public void focusGained(FocusEvent focusEvent) {
            TextFileView.this.fireActivated();
        }

        public void focusLost(FocusEvent focusEvent) {
        }
    } // end of ActiveFocusListener

    private class ChangeListener implements DocumentListener {
        private ChangeListener() {
            super();
        }

        /**
         * Only the first insert or remove after a load or save fires, so listeners get one
         * "modified" notice per editing session rather than one per keystroke.
         */
        public void insertUpdate(DocumentEvent e) {
            if (!TextFileView.this.modified) {
                TextFileView.this.modified = true;
                TextFileView.this.fireSaveState(true);
            }
        }

        public void removeUpdate(DocumentEvent e) {
            if (!TextFileView.this.modified) {
                TextFileView.this.modified = true;
                TextFileView.this.fireSaveState(true);
            }
        }

        /**
         * Attribute changes are ignored and do not mark the file modified.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    } // end of ChangeListener

    private void initComponents() {
        this.scrollPane = new JScrollPane();
        this.editor = new JEditorPane();

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        this.scrollPane.setViewportView(this.editor);

        this.add(this.scrollPane);
    }

    public void addObjectChangeListener(ObjectChangeListener l) {
        this.listeners.add(ObjectChangeListener.class, l);
    }

    public void removeObjectChangeListener(ObjectChangeListener l) {
        this.listeners.remove(ObjectChangeListener.class, l);
    }

    public void addSaveStateListener(SaveStateListener l) {
        this.listeners.add(SaveStateListener.class, l);
    }

    public void removeSaveStateListener(SaveStateListener l) {
        this.listeners.remove(SaveStateListener.class, l);
    }

    public JComponent getComponent() {
        if (!this.loaded) {
            try {
                // FileReader and FileWriter use the platform default character encoding.
                FileReader reader =
                    new FileReader(this.file);

                try {
                    this.editor.read(reader, null);
                } finally {
                    reader.close();
                }
                // The change listener is attached after reading so that filling the editor from
                // the file does not count as an edit.
                this.editor.getDocument().addDocumentListener(new ChangeListener());
            } catch (FileNotFoundException e) {
                // On failure the editor shows an error text and is disabled, so no typing can mark
                // it modified.
                this.editor.setText(FILE_NOT_FOUND_MSG);
                this.editor.setEnabled(false);
            } catch (IOException e) {
                this.editor.setText(OPEN_FAILED_MSG);
                this.editor.setEnabled(false);
            }

            this.loaded = true;
        }

        return this;
    }

    /**
     * Resets both flags so the next getComponent call reads the file again; the argument is not
     * used.
     */
    public void invalidate(Object obj) {
        this.loaded = false;
        this.modified = false;
    }

    public Object[] getSaveTargets() {
        return new Object[] { this };
    }

    public Object[] getSelectableChildren() {
        return this.modified ? new Object[] { this }
                             : null;
    }

    public Object getSaveTarget() {
        return this;
    }

    public Object getSelection() {
        return this.modified ? this
                             : null;
    }

    /**
     * Objects other than this view are ignored. If writing throws, the modified flag stays set and
     * no save-state event fires.
     */
    public void saveItem(Object obj) throws IOException {
        if (obj == this) {
            OutputStreamWriter writer =
                new FileWriter(this.file);

            try {
                this.editor.write(writer);
                writer.flush();
            } finally {
                writer.close();
            }

            this.modified = false;
            this.fireSaveState(false);
        }
    }

    private void fireSaveState(boolean modified) {
        Object[] eventListeners =
            this.listeners.getListenerList();

        // EventListenerList stores class/listener pairs, so the loop steps by two from the last
        // pair and notifies listeners in reverse order of registration.
        for (int i = eventListeners.length - 2; i >= 0;
                i -= 2) {
            if (eventListeners[i] == SaveStateListener.class) {
                ((SaveStateListener) eventListeners[i + 1]).setSaveState(modified,
                                                                         this);
            }
        }
    }

    private void fireActivated() {
        Object[] eventListeners =
            this.listeners.getListenerList();

        for (int i = eventListeners.length - 2; i >= 0;
                i -= 2) {
            if (eventListeners[i] == ObjectChangeListener.class) {
                ((ObjectChangeListener) eventListeners[i + 1]).onChanged(this);
            }
        }
    }

    /**
     * getTitle() gives the full path, which ItemCellRenderer shows, while toString() and
     * getTitle(Object) give only the file name.
     */
    public String getTitle() {
        return this.file.getPath();
    }

    public String getTitle(Object obj) {
        return this.file.getName();
    }
}
