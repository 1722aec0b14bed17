package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.util.ColumnSelection;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base class for tables representing result data
 */
public abstract class ProfileTable {

  /**
   * Reference to profiling data
   */
  protected ProfilingData profile = null;

  /**
   * An array of integers representing the current columns of this table. This
   * is an abstract property, implementing subclasses define what values exist.
   */
  protected int[] columnIds = null;

  /**
   * An ArrayList containing rows of this table
   */
  protected ArrayList rows = null;

  /**
   * A HashMap used to store an index map
   */
  protected HashMap indexMap = null;

  /**
   * A HashMap used to store column/value pairs
   */
  protected HashMap valueMap = null;

  /**
   * Used to store summary data, if such is calculated.
   */
  protected HashMap summaryMap = null;

  /**
   * Containes the <code>int</code> IDs of the default columns needed to initially
   * populate the table.
   */
  protected int[] defaultColumnIds = null;

  /**
   * Event mode passed on when populating the table.
   */
  protected int mode = 1;


  /**
   * Creates a table for the given event mode.
   */
  public ProfileTable(ProfilingData profile, int mode) throws ProfilerException {
    this.profile = profile;
    initColumns();
    this.mode = mode;
    initDefaultColumns();
    populate(null);
  }

  /**
   * Creation of <code>ProfileTable</code> using averaging technique.
   */
  public ProfileTable(ProfilingData profile, ColumnSelection selection) throws ProfilerException {
    this.profile = profile;
    initColumns();
    mode = 0;
    initDefaultColumns();
    populate(selection);
  }

  /**
   * Creates <code>ProfileTable</code> objects capable of determining all data for a given transformation. Which
   * columns are initially shown is determined by the insperted arguements.
   */
  public ProfileTable(ProfilingData profile, int[] columnIds, int[] columnTypes, int mode) throws ProfilerException {
    this.profile = profile;
    this.columnIds = columnIds;
    this.defaultColumnIds = columnTypes;
    this.mode = mode;
    populate(null);
  }

  /**
   * Returns the type of data residing in a particulat column
   */
  public Class columnClass(int col) {
    return ColumnNames.getColumnClass(columnIds[col]);
  }

  /**
   * Returns the name of the given column
   */
  public String columnName(int column) {
    return ColumnNames.getColumnName(columnIds[column]);
  }

  /**
   * Returns an id's array describing all the possible columns
   * for this tableModel.
   */
  public int[] getColumnIds() {
    return columnIds;
  }

  /**
   * Returns the index map of this table.
   */
  public HashMap getIndexMap() {
    return indexMap;
  }

  /**
   * Returns HashMap mapping columns to their respective values
   */
  public HashMap getValueMap() {
    return valueMap;
  }

  /**
   * Returns list of rows this table contains.
   */
  public ArrayList getRows() {
    return rows;
  }

  /**
   * For tables for which a summary is calculated, the HashMap retured by this method
   * contains these results.
   */
  public HashMap getSummaryMap() {
    return summaryMap;
  }

  /**
   * Uses a <code>ColumnSelection</code> to create an <code>int</code> array of the processing
   * events to use. All events from 1 to the last one are returned if the selection is empty,
   * covers everything or holds an id out of range.
   */
  public int[] resolveColumns(ColumnSelection selection) throws ProfilerException {
    int[] colIds;
    Object[] values;
    ArrayList columnList;
    int max;

    max = profile.getEndProcessing().getChildCount();
    values = selection.getValues();
    columnList = new ArrayList();

    if (values == null || selection.isAll() || values.length == 0) {
      values = null;
    } else {
      for (int i = 1; i <= values.length; i++) {
        int valueID = ((Integer) values[i - 1]).intValue();

        if (valueID >= 1 && valueID <= max) {
          columnList.add(new Integer(valueID));
        } else {
          values = null;
          break;
        }
      }
    }

    if (values == null) {
      colIds = new int[max];

      for (int i = 0; i < colIds.length; i++) {
        colIds[i] = i + 1;
      }
    } else {
      colIds = new int[columnList.size()];

      for (int i = 0; i < columnList.size(); i++) {
        colIds[i] = ((Integer) columnList.get(i)).intValue();
      }
    }

    return colIds;
  }

  /**
   * This is the most important method of <code>ProfileTable</code>. The producer should create it's tabular representation
   * of the profiling data here.
   */
  protected abstract void populate(ColumnSelection selection) throws ProfilerException;

  /**
   * Must initialize <code>columnIds</code>.
   */
  protected abstract void initColumns();

  /**
   * Must init <code>defaultColumnIds</code>.
   */
  protected abstract void initDefaultColumns();

}
