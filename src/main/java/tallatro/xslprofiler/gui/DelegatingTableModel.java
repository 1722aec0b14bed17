/*
 * Presents another TableModel as its own: every query and cell write is forwarded to the source
 * model. The wrapper registers as a listener on the source, so each change event the source fires
 * is re-fired to the wrapper's own listeners. setSourceModel moves that registration from the old
 * source to the new one.
 */
package tallatro.xslprofiler.gui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This delegates all the methods to the model passed in. 
 */
public class DelegatingTableModel 
    extends AbstractTableModel
    implements TableModelListener
{
    /**
     * Null until setSourceModel is called; only the row and column counts check for that, so the
     * other methods need a source set first.
     */
    protected TableModel sourceModel;



    public TableModel getSourceModel() 
    {
	return sourceModel;
    }


    public void setSourceModel(TableModel model) 
    {
	// Unregistering from the old source stops its events from still reaching this wrapper's
	// listeners after a swap; the new model must be non-null because it is registered on directly.
	if (sourceModel != null)
	    sourceModel.removeTableModelListener(this);
	this.sourceModel = model;
	sourceModel.addTableModelListener(this);
    }


    public Object getValueAt(int rowIndex, int columnIndex) 
    {
	return sourceModel.getValueAt(rowIndex, columnIndex);
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
    {
	sourceModel.setValueAt(aValue, rowIndex, columnIndex);
    }


    public int getRowCount() 
    {
	// Reporting 0 lets a table attached before any source is set draw as empty.
	return sourceModel == null ? 0 : sourceModel.getRowCount();
    }


    public int getColumnCount() 
    {
	return sourceModel == null ? 0 : sourceModel.getColumnCount();
    }


    public String getColumnName(int columnIndex) 
    {
	return sourceModel.getColumnName(columnIndex);
    }


    public Class getColumnClass(int columnIndex) 
    {
	return sourceModel.getColumnClass(columnIndex);
    }


    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
	return sourceModel.isCellEditable(rowIndex, columnIndex);
    }

    public void tableChanged(TableModelEvent evt)
    {
	// The event object is re-fired unchanged, so listeners still see the source model as its
	// sender, along with its original row range.
	fireTableChanged(evt);
    }


}
