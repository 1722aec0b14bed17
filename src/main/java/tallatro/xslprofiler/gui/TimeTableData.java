/*
 * Fills a time table from profiling data. It hands the inherited filter indexes, column indexes
 * and event number to a ViewTypes builder, then takes the builder's nodes and rows. The three
 * constructors pass their arguments straight to the superclass. initColumns and initRows fill the
 * index arrays that applyOptions later reads. With no column selection the builder builds a plain
 * node tree; otherwise it loads a tree averaged over the indexes resolved from the selection.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.ColumnSelection;

public class TimeTableData extends DetailTable {

    public TimeTableData(ProfilingData profilingData, int columnIndex)
            throws ProfilerException
    {
        super(profilingData, columnIndex);
    }

    public TimeTableData(ProfilingData profilingData, int[] filterTypes,
            int[] columnTypes, int eventNumber)
            throws ProfilerException
    {
        super(profilingData, filterTypes, columnTypes, eventNumber);
    }

    public TimeTableData(ProfilingData profilingData,
            ColumnSelection columnSelection)
            throws ProfilerException
    {
        super(profilingData, columnSelection);
    }

    /**
     * Builds the rows of the table, averaged over the selected columns when
     * a selection is given.
     *
     * @param columnSelection
     *
     * @throws ProfilerException
     */
    protected void applyOptions(ColumnSelection columnSelection)
            throws ProfilerException
    {
        ViewTypes viewtypes = new ViewTypes(profile);

        // runIndexes, filled by initRows, is passed as the filter types, and the single runIndex
        // is passed as the event number.
        viewtypes.setFilterTypes(runIndexes);
        viewtypes.setColumnTypes(columnIndexes);
        viewtypes.setEventNumber(runIndex);

        if (columnSelection == null) {
            viewtypes.buildNodeTree();
        } else {
            viewtypes.loadAveragedTree(super.resolveIndexes(columnSelection));
        }

        // Both results overwrite the inherited rowObjects and rows, so each call rebuilds the
        // table contents in full.
        rowObjects = viewtypes.getNodes();
        rows       = viewtypes.getRows();

        viewtypes = null;
    }

    protected void initColumns() {
        // The slot positions fix the column order. Slot 2 holds COL_OWNTIME and slot 3 holds
        // COL_NETTIME, so the values are not in the same order as the slots.
        columnIndexes = new int[9];
        columnIndexes[0] = ColumnNames.COL_ICON;
        columnIndexes[1] = ColumnNames.COL_XSL;
        columnIndexes[3] = ColumnNames.COL_NETTIME;
        columnIndexes[2] = ColumnNames.COL_OWNTIME;
        columnIndexes[4] = ColumnNames.COL_PERCENT;
        columnIndexes[5] = ColumnNames.COL_CALLS;
        columnIndexes[6] = ColumnNames.COL_AVG_PER_CALL;
        columnIndexes[7] = ColumnNames.COL_LINE;
        columnIndexes[8] = ColumnNames.COL_COLUMN;
    }

    protected void initRows() {
        runIndexes = new int[2];
        runIndexes[0] = 4;
        runIndexes[1] = 3;
    }
}
