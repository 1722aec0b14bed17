/*
 * Profiles the example once for the whole class, with two xalan runs on the real clock in headless
 * mode. It then builds result views through ResultItemsMaker as the window does. The tests check
 * the template and call-tree views, heat percentages through HeatSourceModel and ResultCellEditor,
 * sorting of the detail table, how ResultSpec run lists subtract and merge, the details frame,
 * ViewTypes paths, and the parameter frames. Every test reads the same static project.
 */
package tallatro.xslprofiler.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import tallatro.xslprofiler.CommandLineStarterTest;
import tallatro.xslprofiler.Profiler;
import tallatro.xslprofiler.gui.project.ProjectInfo;
import tallatro.xslprofiler.gui.project.ProjectWindowTest;
import tallatro.xslprofiler.gui.project.ResultItemsMaker;
import tallatro.xslprofiler.gui.project.ViewEntry;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.Presentations;
import tallatro.xslprofiler.util.ColumnSelection;
import tallatro.xslprofiler.util.RunSpec;

/**
 * The result views as the window builds them, headless, on two runs profiled by Profiler.
 */
public class ResultViewsTest {

    /**
     * The project is built once in profile() and shared by every test.
     */
    static ProjectInfo project;

    @BeforeClass
    public static void profile() throws Exception {
        // The headless property only takes effect if it is set before AWT first reads it, so it
        // comes ahead of any view being built.
        System.setProperty("java.awt.headless", "true");
        Profiler profiler = new Profiler(CommandLineStarterTest.XML, CommandLineStarterTest.XSL, "xalan", null);
        profiler.setIterations(2);
        profiler.setIncludeHeader(false);
        profiler.run();
        project = new ProjectInfo(profiler, "p");
    }

    /**
     * Type 0 is used for template views and type 1 for call-tree views. The run and average lists
     * are parsed against 2 runs, and null leaves that list unset.
     */
    static ViewEntry[] views(int type, String runs, String average) throws Exception {
        ResultSpec spec = new ResultSpec(type);
        spec.setRunList(runs == null ? null : RunSpec.parseRuns(runs, 2));
        spec.setAvgList(average == null ? null : RunSpec.parseRuns(average, 2));
        Object[] items = ResultItemsMaker.createResultItems(project, type, spec);
        // System.arraycopy copies element by element and throws ArrayStoreException if any item is
        // not a ViewEntry.
        ViewEntry[] result = new ViewEntry[items.length];
        System.arraycopy(items, 0, result, 0, items.length);
        return result;
    }

    /**
     * String.valueOf turns a null cell into "null" instead of throwing.
     */
    static List<String> column(JTable table, int column) {
        List<String> values = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(String.valueOf(table.getValueAt(row, column)));
        }
        return values;
    }

    /**
     * getRowCount is read again on every pass and grows as rows expand, so rows that are nested
     * deeper also get expanded.
     */
    static void expandAll(ProfileJTable view) {
        for (int row = 0; row < view.getTree().getRowCount(); row++) {
            view.getTree().expandRow(row);
        }
    }

    @Test
    public void templateViewPerRunAndAveraged() throws Exception {
        // Runs 1 and 2 plus an average over all runs give three entries, with the average first.
        ViewEntry[] items = views(0, "1,2", "all");
        assertEquals(3, items.length);
        assertEquals("avg all", items[0].toString());
        assertEquals("run 2", items[2].toString());
        ProfileJTable view = items[1].getView();
        expandAll(view);
        List<String> rows = column(view, 0);
        assertEquals("TRANSFORMATION", rows.get(0).trim());
        assertTrue(rows.toString(), rows.get(2).endsWith("books.xsl"));
        assertTrue(rows.toString(), rows.contains("<xsl:template name=\"describe\">"));
        assertEquals("%toParent", view.getColumnName(3));
        // The second column of the companion table lists instruction names, including the for-each
        // inside a template.
        List<String> details = column(items[1].getTable(), 1);
        assertTrue(details.toString(), details.contains("<xsl:for-each select=\"...\">"));
    }

    @Test
    public void callTreeViewPerRunAndAveraged() throws Exception {
        // When only run 2 is averaged, the entry is labelled "avg 2," with its trailing comma.
        ViewEntry[] items = views(1, "2", "2");
        assertEquals(2, items.length);
        assertEquals("avg 2,", items[0].toString());
        ProfileJTable view = items[1].getView();
        expandAll(view);
        List<String> rows = column(view, 0);
        assertEquals(rows.toString(), "RUN", rows.get(1).trim());
        // call-template appears three times, once for each of the three calls to describe.
        assertEquals(rows.toString(), 3, java.util.Collections.frequency(rows, "call-template"));
        assertTrue(items[1].getTable().getRowCount() > 10);
    }

    @Test
    public void heatSelectionRecomputesAndResetOnlyTouchesTheSelectedRow() throws Exception {
        ProfileJTable view = views(0, "1", null)[0].getView();
        expandAll(view);
        ResultTreeModelWrapper rows = (ResultTreeModelWrapper) view.getModel();
        HeatSourceModel heat = (HeatSourceModel) rows.getWrappedModel();
        int column = heat.getPercentColumnIndex();
        int template = -1;
        int other = -1;
        for (int row = 0; row < rows.getRowCount(); row++) {
            String name = String.valueOf(rows.getValueAt(row, 0));
            if (name.equals("<xsl:template match=\"library\">")) template = row;
            if (name.equals("<xsl:template match=\"/\">")) other = row;
        }
        // The view row is mapped to the heat model's own index through its tree node, because the
        // two can number rows differently.
        int node = heat.indexOfNode(rows.getNodeAt(template));
        double total = heat.getPercentValue(node).doubleValue();
        assertTrue(total < 100);
        // Selecting a row makes it the 100% reference for its subtree, and the subtree end then
        // lies past the row.
        heat.selectRow(node);
        assertEquals(100, heat.getPercentValue(node).doubleValue(), 0);
        assertEquals(node, heat.getSelectedRow());
        assertTrue(heat.getSelectedSubtreeEnd() > node);
        // its only child, <ul>, now counts against the template
        assertTrue(heat.getPercentValue(node + 1).doubleValue() > 90);
        // A row one past the end has no node, and the result is null rather than an exception.
        assertNull(rows.getNodeAt(rows.getRowCount()));

        // choosing another row's own value restores the selected row
        ResultCellEditor editor = new ResultCellEditor(heat);
        // The editor is opened on the other row's percent column, and index 0 picks that row's own
        // value. The selection is cleared, so the subtree end goes back to -1.
        JComboBox combo = (JComboBox) editor.getTableCellEditorComponent(view, null, false, other, column);
        combo.setSelectedIndex(0);
        editor.stopCellEditing();
        assertEquals(total, heat.getPercentValue(node).doubleValue(), 0);
        assertEquals(-1, heat.getSelectedSubtreeEnd());
    }

    @Test
    public void detailsSortDescendingThenAscending() throws Exception {
        JTable table = views(0, "1", null)[0].getTable();
        ResultTableModel model = (ResultTableModel) table.getModel();
        int column = 2;
        // false sorts descending. Row 0 is left out of the ordering check.
        model.setSortColumn(column, false);
        List<Double> values = new ArrayList<>();
        for (int row = 1; row < model.getRowCount(); row++) {
            values.add(((Number) model.getValueAt(row, column)).doubleValue());
        }
        for (int i = 1; i < values.size(); i++) {
            assertTrue(values.toString(), values.get(i - 1) >= values.get(i));
        }
        // The ascending check compares only the first row with the last.
        model.setSortColumn(column, true);
        assertTrue(((Number) model.getValueAt(0, column)).doubleValue()
                <= ((Number) model.getValueAt(model.getRowCount() - 1, column)).doubleValue());
    }

    @Test
    public void runsAlreadyShownAreNotBuiltAgain() throws Exception {
        // The old map stands for views already shown: the template view of run 1 and the call-tree
        // view of run 2.
        ResultSpec shown = new ResultSpec(0);
        shown.setRunList(RunSpec.parseRuns("1", 2));
        Map old = new HashMap();
        old.put(Integer.valueOf(0), shown);
        ResultSpec callTree = new ResultSpec(1);
        callTree.setRunList(RunSpec.parseRuns("2", 2));
        old.put(Integer.valueOf(1), callTree);

        ResultSpec asked = new ResultSpec(0);
        asked.setRunList(RunSpec.parseRuns("all", 2));
        // Subtracting the run already shown from "all" leaves run 2 alone.
        asked.subtractRunList(shown);
        assertEquals(1, asked.getRunList().getValues().length);
        assertEquals(Integer.valueOf(2), asked.getRunList().getValues()[0]);

        Map asking = new HashMap();
        asking.put(Integer.valueOf(0), asked);
        // Merging puts the shown run back into the template spec, giving 2 values. It also carries
        // the old call-tree spec into the new map under key 1 unchanged.
        ResultSpec.mergeMatching(asking, old);
        assertEquals(2, ((ResultSpec) asking.get(Integer.valueOf(0))).getRunList().getValues().length);
        assertEquals(callTree, asking.get(Integer.valueOf(1)));

        ColumnSelection avgOnly = RunSpec.parseRuns("avg", 2);
        // Subtracting an average-only selection removes no run, so both runs remain.
        ColumnSelection left = RunSpec.subtractRuns(RunSpec.parseRuns("1,2", 2), avgOnly);
        assertEquals(2, left.getValues().length);
    }

    @Test
    public void detailsFrameShowsTheSelectedRunAndPathsAreTheirOwn() throws Exception {
        ResultsDetailsFrame frame = new ResultsDetailsFrame();
        frame.setProfile(project.getProfiler());
        // Asking for run 2 gives one tab, titled "run 1". Its rows equal those of the per-call
        // table at index 1, which is run 2's.
        frame.setOptions(RunSpec.parseRuns("2", 2));
        frame.refresh();
        JTabbedPane tabs = ProjectWindowTest.find(frame, JTabbedPane.class, new ArrayList<>()).get(0);
        assertEquals(1, tabs.getTabCount());
        assertEquals("run 1", tabs.getTitleAt(0));
        TableModel shown = ((JTable) ((JScrollPane) tabs.getComponentAt(0)).getViewport().getView()).getModel();
        ProfilingData data = project.getProfiler().getResult();
        TableModel second = (TableModel) Presentations.buildPerCallTable(data.getItems(), 6).get(1);
        assertEquals(column(new JTable(second), 1), column(new JTable(shown), 1));

        // With these filter and column settings, the end-processing root's path has length 1,
        // meaning it is its own path with no ancestors.
        ViewTypes types = new ViewTypes(data);
        types.setFilterTypes(new int[] { 1, 2, 3 });
        types.setColumnTypes(new int[] { 0 });
        types.setEventNumber(1);
        types.loadNodes();
        assertEquals(1, ((TreePath) types.getPaths().get(data.getEndProcessing())).getPathCount());
    }

    @Test
    public void parametersSurviveCancelAndArriveBeforeTheirFrameOpens() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("heading", "Poems");
        TransformConfigFrame form = new TransformConfigFrame(null);
        form.setParameters(params);
        assertEquals(params, form.getParameters());

        // The parameters are set before the frame is shown. An edit to a cell followed by cancel
        // must leave them equal to the original map.
        XslParametersFrame frame = new XslParametersFrame();
        frame.setParameters(params);
        frame.setVisible(true);
        ProjectWindowTest.find(frame, JTable.class, new ArrayList<>()).get(0).setValueAt("Songs", 0, 1);
        for (JButton button : ProjectWindowTest.find(frame, JButton.class, new ArrayList<>())) {
            if (button.getText().equals("cancel")) button.doClick();
        }
        assertEquals(params, frame.getParameters());
    }
}
