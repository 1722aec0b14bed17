/*
 * Presents a ProfileTable as a tree table: each node's children come from the table's value map
 * and each cell from its index map. When the table has a COL_PERCENT column and a row whose stored
 * value there is exactly 100, the model inserts one computed column at that column's position. The
 * computed column holds, for every row under the selected row, its time as a percentage of the
 * selected row's time, with the selected row itself at 100. The constructor first selects that
 * total row and also writes those percentages into the stored column. Later selectRow calls
 * restore the previously selected subtree from the stored values before filling in the new one.
 * Row indices are matched to tree nodes by assuming the rows list is in depth-first pre-order of
 * the child lists.
 */
package tallatro.xslprofiler.gui;

import java.util.ArrayList;

import javax.swing.tree.TreePath;

// Tree table model over a ProfileTable that adds a percent column
// holding each row's time relative to the currently selected row.
public class HeatSourceModel extends AbstractTreeTableModel
{
    private ProfileTable      data;
    private String            parentLabel;
    /**
     * Set only by computeColumnIndices; when false, percentValues stays null and the model shows
     * exactly the table's own columns.
     */
    boolean                   hasTotalRow;
    private int               totalRowIndex;
    private int               selectedRow;
    /**
     * Row index of the last descendant of the selected row, so the selection spans rows
     * selectedRow through selectedSubtreeEnd; -1 after resetSelection.
     */
    private int               selectedSubtreeEnd;
    /**
     * Position of the COL_PERCENT column among the table's columns; it is also the view index of the
     * computed column, which pushes the stored column one place right.
     */
    private int               percentColumn;
    private int               timeColumn;
    /**
     * One Double per row, indexed like data.getRows(); backs the computed column and exists only
     * when hasTotalRow is true.
     */
    private ArrayList         percentValues;
    /**
     * Row whose subtree currently holds selection-relative values in percentValues; equals
     * totalRowIndex when nothing needs restoring.
     */
    private int               currentRow;
    /**
     * Time of the selected row, the divisor for every percentage computed beneath it.
     */
    private double            totalTime;

    public HeatSourceModel(ProfileTable profile)
    {
        super(null);
        parentLabel = "%toParent";
        data = null;
        hasTotalRow = false;
        totalRowIndex = -1;
        selectedRow = -1;
        selectedSubtreeEnd = -1;
        percentColumn = -1;
        timeColumn = -1;
        percentValues = null;
        currentRow = 0;
        totalTime = 0.0D;
        data = profile;
        // Row 0 becomes the tree root, so the profile must have at least one row.
        root = data.getRows().get(0);
        computeColumnIndices();
        if(hasTotalRow)
        {
            percentValues = new ArrayList();
            // Every row starts at 0.0, so the later set calls by row index always land on an
            // existing slot.
            for(int i = 0; i < data.getRows().size(); i++)
                percentValues.add(new Double(0.0D));

            // Passing storePercentages true also writes the subtree's percentages into the stored
            // column, so later resets restore total-relative values; restorePrevious false skips
            // the reset because nothing was selected yet.
            selectAndRecompute(totalRowIndex, false, true);
        }
    }

    // constructor calls this method up there ^
    private void computeColumnIndices()
    {
        int[] columnIds = data.getColumnIds();
        for(int i = 0; i < columnIds.length; i++)    // iterating through columns
        {                                           // resulting in: time column, PercentCol
            // COL_PERCENT marks the stored percent column; COL_NETTIME and COL_TIME both count as
            // time, and if several match, the last one scanned wins.
            if(columnIds[i] == ColumnNames.COL_PERCENT)
                percentColumn = i;
            if(columnIds[i] == ColumnNames.COL_NETTIME || columnIds[i] == ColumnNames.COL_TIME)
                timeColumn = i;
        }

        if(percentColumn != -1 && timeColumn != -1)
        {
            for(int i = 0; i < data.getRows().size(); i++)
            {
                Object row = data.getRows().get(i);
                // The total row is the first row whose stored percent is exactly 100; if none
                // matches, hasTotalRow stays false and no computed column is added.
                if(((Double)((ArrayList)data.getIndexMap().get(row)).get(percentColumn)).doubleValue() == 100D)
                {
                    totalRowIndex = i;
                    hasTotalRow = true;
                    break;
                }
            }
        }
        else
            hasTotalRow = false;
    }

    ///public methods for above columns

    public boolean hasTotalRow()
    {
        return hasTotalRow;
    }

    public int getPercentColumnIndex()
    {
        if(hasTotalRow)
            return percentColumn;
        else
            return -1;
    }

    public int getPercentInsertIndex()
    {
        // With the computed column present, the stored percent column sits one place right of
        // percentColumn.
        if(hasTotalRow)
            return percentColumn + 1;
        else
            return percentColumn;
    }

    public Double getPercentValue(int row)
    {
        // Reads the computed value; valid only when hasTotalRow is true, since percentValues is
        // null otherwise.
        return (Double)percentValues.get(row);
    }

    // returns percent to parent.
    public Double getPercentFor(int row)
    {
        // Reads the stored column rather than the computed one; after construction it holds values
        // relative to the total row.
        Object node = data.getRows().get(row);
        return (Double)((ArrayList)data.getIndexMap().get(node)).get(percentColumn);
    }

    public int getSelectedRow()
    {
        return selectedRow;
    }

    public int getSelectedSubtreeEnd()
    {
        return selectedSubtreeEnd;
    }

    public void selectRow(int row)
    {
        // Restores the previous selection's subtree, then fills percentValues relative to the new
        // row and leaves the stored column untouched.
        selectAndRecompute(row, true, false);
    }

    private void selectAndRecompute(int row, boolean restorePrevious, boolean storePercentages)
    {
        // Skipped when the previous selection was the total row, because construction wrote the
        // same values to both the computed and stored columns of its subtree.
        if(restorePrevious && totalRowIndex != currentRow)
            resetSelection(currentRow);
        currentRow = row;
        selectedRow = row;
        percentValues.set(row, new Double(100D));
        Object node = data.getRows().get(row);
        Object timeValue = ((ArrayList)data.getIndexMap().get(node)).get(timeColumn);
        // The time cell must be a Long; a selected row with time 0 makes the divisions below give
        // Infinity or NaN.
        totalTime = ((Long)timeValue).doubleValue();
        int lastChild = computeChildPercentages(node, row, storePercentages);
        selectedSubtreeEnd = lastChild;
    }

    // returns the row index of the last descendant visited
    private int computeChildPercentages(Object node, int offset, boolean storePercentages)
    {
        // Each child's row index is one past the last row used so far, and the recursive call
        // returns that child's last descendant index; this works only for pre-order rows.
        for(int i = 0; i < getChildCount(node); i++)
        {
            int currentRow = ++offset;
            Object child = getChild(node, i);
            ArrayList childValues = (ArrayList)data.getIndexMap().get(child);
            Object childTimeObject = childValues.get(timeColumn);
            double childTime = ((Long)childTimeObject).doubleValue();
            // Example: selected time 200 and child time 50 give 50 * 100 / 200 = 25.0.
            double percent = (childTime * 100D) / totalTime;
            percentValues.set(currentRow, new Double(percent));
            // Only the constructor passes true, which overwrites the stored column with
            // total-relative values.
            if(storePercentages)
                childValues.set(percentColumn, new Double(percent));
            offset = computeChildPercentages(child, currentRow, storePercentages);
        }

        return offset;
    }

    // restores the stored percentages of the row and its subtree
    public void resetSelection(int row)
    {
        // Marks that nothing remains to restore, so the next selectAndRecompute will not reset
        // again.
        currentRow = totalRowIndex;
        Object node = data.getRows().get(row);
        Double percent = (Double)((ArrayList)data.getIndexMap().get(node)).get(percentColumn);
        percentValues.set(row, percent);
        resetChildPercentages(node, row);
        selectedSubtreeEnd = -1;
    }

    private int resetChildPercentages(Object node, int offset) // copy the stored values back
    {
        for(int i = 0; i < getChildCount(node); i++)
        {
            // Uses the same pre-order index walk as computeChildPercentages, so both methods touch
            // the same rows.
            int currentRow = ++offset;
            Object child = getChild(node, i);
            Double toParent = (Double)((ArrayList)data.getIndexMap().get(child)).get(percentColumn);
            percentValues.set(currentRow, toParent);
            offset = resetChildPercentages(child, currentRow);
        }

        return offset;
    }

    public TreePath getTreePath(Object node)
    {
        return (TreePath)data.getSummaryMap().get(node);
    }

    public int getChildCount(Object node)
    {
        return ((ArrayList)data.getValueMap().get(node)).size();
    }

    public Object getChild(Object parent, int index)
    {
        return ((ArrayList)data.getValueMap().get(parent)).get(index);
    }

    public int getColumnCount()
    {
        int length = data.getColumnIds().length;
        // One extra column for the computed percentages.
        if(hasTotalRow)
            length++;
        return length;
    }

    public String getColumnName(int index)
    {
        // View index percentColumn is the computed column, and higher indices shift down by one to
        // reach the table's columns; with percentColumn 2, view 3 shows table column 2, the stored
        // percent.
        if(hasTotalRow)
            if(percentColumn == index)
                return parentLabel;
            else
            if(index > percentColumn)
                index--;
        return data.columnName(index);
    }

    public Class getColumnClass(int index)
    {
        if(index == 0)
            return bi.class;
        if(hasTotalRow)
            if(index == percentColumn)
                return Double.class;
            else
            if(index > percentColumn)
                index--;
        return data.columnClass(index);
    }

    public ProfileTable getData()
    {
        return data;
    }

    public int indexOfNode(Object node)
    {
        return data.getRows().indexOf(node);
    }

    public Object getCellValue(Object node, int index)
    {
        if(hasTotalRow)
            if(index == percentColumn)
            {
                // Finds the row index by a linear search of the rows list, on every read of this
                // column.
                int node_index = data.getRows().indexOf(node);
                return percentValues.get(node_index);
            } else
            if(index > percentColumn)
                index--;
        return ((ArrayList)data.getIndexMap().get(node)).get(index);
    }

    public boolean isCellEditable(Object node, int index)
    {
        // Replaces the base class-based check: the tree column and the computed percent column are
        // editable.
        if(index == 0)
            return true;
        else
            return hasTotalRow && index == percentColumn;
    }

}
