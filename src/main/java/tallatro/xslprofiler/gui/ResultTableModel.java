/*
 * Presents the rows of a source table model in sorted order: viewToModel maps each view row to a
 * source row, and getValueAt and setValueAt route through it. Sorting is a stable merge sort over
 * that array using compareRows, which walks sortColumns and compares cells by their column class.
 * installSortHeader links header clicks to per-column direction flags, and the primary column
 * (COL_XSL in a ResultTableData source) alternates between an ascending sort and the plain source
 * order.
 * Any source change rebuilds the mapping as identity, dropping the current sort.
 */
package tallatro.xslprofiler.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sorter for TableModels. The sorter has a model (conforming to TableModel)
 * and itself implements TableModel. TableSorter does not store or copy
 * the data in the TableModel, instead it maintains an array of
 * integers which it keeps the same size as the number of rows in its
 * model. When the model changes it notifies the sorter that something
 * has changed eg. "rowsAdded" so that its internal array of integers
 * can be reallocated. As requests are made of the sorter (like
 * getValueAt(row, col) it redirects them to its model via the mapping
 * array. That way the TableSorter appears to hold another copy of the table
 * with the rows in a different order. The sorting algorthm used is stable
 * which means that it does not move around rows when its comparison
 * function returns 0 to denote that they are equivalent.
 */
public class ResultTableModel extends DelegatingTableModel
{
    private int[]				viewToModel;
	
	/**
	 * Index of the source column whose id is COL_XSL, or -1; when several have it the last one wins,
	 * and a non-ResultTableData source leaves the previous value.
	 */
	private int 				primaryColumn = -1;
	
	/**
	 * One direction flag per source column; the header listener flips the clicked column's flag
	 * before acting on it.
	 */
	private boolean[]			columnAscending;
	
    /**
     * Holds Integer column indices in priority order; setSortColumn always leaves exactly one.
     */
    private Vector				sortColumns = new Vector ();
	
	private boolean				ascending = true;
    /**
     * Counts compareRows calls since the last sort, which resets it to zero.
     */
    private int 				comparisons;


	public ResultTableModel ()
	{
        viewToModel = new int [0];
		columnAscending = new boolean [0];
	}

    public ResultTableModel (TableModel model)
	{
        viewToModel = new int [0];
		columnAscending = new boolean [0];

		setSourceModel (model);
    }
	
	public int[] getViewToModel ()
	{
		return viewToModel;
	}

    /**
     * Returns -1 instead of throwing for a view row outside the mapping, e.g. row 5 of a three-row
     * table.
     */
    public int viewToModelIndex (int vi)
	{
		if (vi >= 0 && vi < viewToModel.length)
	        return viewToModel[vi];
		else
			return -1;
    }

	public void setSourceModel (TableModel model)
	{
        super.setSourceModel (model);
		
		if (model instanceof ResultTableData)
		{
			int [] columnIds = ((ResultTableData) model).getDataModel ().getColumnIndexes ();
			
			for (int i = 0; i < columnIds.length; i++)
			{
				if (columnIds [i] == ColumnNames.COL_XSL)
				{
					primaryColumn = i;
				}
			}
		}
			
		// Must follow super.setSourceModel, because it reads the row and column counts of the new
		// source.
		resetIndexes ();
	}
	
	public TableModel getSourceModel ()
	{
		return (super.getSourceModel ());
	}

    public int compareRowsByColumn (int row1, int row2, int column)
	{
        Class type = sourceModel.getColumnClass (column);
        TableModel data = sourceModel;
    
        // Check for nulls
        Object o1 = data.getValueAt (row1, column);
        Object o2 = data.getValueAt (row2, column);
    
        // If both values are null, return 0
        if (o1 == null && o2 == null)
        	return 0;
        if (o1 == null)  // Define null less than everything.
        	return -1;
        if (o2 == null)
        	return 1;
    
        // Long, Double and Integer all have Number as direct superclass, so they compare by double
        // value and an Integer 3 equals a Double 3.0.
        if (type.getSuperclass () == Number.class)
        {
            double n1 = ((Number) data.getValueAt (row1, column)).doubleValue ();
            double n2 = ((Number) data.getValueAt (row2, column)).doubleValue ();

            if (n1 < n2)
				return -1;
            else if (n1 > n2)
				return 1;
            else
				return 0;
        }
        else if (type == Date.class)
        {
            long d1 = ((Date) data.getValueAt (row1, column)).getTime ();
            long d2 = ((Date) data.getValueAt (row2, column)).getTime ();

            if (d1 < d2)
				return -1;
            else if (d1 > d2)
				return 1;
            else
				return 0;
        }
        else if (type == String.class)
        {
            int result = ((String) data.getValueAt (row1, column)).compareTo ((String) data.getValueAt (row2, column));

            if (result < 0)
				return -1;
            else if (result > 0)
				return 1;
            else
				return 0;
        }
        else if (type == Boolean.class)
        {
            boolean b1 = ((Boolean) data.getValueAt (row1, column)).booleanValue ();
            boolean b2 = ((Boolean) data.getValueAt (row2, column)).booleanValue ();

            if (b1 == b2)
				return 0;
            else if (b1)  // Define false < true
				return 1;
            else
				return -1;
        }
        else if (type != ImageIcon.class)
		{
			System.err.println ("WARNING(TableSorter.compareRowsByColumns()): No type for "+o1+" column:"+column+ " with type:"+type.getSuperclass()+" found!");
        }
    
        // icons and unknown types are compared by their text form
        String s1 = data.getValueAt (row1, column).toString ();
        String s2 = data.getValueAt (row2, column).toString ();
        int result = s1.compareTo (s2);

        if (result < 0)
			return -1;
        else if (result > 0)
			return 1;
        else
			return 0;
    }

    public int compareRows (int row1, int row2)
	{
        comparisons++;

		// Later columns only break ties of earlier ones, and the sign flip applies to whichever
		// column decides, so with ascending false, values 2 and 5 give 1 instead of -1.
		for (int level = 0; level < sortColumns.size (); level++)
		{
            int column = ((Integer) sortColumns.elementAt (level)).intValue ();
            int result = compareRowsByColumn (row1, row2, column);

            if (result != 0)
				return ascending ? result : -result;
        }
	
        return 0;
    }

	public void resetIndexes ()
	{
		// Each call discards the current order and resets every direction flag to true, and the
		// primary column to false, so the next click sorts an ordinary column descending and the
		// primary column ascending.
		int rowCount = sourceModel.getRowCount ();
		int columnCount = sourceModel.getColumnCount ();

		viewToModel = new int [rowCount];
		columnAscending = new boolean [columnCount];

		for (int i = 0; i < rowCount; i++)
		{
			viewToModel[i] = i;
		}

		for (int i = 0; i < columnCount; i++)
		{
			columnAscending[i] = true;
		}

		if (primaryColumn != -1 && primaryColumn < columnCount)
		{
			// for primary column per default the sort in opposite direction
			columnAscending[primaryColumn] = false;
		}
	}

    public void tableChanged (TableModelEvent e)
	{
        // Rebuilding first keeps the mapping length equal to the new row count before listeners
        // redraw; the sort order is lost until a header is clicked again.
        resetIndexes ();
        super.tableChanged (e);
    }

    public void checkModel ()
	{
        // Only logs a mismatch; it neither repairs the mapping nor stops the access that follows.
        if (viewToModel.length != sourceModel.getRowCount ())
			System.err.println ("INFO(TableSorter.checkModel()): Not informed of a change in model!");
    }

	public void sort (Object sender)
	{
        checkModel ();
        comparisons = 0;

        // The clone seeds src with the current order; mergeSort swaps the roles of the two arrays
        // at each recursion level and leaves the result in viewToModel.
        mergeSort (viewToModel.clone (), viewToModel, 0, viewToModel.length);
    }
		
	/**
	 * Swaps whenever row i compares less than row j, so with ascending set the rows end largest
	 * first; unlike mergeSort it does not keep equal rows in order.
	 */
	public void bubbleSort ()
	{
		for (int i = 0; i < getRowCount (); i++)
		{
			for (int j = i + 1; j < getRowCount (); j++)
			{
				if (compareRows (viewToModel[i], viewToModel[j]) == -1)
				{
					swap (i, j);
				}
			}
		}
	}

	/**
	 * Sorts src[low..high) into dest[low..high); both arrays must hold the same values in that
	 * range on entry. With rows comparing as 4,1,3,2, the halves become 1,4 and 2,3 and the merge
	 * yields 1,2,3,4.
	 */
	public void mergeSort (int[] src, int[] dest, int low, int high)
	{
		int length = high - low;

		// Nothing to sort for fewer than two elements
		if (length < 2)
			return;

		// Recursively sort halves of dest into src
		int mid = (low + high) / 2;

		mergeSort (dest, src, low, mid);
		mergeSort (dest, src, mid, high);
			
		// If list is already sorted, just copy from src to dest.  This is an
		// optimization that results in faster sorts for nearly sorted lists.
		if (length >= 4 && compareRows (src[mid - 1], src[mid]) <= 0)
		{
			for (int i = low; i < high; i++)
				dest[i] = src[i];
				
			return;
		}
		
		// Merge sorted halves (now in src) into dest
		int p = low;
		int q = mid;

		for (int i = low; i < high; i++)
		{
			// Taking from the left half on ties (<= 0) keeps equal rows in their previous relative
			// order.
			if (q >= high || p < mid && (compareRows (src[p], src[q]) <= 0))
				dest[i] = src[p++];
			else
				dest[i] = src[q++];
		}
	}
			
	public void swap (int i, int j)
	{
		int tmp = viewToModel[i];

		viewToModel[i] = viewToModel[j];
        viewToModel[j] = tmp;
    }

    /**
     * Row is a view index; a row beyond the mapping throws ArrayIndexOutOfBoundsException even
     * though checkModel has only logged.
     */
    public Object getValueAt (int row, int column)
	{
        checkModel ();
        return sourceModel.getValueAt (viewToModel[row], column);
    }

    public void setValueAt (Object aValue, int row, int column)
	{
        checkModel ();
        sourceModel.setValueAt (aValue, viewToModel[row], column);
    }

	/**
	 * Always sorts ascending, ignoring the column's direction flag.
	 */
	public void sortByColumn (int column)
	{
		setSortColumn (column, true);
	}

	/**
		* Sets the column by which the table model is sorted.
		* The parameter ascending defines, if the table model
		* is sorted in ascending or descending order.
		* @param column the column by which the table model should be sorted 
		* @param ascending the indicator, if the column should be sorted
		* in ascending or descending order
		*/
	public void setSortColumn (int column, boolean ascending)
	{
		this.ascending = ascending;
		sortColumns.removeAllElements ();
		sortColumns.addElement (new Integer (column));

		// sort again
		sort (this);
		// Calls the parent's tableChanged directly so listeners are notified without this class's
		// override, whose reset would undo the sort just done.
		super.tableChanged (new TableModelEvent (this));
	}

	public void installSortHeader (JTable table)
	{
		final ResultTableModel resultModel = this;
		final JTable headerTable = table;
		headerTable.setColumnSelectionAllowed (false);

		MouseAdapter listMouseListener = new MouseAdapter ()
		{
			public void mouseClicked (MouseEvent e)
			{
				TableColumnModel columnModel = headerTable.getColumnModel ();

				int viewColumn = columnModel.getColumnIndexAtX (e.getX ());
				int column = headerTable.convertColumnIndexToModel (viewColumn);

				// The flip happens before acting: an ordinary column goes to false on its first
				// click and sorts descending, then to true and sorts ascending.
				if (columnAscending [column])
					columnAscending [column] = false;
				else
					columnAscending [column] = true;

				// For the primary column the flag is false on every second click, which restores
				// source order instead of sorting descending; notification again bypasses this
				// class's tableChanged.
				if (column == primaryColumn && columnAscending [column] == false)
				{
					// resets the view with respect to the primary column
					for (int i = 0; i < viewToModel.length; i++)
						viewToModel[i] = i;

					ResultTableModel.super.tableChanged (new TableModelEvent (ResultTableModel.this));
				}
				else
				{
					resultModel.setSortColumn (column, columnAscending [column]);
				}
			}
		};

		JTableHeader th = headerTable.getTableHeader();
		th.addMouseListener(listMouseListener);
	}

}
