/*
 * Adapts a DetailTable to a read-only Swing table model. The column count, names and classes come
 * from the DetailTable's column ids. Cells come from its row list, where each row is an ArrayList
 * of values in column order. Without a setValueAt override, AbstractTableModel reports every cell
 * as non-editable.
 */
package tallatro.xslprofiler.gui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * <p>Provides the data for the result panel.<br>
 * Uses the data from the DetailTable.<br>
 * 
 */
public class ResultTableData 
  extends AbstractTableModel 
{

  private DetailTable dataModel = null;

  public ResultTableData(DetailTable dataModel) 
  {
    this.dataModel = dataModel;
  }

  public Class getColumnClass(int columnIndex) 
  {
    return dataModel.getColumnType(columnIndex);
  }

  public int getColumnCount() 
  {
    return dataModel.getColumnIndexes().length;
  }


  public String getColumnName(int columnIndex) 
  {
    return dataModel.getColumnTitle(columnIndex);
  }


  public DetailTable getDataModel() 
  {
    return this.dataModel;
  }



  public Object getRowObject(int rowIndex) 
  {
    // Indexed by model row, so a caller holding a view row must convert it first, as
    // ResultSelectionListener does.
    return dataModel.getRowObject(rowIndex);
  }


  public int getRowCount() 
  {
    return dataModel.getRows().size();
  }


  public Object getValueAt(int rowIndex, int columnIndex) 
  {
    // Each row is itself an ArrayList indexed by column position.
    return ((ArrayList)dataModel.getRows().get(rowIndex)).get(columnIndex);
  }

}
