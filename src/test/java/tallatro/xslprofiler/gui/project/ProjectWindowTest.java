/*
 * Builds project-window parts headless around real files in a temporary folder. A two-run saxon
 * profile that writes its result to a file feeds ProjectReport and ProjectTreeView. TextFileView,
 * DocumentManager and ItemRemovalHelper are checked for editing, saving, split panes, closing and
 * save state. The helpers search component trees recursively, type text into a view's editor, and
 * create a file view over the text <a/>.
 */
package tallatro.xslprofiler.gui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.TreeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tallatro.xslprofiler.CommandLineStarterTest;
import tallatro.xslprofiler.Profiler;
import tallatro.xslprofiler.gui.event.SaveStateListener;

/**
 * The project window's parts, headless: the report, the tree, the text views and the documents.
 */
public class ProjectWindowTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The search is depth-first and adds a component before searching inside it, so a match nested
     * inside another match is found too. ResultViewsTest uses it as well.
     */
    public static <T> List<T> find(Container container, Class<T> type, List<T> into) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) into.add(type.cast(child));
            if (child instanceof Container) find((Container) child, type, into);
        }
        return into;
    }

    /**
     * The text goes in at offset 0 through the document, as an edit would, in the first editor
     * pane found in the view.
     */
    static void type(TextFileView view, String text) throws Exception {
        JEditorPane editor = find(view, JEditorPane.class, new ArrayList<>()).get(0);
        editor.getDocument().insertString(0, text, null);
    }

    /**
     * getComponent is called here so the view loads the file and builds its editor before type()
     * looks for that editor.
     */
    TextFileView file(String name) throws Exception {
        File file = dir.newFile(name);
        Files.write(file.toPath(), "<a/>".getBytes());
        TextFileView view = new TextFileView(file);
        view.getComponent();
        return view;
    }

    @Test
    public void reportAndTreeNameTheResultDocumentOnlyWhenWritten() throws Exception {
        File out = dir.newFile("out.xml");
        PrintStream stream = new PrintStream(new FileOutputStream(out));
        // The profiler writes the transformation result to this stream. The stream is closed
        // before the file is read so that all bytes reach it.
        Profiler profiler = new Profiler(CommandLineStarterTest.XML, CommandLineStarterTest.XSL, "saxon", stream);
        profiler.setIterations(2);
        profiler.setIncludeHeader(false);
        profiler.setIncludeDetails(true);
        profiler.run();
        stream.close();
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("Zebra Tales"));

        ProjectInfo info = new ProjectInfo(profiler, "p");
        // A saved project named after out.xml shows four children in the tree, with out.xml third
        // and results last. An unsaved project drops to three.
        info.setSaved(true);
        info.setName(out.getPath());
        String report = ProjectReport.buildReport(info);
        for (String part : new String[] { "books.xml", "books.xsl", out.getPath(), "saxon", "run 1", "run 2" }) {
            assertTrue(report, report.contains(part));
        }
        JTree shown = new JTree();
        new ProjectTreeView(shown, info);
        TreeModel tree = shown.getModel();
        Object root = tree.getRoot();
        assertEquals(4, tree.getChildCount(root));
        assertEquals("books.xsl", tree.getChild(root, 1).toString());
        assertEquals("out.xml", tree.getChild(root, 2).toString());
        assertEquals("results", tree.getChild(root, 3).toString());

        info.setSaved(false);
        shown = new JTree();
        new ProjectTreeView(shown, info);
        assertEquals(3, shown.getModel().getChildCount(shown.getModel().getRoot()));
    }

    @Test
    public void textViewSavesAndForgetsEditsWhenClosed() throws Exception {
        TextFileView view = file("style.xsl");
        // A null selection means there is nothing to save. After typing, the view returns itself,
        // and saving writes the edit ahead of the original text. invalidate drops an unsaved edit.
        assertNull(view.getSelection());
        type(view, "<!-- x -->");
        assertSame(view, view.getSelection());
        view.saveItem(view);
        assertEquals("<!-- x --><a/>", new String(Files.readAllBytes(new File(dir.getRoot(), "style.xsl").toPath())).trim());
        assertNull(view.getSelection());
        type(view, "y");
        view.invalidate(view);
        assertNull(view.getSelection());
    }

    @Test
    public void documentsSplitTwiceCloseAllAndKeepSaveStateOfTheOthers() throws Exception {
        JPanel container = new JPanel();
        DocumentManager documents = new DocumentManager(container);
        // The one-element array lets the anonymous listener record the latest save state.
        final boolean[] saveable = new boolean[1];
        documents.addStateListener(new SaveStateListener() {
            public void setSaveState(boolean state, ProjectGroup source) {
                saveable[0] = state;
            }

            public void setCloseState(boolean state, SaveSource source) {
            }
        });
        TextFileView a = file("a.xsl");
        TextFileView b = file("b.xsl");
        // The second round checks that the manager still works after everything was closed.
        for (int round = 0; round < 2; round++) {
            documents.addDocument(a);
            documents.addDocument(b);
            documents.addDocument(file("c" + round + ".xsl"));
            ViewSwitcherPanel primary = (ViewSwitcherPanel) container.getComponent(0);
            // Turning split on and reporting the change replaces the primary panel at index 0 with
            // a split pane, whose divider must belong to that pane.
            primary.setSplit(true);
            documents.onProjectChanged(primary);
            JSplitPane split = (JSplitPane) container.getComponent(0);
            assertSame(split, ((BasicSplitPaneUI) split.getUI()).getDivider().getParent());

            type(a, "1");
            type(b, "2");
            // The save state stays true while either document has unsaved text and becomes false
            // only after both are saved.
            assertTrue(saveable[0]);
            a.saveItem(a);
            assertTrue(saveable[0]);
            b.saveItem(b);
            assertFalse(saveable[0]);

            // Closing everything must leave no save targets and every selector empty.
            ItemRemovalHelper.removeAll(documents);
            assertEquals(0, documents.getSaveTargets().length);
            for (JComboBox combo : find(container, JComboBox.class, new ArrayList<>())) {
                assertEquals(0, combo.getItemCount());
            }
        }
    }

    @Test
    public void closingADocumentTakesItOutOfBothPanesAndAnEmptyPaneEndsTheSplit() throws Exception {
        JPanel container = new JPanel();
        DocumentManager documents = new DocumentManager(container);
        TextFileView a = file("a.xsl"), b = file("b.xsl"), c = file("c.xsl");
        documents.addDocument(a);
        documents.addDocument(b);
        documents.addDocument(c);
        ViewSwitcherPanel primary = (ViewSwitcherPanel) container.getComponent(0);
        primary.setSplit(true);
        documents.onProjectChanged(primary);
        documents.onProjectOpened(primary);
        // a is listed in both panes, c is shown above and b below
        documents.invalidate(a);
        List<JComboBox> combos = find(container, JComboBox.class, new ArrayList<>());
        assertEquals(1, combos.get(0).getItemCount());
        assertEquals(1, combos.get(1).getItemCount());
        // Closing b empties the lower pane, which ends the split. The primary panel returns to
        // index 0, and only c remains to save.
        documents.invalidate(b);
        assertSame(primary, container.getComponent(0));
        assertEquals(1, documents.getSaveTargets().length);
    }

    @Test
    public void loadingAViewClosesItsFile() throws Exception {
        TextFileView view = file("style.xsl");
        // This counts open descriptors through /proc/self/fd, which exists only on Linux. Twenty
        // reloads must add fewer than ten descriptors, so each load has to release its file.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            view.invalidate(view);
            view.getComponent();
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }
}
