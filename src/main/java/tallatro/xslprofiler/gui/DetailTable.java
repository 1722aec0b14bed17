/*
 * Base for profile tables: holds the profile, the column ids and the row lists, and fixes the
 * order in which subclass hooks run. The first two constructors call initColumns, set the run
 * index, call initRows and then applyOptions. The third takes the column and run index arrays as
 * given and calls only applyOptions. All these hooks run from the superclass constructor, before
 * the subclass's field initialisers and constructor body. resolveIndexes turns a run selection
 * into 1-based run numbers checked against the profile's run count.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.ColumnSelection;

import java.util.ArrayList;

/**
 * <p>Encapsulates common functionalities between the
 * main table and the form details as well.
 * 
 *
 */
public abstract class DetailTable {


    protected ProfilingData profile = null;

    protected int[] columnIndexes = null;
    protected ArrayList rowObjects = null;
    protected ArrayList rows = null;

    protected int[] runIndexes = null;
    protected int runIndex = 1;


    public DetailTable(ProfilingData p, int run) throws ProfilerException {
	this.profile = p;
	initColumns();
	// initColumns has already run while runIndex still held its initial 1; only initRows and
	// applyOptions see the passed run.
	this.runIndex = run;
	initRows();
	applyOptions(null);
    }

    public DetailTable(ProfilingData p, ColumnSelection opt) throws ProfilerException 
    {
	this.profile = p;
	initColumns();
	// The selection constructor fixes runIndex at 0 and leaves run choice to applyOptions(opt).
	this.runIndex = 0;
	initRows();
	// merge the selection with the data structures we generated
        applyOptions(opt);
    }

    public DetailTable(ProfilingData p, int[] nodesIdx, int[] valuesIdx, int run) 
	throws ProfilerException {
	this.profile = p;
	this.columnIndexes = nodesIdx;
	this.runIndexes = valuesIdx;
	this.runIndex = run;
	applyOptions(null);
    }



    /**
     * A table column position is mapped through columnIndexes to a column id, and ColumnNames
     * supplies that id's class and title.
     */
    public Class getColumnType(int columnIndex) 
    {    
	return ColumnNames.getColumnClass(columnIndexes[columnIndex]);
    }


    public String getColumnTitle(int columnIndex) 
    {    
	return ColumnNames.getColumnName(columnIndexes[columnIndex]);
    }

    public int[] getColumnIndexes() 
    {
	return this.columnIndexes;
    }

    public ArrayList getRows() 
    {
	return this.rows;
    }


    public Object getRowObject(int rowIndex) 
    {
	return rowObjects.get(rowIndex);
    }


    
    /**
     * Example with 3 runs: values {2,3} give [2,3]; values {2,5} hit 5 > 3, drop the whole
     * selection and give [1,2,3]; an "all" selection, null values or an empty array also give
     * [1,2,3]. Order and duplicates of a valid selection are kept, values must be Integers, and
     * with no runs the result is empty.
     */
    public int[] resolveIndexes(ColumnSelection run) throws ProfilerException {
	//
	// Only runs which are really available are accepted; an
	// index out of range selects all runs.
	
	// highest valid run index
	int maxIdx = profile.getEndProcessing().getChildCount();
	Object[] values = run.getValues();
	ArrayList selectedRef = null;
	if(values != null && !run.isAll() && values.length != 0) {
	    selectedRef = new ArrayList();
	    for(int i = 1; i <= values.length; i++) {
		int sval = ((Integer)values[i-1]).intValue();
		if(sval >= 1 && sval <= maxIdx) {
		    selectedRef.add(new Integer(sval));
		} else {
		    // A single out-of-range value discards every value collected so far, not only itself.
		    selectedRef = null;
		    break;
		}
	    }
	}
	// select all runs, if no valid selection was given
	int[] selected = null;
	if(selectedRef == null) {
	    selected = new int[maxIdx];
	    for(int i = 0; i<selected.length; i++) {
		selected[i] = i+1;
	    }
	    return selected;
	} else {
	    selected = new int[selectedRef.size()];
	    for(int i = 0; i < selectedRef.size(); i++) {
		selected[i] = ((Integer)selectedRef.get(i)).intValue();
	    }
	}
	return selected;
    }


    protected abstract void initRows() ;

    protected abstract void initColumns() ;

    protected abstract void applyOptions(ColumnSelection run) throws ProfilerException;

}
