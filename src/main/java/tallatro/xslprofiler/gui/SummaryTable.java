package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.ColumnSelection;

/**
 * Creates a Tablemodel shwoing summarized transformation data. <code>SummaryTable</code>subclasses <code>ProfileTable</code>.
 */
public class SummaryTable extends ProfileTable {


  /**
   * Creates <code>SummaryTable</code> objects capable of creating tabular data. The specific content of this data
   * depends on the passed mode argument.
   *
   * @param profile <code>ProfilingData</code> to use in generating result table.
   * @param mode    determines what events are used in calculating table data.
   */
  public SummaryTable(ProfilingData profile, int mode) throws ProfilerException {
    super(profile, mode);
  }

  /**
   * Creates <code>SummaryTable</code> objects capable of creating tabular data. The specific content of this data
   * depends on the passed mode argument.
   *
   * @param profile      <code>ProfilingData</code> to use in generating result table.
   * @param columnIds    determines all possible columns usable in table
   * @param columnTypes  initially displayed table columns
   * @param mode         determines what events are used in calculating table data.
   */
  public SummaryTable(ProfilingData profile, int[] columnIds, int[] columnTypes, int mode) throws ProfilerException {
    super(profile, columnIds, columnTypes, mode);
  }

  /**
   * Creates <code>SummaryTable</code> objects capable of creating tabular data based on an average of
   * the selected processing events.
   *
   * @param profile   <code>ProfilingData</code> to use in generating result table.
   * @param selection control which processing events are used to create the average of the layout.
   */
  public SummaryTable(ProfilingData profile, ColumnSelection selection) throws ProfilerException {
    super(profile, selection);
  }

  protected void populate(ColumnSelection selection) throws ProfilerException {
    ViewTypes consultant = new ViewTypes(super.profile);

    // create filter for available data types
    consultant.setFilterTypes(super.defaultColumnIds);
    consultant.setColumnTypes(super.columnIds);
    // create filter for events to use in table creation
    consultant.setEventNumber(super.mode);

    // load nodes, averaged over the selection if one is given
    if (selection != null) {
      consultant.loadAveragedNodes(super.resolveColumns(selection));
    } else {
      consultant.loadNodes();
    }

    // initialize HashMaps describing table layout
    super.valueMap = consultant.getChildren();
    super.indexMap = consultant.getValues();
    super.summaryMap = consultant.getPaths();
    super.rows = consultant.getNodes();

    consultant = null;
  }

  protected void initColumns() {
    columnIds = new int[8];

    columnIds[0] = ColumnNames.COL_XSL;
    columnIds[2] = ColumnNames.COL_NETTIME;
    columnIds[1] = ColumnNames.COL_OWNTIME;
    columnIds[3] = ColumnNames.COL_PERCENT;
    columnIds[4] = ColumnNames.COL_CALLS;
    columnIds[5] = ColumnNames.COL_AVG_PER_CALL;
    columnIds[6] = ColumnNames.COL_LINE;
    columnIds[7] = ColumnNames.COL_COLUMN;
  }

  protected void initDefaultColumns() {
    defaultColumnIds = new int[4];

    defaultColumnIds[0] = 1;
    defaultColumnIds[1] = 2;
    defaultColumnIds[2] = 3;
    defaultColumnIds[3] = 4;
  }

}
