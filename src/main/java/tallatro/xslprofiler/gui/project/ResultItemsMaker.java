package tallatro.xslprofiler.gui.project;

import tallatro.xslprofiler.Profiler;
import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.gui.CallDataSource;
import tallatro.xslprofiler.gui.ColumnNames;
import tallatro.xslprofiler.gui.DetailTable;
import tallatro.xslprofiler.gui.HeatSourceModel;
import tallatro.xslprofiler.gui.HeatTableCellRenderer;
import tallatro.xslprofiler.gui.ProfileDetailView;
import tallatro.xslprofiler.gui.ProfileJTable;
import tallatro.xslprofiler.gui.ProfileTable;
import tallatro.xslprofiler.gui.ProfilingTreeCellRenderer;
import tallatro.xslprofiler.gui.ResultCellEditor;
import tallatro.xslprofiler.gui.ResultCellRenderer;
import tallatro.xslprofiler.gui.ResultSelectionListener;
import tallatro.xslprofiler.gui.ResultSpec;
import tallatro.xslprofiler.gui.ResultTableData;
import tallatro.xslprofiler.gui.ResultTableModel;
import tallatro.xslprofiler.gui.ResultTreeCellRenderer;
import tallatro.xslprofiler.gui.ResultTreeModelWrapper;
import tallatro.xslprofiler.gui.SourceLineCellRenderer;
import tallatro.xslprofiler.gui.SummaryTable;
import tallatro.xslprofiler.gui.TimeTableData;
import tallatro.xslprofiler.model.ProfilingData;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Constructs a collection of ResultItem
 * objects from the supplied ProjectInfo.
 */
public class ResultItemsMaker {

  /**
   * Creates a collection of ResultItem
   * objects, base on the settings in the specified ProjectInfo.
   * @param info a ProjectInfo object
   * @param type the type of ViewEntry to create: call tree or template
   * @param rs a ResultSpec
   * @return an array of ViewEntry objects
   */
  public static Object[] createResultItems( ProjectInfo info, int type, ResultSpec rs ) throws ProfilerException {
    ArrayList list = new ArrayList();
    ViewEntry item;

    // build the average item from the ResultSpec
    if( rs.getAvgList() != null ) {
      item = createAverageItem( info, type, rs );
      adjustColumnWidths(item);
      list.add( item );
    }

    // build a ViewEntry for each run in the ProjectInfo
    if( rs.getRunList() != null ) {
      if( rs.getRunList().isAll() ) {
        // this is "all"
        for( int i = 1; i <= info.getProfiler().getIterations(); i++ ) {
          item = createRunItem( info, type, i );
          adjustColumnWidths(item);
          list.add(item);
        }
      } 
      else {
        // we have a list of included runs to create items for
        Object oa[] = rs.getRunList().getValues();
        if( oa != null ) {
          for( int i = 0; i < oa.length; i++ ) {
            item = createRunItem( info, type, ((Integer)oa[i]).intValue() );
            adjustColumnWidths(item);
            list.add(item);
          }
        }
      }
    }

    // convert the list and return it
    return list.toArray();
  }

  /** 
   * Automatically adjusts the widths of columns in the two viewports
   * of a ResultItem depending on the
   * total width of the viewport and the minimum widths of columns.
   */
  public static void adjustColumnWidths(ViewEntry resultItem) {
    HeatSourceModel heatModel;
    ResultTableData tableModel;
    try {
      heatModel = (HeatSourceModel)((ResultTreeModelWrapper)resultItem.getView().getModel()).getWrappedModel();
      tableModel = (ResultTableData)((ResultTableModel) resultItem.getTable().getModel()).getSourceModel();
    } catch(ClassCastException e) {
      System.err.println("ERROR(ResultItemsMaker.adjustColumnWidth()):ClassCastException because the structure of the ResultItem has changed!");
      return;
    }
    boolean heat = heatModel.hasTotalRow();

    int treeWidth = resultItem.getView().getWidth();
    // fall back to a default size when the component has no width yet
    if (treeWidth == 0) {
      treeWidth = 1000;
      resultItem.getView().setSize(treeWidth, 1000);
    }
    int tableWidth = resultItem.getTable().getWidth();
    if (tableWidth == 0) {
      tableWidth = 1000;
      resultItem.getTable().setSize(tableWidth, 1000);
    }
    
    int[] columns = heatModel.getData().getColumnIds();
    int[] tablecolumns = tableModel.getDataModel().getColumnIndexes();
    int totalWidth = 0;
    for (int i = 0; i < columns.length; i++) {
      if (heat && columns[i] == ColumnNames.COL_PERCENT) {
        totalWidth += ColumnNames.getColumnWidth(columns[i]);
      }
      totalWidth += ColumnNames.getColumnWidth(columns[i]);
    }
    boolean multiLine = false;
    for (int i = 0; i < columns.length; i++) {
      int percentage = ColumnNames.getColumnWidth(columns[i])*100/totalWidth;
      if (heat && columns[i] == ColumnNames.COL_PERCENT) {
        resultItem.getView().getColumnModel().getColumn(i).setPreferredWidth(percentage*treeWidth/100);
        resultItem.getView().getColumnModel().getColumn(i).setWidth(percentage*treeWidth/100);
        multiLine = true;
      }
      if (heat && multiLine) {
        i++;
      }
      resultItem.getView().getColumnModel().getColumn(i).setPreferredWidth(percentage*treeWidth/100);
      resultItem.getView().getColumnModel().getColumn(i).setWidth(percentage*treeWidth/100);
      if (heat && multiLine) {
        i--;
      }
    }
    int totalTableWidth = 0;
    for (int i = 0; i < tablecolumns.length; i++) {
      totalTableWidth += ColumnNames.getColumnWidth(tablecolumns[i]);
    }
    
    for (int i = 0; i < tablecolumns.length; i++) {
      int percentage = ColumnNames.getColumnWidth(tablecolumns[i])*100/totalTableWidth;
      resultItem.getTable().getColumnModel().getColumn(i).setPreferredWidth(percentage*tableWidth/100);
      resultItem.getTable().getColumnModel().getColumn(i).setWidth(percentage*tableWidth/100);
    }
  }


  /**
   * Creates a ViewEntry from
   * @param info a ProjectInfo object
   * @param type the type of ViewEntry to create: call tree or template
   * @param rs a ResultSpec
   * @return a ViewEntry for data for multiple runs
   */
  private static ViewEntry createAverageItem( ProjectInfo info, int type, ResultSpec rs ) throws ProfilerException {
    // get the ProfilingData from the Profiler obj
    Profiler p = info.getProfiler();
    ProfilingData pd = p.getResult();

    // create the correct table data for detail view
    ProfileTable pt = null;
    DetailTable tm = null;
    switch( type ) {
      // call tree view
      case 1:
        pt = new CallDataSource(pd, rs.getAvgList() );
        tm = new ProfileDetailView(pd, rs.getAvgList() );
        break;

      // template view
      case 0:
      default:
        pt = new SummaryTable(pd, rs.getAvgList() );
        tm = new TimeTableData(pd, rs.getAvgList() );
        break;
    }

    // create a label for the content
    String label = "avg ";
    if( rs.getAvgList().isAll() ) {
      label += "all";
    } else
    if( rs.getAvgList().getValues() != null ) {
      Object oa[] = rs.getAvgList().getValues();
      for( int i = 0; i < oa.length; i++ ) {
        label += oa[i] + ",";
      }
    }

    // construct and return the ViewEntry
    return buildResultItem( pt, tm, label );
  }

  /**
   * Creates a ViewEntry from the supplied run #
   * and info object.
   */
  private static ViewEntry createRunItem( ProjectInfo info, int type, int run ) throws ProfilerException {
    // get the run ProfilingData from the Profiler obj
    ProfileTable pt = null;
    DetailTable tm = null;
    Profiler p = info.getProfiler();
    ProfilingData pd = p.getResult();
    switch( type ) {
      // call tree view
      case 1:
        pt = new CallDataSource(pd, run);
        tm = new ProfileDetailView(pd,run);
        break;

      // template view
      case 0:
      default:
        pt = new SummaryTable(pd, run);
        tm = new TimeTableData(pd,run);
        break;
    }

    return buildResultItem(pt, tm, "run "+run);
  }

  /**
   * Builds a ViewEntry from the supplied params.
   * @param table ProfileTable data producer
   * @param detailData detail data producer
   * @param tabSpec tab label
   */
  private static ViewEntry buildResultItem( ProfileTable table, DetailTable detailData, String tabSpec ) {
    
    // build and configure a HeatSourceModel
    HeatSourceModel hm = new HeatSourceModel( table );

    // build the outline view
    ProfileJTable view = new ProfileJTable( hm );
    ProfilingTreeCellRenderer rc = new ProfilingTreeCellRenderer( view, hm );
    rc.setCellRenderer( new ResultTreeCellRenderer() );
    view.setTree( rc );
    view.getTree().putClientProperty( "JTree.lineStyle", "Angled" );

    // build the detail view table
    ResultTableData rd = new ResultTableData( detailData );
    ResultTableModel tableModel = new ResultTableModel( rd );
    JTable detailTable = new JTable( tableModel );

    // configure the table
    tableModel.installSortHeader( detailTable );

    HeatTableCellRenderer tcr = new HeatTableCellRenderer( rd, tableModel );
    detailTable.setDefaultRenderer( String.class, tcr );
    detailTable.setDefaultRenderer( Number.class, tcr );
    detailTable.setDefaultRenderer( Double.class, tcr );
    detailTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    detailTable.getSelectionModel().addListSelectionListener(
      new ResultSelectionListener(hm, tableModel, rd, view) );

    // install editors, etc.
    if( hm.hasTotalRow() ) {
      TableColumnModel colModel = view.getColumnModel();

      TableColumn tc = colModel.getColumn( hm.getPercentColumnIndex() );
      tc.setCellEditor( new ResultCellEditor(hm) );
      tc.setCellRenderer( new SourceLineCellRenderer( hm ) );
      colModel.getColumn( hm.getPercentInsertIndex() ).setCellRenderer( new ResultCellRenderer() );
    }

    // add cell renderers for doubles
    TableColumnModel cm = view.getColumnModel();
    int[] ids = hm.getData().getColumnIds();
    int cIndex = 0;
    for( int i = 0; i < cm.getColumnCount(); i++ ) {

      if( i == hm.getPercentColumnIndex() ) continue;

      if( ids[cIndex] == ColumnNames.COL_NETTIME || 
          ids[cIndex] == ColumnNames.COL_TIME ||
          ids[cIndex] == ColumnNames.COL_OWNTIME ||
          ids[cIndex] == ColumnNames.COL_CALLS ||
          ids[cIndex] == ColumnNames.COL_AVG_PER_CALL || 
          ids[cIndex] == ColumnNames.COL_LINE ||
          ids[cIndex] == ColumnNames.COL_COLUMN ) {
            cm.getColumn(i).setCellRenderer( new ResultCellRenderer() );
      }
      cIndex++;
    }

    // build the ViewEntry
    ViewEntry v = new ViewEntry();
    v.setView( view );
    v.setTable( detailTable );
    v.setLabel( tabSpec );
    
    // return the ViewEntry
    return v;
  }
}
