package tallatro.xslprofiler.util;

/**
 * Holder class for the selection of columns to print from the profile data.
 *
 */
public class ColumnSelection {
    
    public static int UNSET = -1;
    
	private Object[] values = null;
    
    private boolean average = false;
    
    private boolean all = false;
    
    private int count = UNSET;
    
    /**
     * Creates an object instance for the specified amount of columns.
     */
    public ColumnSelection(int columns) {
        count = columns;
    }
    
    /**
     * Returns the number of columns set in the constructor.
     */
    public int getCount() {
        return count;
    }
    
    /**
     * Returns the array of selected columns, or null if 
     * no columns have been set.
     */
    public Object[] getValues() {
    	return values;
    }
    
    /**
     * Sets the array of selected columns. The method 
     * <code>isAll</code> will return <tt>true</tt> if 
     * given values constitute all columns.
     */
    public void setValues(Object[] values) {
    	this.values = values;
        all = checkValues(values);
    }
    
    private boolean checkValues(Object[] table) {
        
        if (table == null || count <= UNSET || new java.util.HashSet(java.util.Arrays.asList(table)).size() != count) {
            return false;
        }
        // need to check values !!!
        for (int i = 0; i < table.length; i++) {
            if (((Integer)table[i]).intValue() < 1 || ((Integer)table[i]).intValue() > count) {
                return false;
            }
        }

        return true;
    }
    
    /**
     * Returns <tt>true</tt> if all columns are selected.
     */
    public boolean isAll() {
        return all;
    }
    
    /**
     * Prints all columns when <code>all</code> holds 
     * the value <tt>true</tt>.
     */
    public void setAll(boolean all) {
        this.all = all;
        if (!all || count <= 0) {
            return;
        }
        Object[] table = new Object[count];
        for (int i = 0; i < table.length; i++) {
            table[i] = new Integer(i + 1);
        }
        values = table;
    }
    
    /**
     * Returns <tt>true</tt> if the "average" value should be 
     * printed.
     */
    public boolean isAverage() {
        return average;
    }
    
    /**
     * Prints the "average" values when <code>average</code> 
     * has the value <tt>true</tt>.
     */
    public void setAverage(boolean average) {
        this.average = average;
    }
    
    public String toString() {
    	StringBuffer buf = new StringBuffer();
    	if (getValues() != null) {
    		for (int i = 0; i < getValues().length; i++) {
    			buf.append(((Number)getValues()[i]).intValue()).append(",");
    		}
    	}
        if (all)
            buf.append("all,");
        if (average)
            buf.append("avg,");
        return buf.toString();
    }

}
