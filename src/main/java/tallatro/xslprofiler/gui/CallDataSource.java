/*
 * Supplies the per-call profile table by filling in the ProfileTable hooks. initColumns and
 * initDefaultColumns store the two column id arrays, and populate hands both arrays and the
 * current mode to a ViewTypes built over the profile, loads plain or averaged events, then copies
 * its children, values, paths and nodes into the inherited fields. The constructors only forward
 * to ProfileTable.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.ColumnSelection;

public class CallDataSource extends ProfileTable {

    public CallDataSource(ProfilingData prof, int run) throws ProfilerException {
	super(prof, run);
    }

    public CallDataSource(ProfilingData prof, ColumnSelection options) 
	throws ProfilerException {
	super(prof, options);
    }

    public CallDataSource(ProfilingData prof, int[] nodesIdx, int[] valuesIdx, int run) 
	throws ProfilerException {
	super(prof, nodesIdx, valuesIdx, run);
    }

    protected void populate(ColumnSelection options) 
	throws ProfilerException 
    {
	ViewTypes viewData = new ViewTypes(profile);
	viewData.setFilterTypes(defaultColumnIds);
	viewData.setColumnTypes(columnIds);
	viewData.setEventNumber(mode);
	// A null selection loads the events unchanged; otherwise the superclass resolves the selection
	// to columns and only averaged events for those columns are loaded.
	if(options == null) {
	    viewData.loadEvents();
	} else {
	    viewData.loadAveragedEvents(super.resolveColumns(options));
	}

	this.valueMap = viewData.getChildren();
	this.indexMap = viewData.getValues();
	this.summaryMap = viewData.getPaths();
	this.rows = viewData.getNodes();
	viewData = null;
    }

    protected void initColumns()
    {
	// Passed to ViewTypes.setColumnTypes in populate.
	int[] temp = {
	    ColumnNames.COL_XSL, 
	    ColumnNames.COL_OWNTIME, 
	    ColumnNames.COL_TIME, 
	    ColumnNames.COL_PERCENT,
	    ColumnNames.COL_LINE,
	    ColumnNames.COL_COLUMN, 
	    ColumnNames.COL_FILE
	};
   
	this.columnIds = temp;
    }

    protected void initDefaultColumns() 
    {
	// Passed unchanged to ViewTypes.setFilterTypes in populate.
	int[] temp = {
	    1, 
	    2,
	    5,
	    6
	};
	this.defaultColumnIds = temp;
    }
}
