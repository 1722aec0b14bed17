package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.ColumnSelection;

/**
 * Creates a Tablemodel showing detailed profiling results.
 */
public class ProfileDetailView extends DetailTable {
  /**
   * Constructs an <code>ProfileDetailView</code> from the specified
   * profiling data with the given eventID.
   *
   * @param profile Profiling data
   * @param eventID event mode used when building the data
   * @throws ProfilerException
   */
  public ProfileDetailView(ProfilingData profile, int eventID) throws ProfilerException {
    super(profile, eventID);
  }

  /**
   * Constructs an <code>ProfileDetailView</code> from the specified
   * profiling data by averaging the the selected processing events.
   *
   * @param profile   Profiling data
   * @param selection specifies the processing events to consider in the creation of the data list
   * @throws ProfilerException
   */
  public ProfileDetailView(ProfilingData profile, ColumnSelection selection) throws ProfilerException {
    super(profile, selection);
  }

  /**
   * Constructs an <code>ProfileDetailView</code> from the specified
   * profiling data with the given eventID.<br>
   *
   * <code>columnIds</code> contains the ids of all possible columns
   * while <code>defaultColumnIds</code> is used to decide which
   * of these should be included.
   * @param profile          Profiling data
   * @param columnIds        ids of all possible columns
   * @param defaultColumnIds ids of the columns to include
   * @param eventID          event mode used when building the data
   * @throws ProfilerException
   */
  public ProfileDetailView(ProfilingData profile, int[] columnIds, int[] defaultColumnIds, int eventID) throws ProfilerException {
    super(profile, columnIds, defaultColumnIds, eventID);
  }

  protected void applyOptions(ColumnSelection selection) throws ProfilerException {
    // construct filter to use when adding values to nodes
    ViewTypes creator = new ViewTypes(profile);

    // set filter to default columns
    creator.setFilterTypes(runIndexes);
    // set columns to specified columns
    creator.setColumnTypes(columnIndexes);
    // set event mode
    creator.setEventNumber(runIndex);

    // if no selection has been provided, create a node list, representing all calls
    if (selection == null) {
      creator.buildEventTree();
    }
    // else construct list representing the specified average
    else {
      creator.loadAveragedList(super.resolveIndexes(selection));
    }

    rowObjects = creator.getNodes();
    rows = creator.getRows();
    creator = null;
  }

  protected void initColumns() {
    columnIndexes = new int[8];

    columnIndexes[0] = ColumnNames.COL_ICON;
    columnIndexes[1] = ColumnNames.COL_XSL;
    columnIndexes[2] = ColumnNames.COL_OWNTIME;
    columnIndexes[3] = ColumnNames.COL_TIME;
    columnIndexes[4] = ColumnNames.COL_PERCENT;
    columnIndexes[5] = ColumnNames.COL_LINE;
    columnIndexes[6] = ColumnNames.COL_COLUMN;
    columnIndexes[7] = ColumnNames.COL_FILE;
  }

  protected void initRows() {
    runIndexes = new int[1];

    runIndexes[0] = 5;
  }
}
