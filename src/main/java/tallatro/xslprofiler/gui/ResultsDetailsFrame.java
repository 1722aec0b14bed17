/*
 * Shows profiling results in a tabbed internal frame with one table per tab. setProfile and
 * setOptions must both be called before refresh. refresh reads the result items from the profile
 * and adds an average tab when the options ask for one. It then adds one tab per selected run, or
 * one per run when all runs are selected. refresh only adds tabs, so calling it again appends to
 * the tabs already there.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.Profiler;
import tallatro.xslprofiler.util.Presentations;
import tallatro.xslprofiler.util.ColumnSelection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Shows details for Runs and Average.
 */
public class ResultsDetailsFrame extends JInternalFrame {

    private Profiler profile = null;

    private JTabbedPane tabs;
    private ColumnSelection options = null;
  
    public ResultsDetailsFrame() {
	buildUi();
    }

    /**
     * Only stores the profile; nothing is read until refresh.
     */
    public void setProfile(Profiler profile) throws ProfilerException {
	this.profile = profile;
	
    }

    public void setOptions(ColumnSelection opt) {
	this.options = opt;
    }

    public void refresh() throws ProfilerException {
	List results = profile.getResult().getItems();
	// options must be set by now; the average tab, if any, is added before the run tabs.
	if(options.isAverage()) {
	    addAverageTab(Presentations.buildSummaryTable(results, profile.getTimeUnit()), "");
	}
	List tmpRuns = Presentations.buildPerCallTable(results, profile.getTimeUnit());
	// Selected run numbers are 1-based: run 2 reads element 1 of the per-call list and gets the
	// tab label "run 1". A number outside 1 to the list size throws
	// ArrayIndexOutOfBoundsException.
	if(!options.isAll()) {
	    // only selected indexes
	    Object[] allRuns = tmpRuns.toArray();
	    Object[] runIndexes = options.getValues();
	    for(int i = 0; i < runIndexes.length; i++) {
		int idx = ((Integer)runIndexes[i]).intValue();
		addRunTab((TableModel)allRuns[idx - 1], idx - 1);
	    }
	} else {
	    addRunTabs(tmpRuns);
	}
    }

    private void buildUi() {
	tabs = new JTabbedPane();
	setMaximizable(true);
	setTitle("Results Details View");
	setIconifiable(true);
	setResizable(true);
	setBackground((Color)javax.swing.UIManager.getDefaults().get("textHighlight"));
	setClosable(true);
	getContentPane().add(tabs, BorderLayout.CENTER);
	pack();
    }

    /**
     * Tabs are labelled from "run 0" in list order, matching the labels of the selected-runs path.
     */
    private void addRunTabs(List dtList) {
	Iterator models = dtList.iterator();
	int idx = 0;
	while ( models.hasNext()) {
	    TableModel model = (TableModel)models.next();
	    addRunTab(model, idx);
	    idx++;
	}
    }

    private void addRunTab(TableModel model, int index) {
	JTable tbl = new JTable(model);
	JScrollPane scroll = new JScrollPane(tbl);
	tabs.addTab("run " + index, scroll);
    }

    private void addAverageTab(TableModel model, String label) {
	JTable tbl = new JTable(model);
	JScrollPane scroll = new JScrollPane(tbl);
	String tabLabel = "avg ";
	// With no label the tab shows the iteration count, e.g. 5 iterations give "avg 5 runs";
	// refresh always passes "".
	if (label == null || label == "") {
	    tabLabel += profile.getIterations() + " runs";
	} else {
	    tabLabel += label;
	}
	tabs.addTab(tabLabel, scroll);
    }


}
