/*
 * Turns profiling data into the rows, nodes, child lists and tree paths that a Swing table or tree
 * view displays. Callers first set the chosen columns and filter kinds, and optionally the
 * transform number. They then call one of the build or load methods and read the results through
 * the getters. The flat builders fill rows with one value list per node. The path builders fill
 * nodes, children, nodeValues and treePaths, keyed by node object. The averaged variants run the
 * same collection for several transforms, sum and divide the numeric columns, then overlay the
 * averages onto a fresh build of the first transform.
 */
package tallatro.xslprofiler.gui;

import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.model.TemplateItem;
import tallatro.xslprofiler.model.RunStats;
import tallatro.xslprofiler.model.TemplateRegistry;
import tallatro.xslprofiler.model.FileItem;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.model.ProfilingEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.tree.TreePath;
import javax.xml.transform.SourceLocator;

public class ViewTypes {

  /**
   * Profiling result read by every build; the children of its end processing node are the
   * transforms that eventIndex selects.
   */
  private ProfilingData profile = null;
  /**
   * Column codes from ColumnNames in display order; each row holds one value per code, in the same
   * order.
   */
  private int[] columnTypes     = null; // set of chosen columns
  private int[] filterTypes     = null; // set of chosen entities in tree
  /**
   * Zero-based child index into the end processing node; the default 1 picks its second child, and
   * setEventNumber converts from one-based numbers.
   */
  private int eventIndex        = 1;    // which transform is of use
  /**
   * Child of the end processing node at eventIndex; every build reloads it, and percentages divide
   * by its end time.
   */
  private ProfileItem currentEvent = null;

  /**
   * Nodes in visit order; a template reached from several callers, or both as a registered
   * template and as a callee, is added once per visit.
   */
  private ArrayList nodes  = null;      // actual nodes in collection
  /**
   * In flat builds the value list for nodes.get(i) sits at index i; the averaged table builds
   * reuse this list for running sums.
   */
  private ArrayList rows   = null;      // where nodes have been converted

  // Nodes Mode only
  private HashMap nodeValues  = null;
  /**
   * Maps each node to the list of its direct children.
   */
  private HashMap children = null;
  /**
   * TreePath from the top of the shown tree down to each node; a later put for an equal node
   * replaces the earlier path.
   */
  private HashMap treePaths = null;

  // different modes
  private int mode              = 0;
  private final int noneMode    = 0;    // flat tree/list
  private final int pathMode    = 2;    
  private final int flatMode    = noneMode;
  /**
   * Passed only as viewmode, to choose event collection instead of template collection.
   */
  private final int listMode    = 1;

  public ViewTypes(ProfilingData data) {
    profile = data;
  }

  public void buildNodeTree() throws ProfilerException {
    buildView(noneMode);
  }

  public void buildEventTree() throws ProfilerException {
    buildView(listMode);
  }

  /**
   * Resets nodes and rows, loads the transform at eventIndex, collects nodes for the chosen view
   * and turns each into a row. mode stays noneMode, so no paths or children are recorded.
   */
  private void buildView(int viewmode) throws ProfilerException {
    nodes = new ArrayList();
    rows = new ArrayList();

    mode = noneMode;
    // getChildAt may throw ProfilerException, which reaches the caller after the previous rows
    // have already been discarded.
    currentEvent = (ProfileItem)profile.getEndProcessing().getChildAt(eventIndex);

    if (viewmode == noneMode) {
      collectTreeNodes(null);
    } else {
      collectEventNodes(null);
    }

    addRows();
  }

  public void loadAveragedTree(int[] runList) throws ProfilerException {
    averageViews(runList, noneMode);
  }

  public void loadAveragedList(int[] runList) throws ProfilerException {
    averageViews(runList, listMode);
  } 

  /**
   * Averages the numeric columns of several transforms for a flat view; runs holds one-based
   * transform numbers. Each run is built with numeric columns only and summed into the first run's
   * block, then every sum is divided by runs.length. Example: net times 300 and 500 for runs {1,3}
   * sum to 800 and average to 400. Finally the rows are rebuilt for the first transform with all
   * original columns, and the averages are written into the numeric positions.
   */
  private void averageViews(int[] runs, int viewmode) throws ProfilerException {
    // Save version of columns to add
    nodes = new ArrayList();
    rows = new ArrayList();
    mode = noneMode;
    // Copy kept so that the full column set can be restored after the numeric-only passes.
    int[] origCols = new int[columnTypes.length];
    for (int i=0; i<origCols.length; i++) { origCols[i] = columnTypes[i]; }
    // Only numeric columns can be summed; a name or icon value cast to Number would throw.
    columnTypes = filterNumericTypes();

    int firstSize = 0;
    for (int i=0; i<runs.length; i++) {
      // Converts the one-based run number into a child index.
      eventIndex = runs[i] - 1;

      currentEvent = (ProfileItem)profile.getEndProcessing().getChildAt(eventIndex);
    
      if (viewmode == noneMode) {
        collectTreeNodes(null);
      } else {
        collectEventNodes(null);
      }
      addRows();
      // Nodes are reset each pass while rows keeps growing, so rows now holds this run's values
      // after the first run's block.
      nodes = new ArrayList();    // reset, but save current
      // The first run's row count fixes the block size; row j of a later run is taken from
      // position firstSize+j, so later runs must yield rows in the same node order.
      if (i == 0) {
        firstSize = rows.size();
      } else {
        for (int j=0; j<firstSize; j++) {
          ArrayList rowa = null;
          ArrayList rowb = null;
          ArrayList row = (ArrayList)rows.get(j);
          // row and rowa are the same list, so the sums are written in place into the first block.
          rowa = (ArrayList)rows.get(j);     // get a
          rowb = (ArrayList)rows.get(firstSize+j);   // get b

          for (int k=0; k<rowa.size(); k++) {
            Number vala = (Number)rowa.get(k);
            Number valb = (Number)rowb.get(k);
            // Sums are done in double and converted back to the column's class, so Long columns
            // stay Long.
            Double summed = new Double(vala.doubleValue() + valb.doubleValue());

            Object converted = convertNumber(ColumnNames.getColumnClass(columnTypes[k]), summed);
            row.set(k, converted);
          }
          rows.set(j, row);    // add back to zero position
        }
        // remove extra rows
        for (int j = rows.size()-1; j>=firstSize; j--) {
            rows.remove(j);
        }
      }
    }

    // since summed, average them
    ArrayList averaged = new ArrayList();
    for (int i=0; i<firstSize; i++) {
      ArrayList row = (ArrayList)rows.get(i);

      for (int j=0; j< row.size(); j++) {
        Number num = (Number)row.get(j);
        // For Long and Integer columns convertNumber truncates the result, so a sum of 7 over 2
        // runs gives 3.
        Double avg = new Double(num.doubleValue() / (double)runs.length);

        Object converted = convertNumber(ColumnNames.getColumnClass(columnTypes[j]), avg);
        row.set(j, converted);
      }
      averaged.add(row);
    } 
    rows = new ArrayList();
    nodes = new ArrayList();

    // now display the average...
    eventIndex = 0;
    // savedColumns holds the numeric-only codes that match the layout of each averaged row.
    int[] savedColumns = new int[columnTypes.length];
    for (int i=0; i<savedColumns.length; i++) { savedColumns[i] = columnTypes[i]; }
    columnTypes = new int[origCols.length];
    for (int i=0; i<columnTypes.length; i++) { columnTypes[i] = origCols[i]; }

    currentEvent = (ProfileItem)profile.getEndProcessing().getChildAt(eventIndex);
    
    if (viewmode == noneMode) {
      collectTreeNodes(null);
    } else {
      collectEventNodes(null);
    }
    addRows();
    restoreColumns(averaged, savedColumns);
  }

  /**
   * Converts a result held as a double back to the class a column reports. Integer and Long
   * truncate toward zero, Double is returned unchanged, and any other class yields null.
   */
  private Object convertNumber(Class type, Number val) {
    Number number = null;
    // cast into propper number (as necessary)
    if (type == Integer.class) {
      number = new Integer(val.intValue());
    } else if (type == Double.class) {
      number = val;
    } else if (type == Long.class) {
      number = new Long(val.longValue());
    }
    return number;
  }

  // keeps only the numeric columns: net, own, duration, percent and average call time
  private int[] filterNumericTypes() {
    // The original order is kept; restoreColumns and the final overlay in averageTables rely on it
    // when they match codes one after another.
    ArrayList filtered = new ArrayList();
    for (int i=0; i<columnTypes.length; i++) {
      switch (columnTypes[i]) {
        case ColumnNames.COL_NETTIME:
        case ColumnNames.COL_OWNTIME:
        case ColumnNames.COL_TIME:
        case ColumnNames.COL_PERCENT:
        case ColumnNames.COL_AVG_PER_CALL:
          filtered.add(new Integer(columnTypes[i]));
          break;
      }
    }

    int[] newcols = new int[filtered.size()];
    for (int i=0; i<filtered.size(); i++) {
      newcols[i] = ((Integer)filtered.get(i)).intValue();
    }
    return newcols;
  }

  /**
   * Writes averaged numeric values back into full rows. cols is a subsequence of columnTypes, so a
   * single pass advances index each time the next saved code is found. Example: columnTypes {XSL,
   * NETTIME, CALLS, PERCENT} and cols {NETTIME, PERCENT} put oldrow[0] at 1 and oldrow[1] at 3,
   * then stop. rows and averaged must have the same length and order, and cols must be non-empty.
   */
  private void restoreColumns(ArrayList averaged, int[] cols) {
    for (int i=0; i<rows.size(); i++) {
      ArrayList newrow = (ArrayList)rows.get(i);
      ArrayList oldrow = (ArrayList)averaged.get(i);

      int index = 0;
      for (int j=0; j<columnTypes.length; j++) {
        if (columnTypes[j] == cols[index]) {
          newrow.set(j, oldrow.get(index));
          // Stops once every saved code is placed, so cols is never indexed past its end.
          if (++index >= cols.length) {
            break;
          }
        }
      }
      rows.set(i, newrow);
    }
  }

  public void loadNodes() throws ProfilerException {
    buildTables(noneMode);
  }

  public void loadEvents() throws ProfilerException {
    buildTables(listMode);
  } 

  /**
   * Builds the tree model: nodes, children and treePaths, then one value list per node in
   * nodeValues. The trail grows with each level added here and is passed to the collectors as the
   * path prefix for deeper nodes.
   */
  private void buildTables(int viewmode) throws ProfilerException {
    nodes = new ArrayList();                                             
    children = new HashMap();                                                    
    nodeValues = new HashMap();
    treePaths = new HashMap();
    // pathMode makes the collectors record paths and child lists.
    mode = pathMode;

    currentEvent = (ProfileItem)profile.getEndProcessing().getChildAt(eventIndex);
    ArrayList trail = new ArrayList();
    // Without kind 1 the trail starts at the transform, or stays empty if kind 2 is also off, so
    // collected nodes get shorter paths.
    if (isSelected(1)) {
      ProfileItem eventItem = profile.getEndProcessing();
      trail.add(eventItem);
      nodes.add(eventItem);
      treePaths.put(eventItem, new TreePath(trail.toArray()));
      // The root lists the transform as its child only when the transform itself is shown.
      if (isSelected(2)) {
        ArrayList adds = new ArrayList();
        adds.add(currentEvent);
        children.put(eventItem, adds);
      } else {
        children.put(eventItem, new ArrayList());
      }
    }
    if (viewmode == noneMode) {
      if (isSelected(2)) {
        trail.add(currentEvent);
        nodes.add(currentEvent);
        treePaths.put(currentEvent,  new TreePath(trail.toArray()));
        // With kind 3 the transform's children are all registered templates, matching what
        // collectTreeNodes adds below it.
        if (isSelected(3)) {
          ArrayList adds = new ArrayList();
          TemplateRegistry templates = profile.getTemplates();
          Set templateNames = templates.getTemplateNames();
          for (Iterator names = templateNames.iterator(); names.hasNext(); ) {
            TemplateItem item = templates.getTemplate((String)names.next());
            adds.add(item);
          }
          children.put(currentEvent, adds);
        }
      }
      collectTreeNodes(trail);
    } else { // listMode
      if (isSelected(2)) {
        trail.add(currentEvent);
        nodes.add(currentEvent);
        treePaths.put(currentEvent,  new TreePath(trail.toArray()));
        // Kind 6 makes the direct child events the transform's children; otherwise kind 5 lists
        // their own children, flattened, as the transform's children.
        if (isSelected(6)) {
          ArrayList adds = new ArrayList();
          for (int i=0; i< currentEvent.getChildCount(); i++) {
            adds.add(currentEvent.getChildAt(i));
          }
          children.put(currentEvent, adds);
        } else if (isSelected(5)) {
          ArrayList adds = new ArrayList();
          for (int i=0; i<currentEvent.getChildCount(); i++) {
             ProfileItem item = (ProfileItem)currentEvent.getChildAt(i);
             for (int j=0; j<item.getChildCount(); j++) {
               adds.add(item.getChildAt(j));
             }
             // The same growing list is stored again on each pass, so no entry is made when the
             // transform has no child events.
             children.put(currentEvent, adds);
          }
        } else {
          children.put(currentEvent, new ArrayList());
        }
      }
      collectEventNodes(trail);
    }
    // Computed last, so every collected node, including the root and the transform, gets a value
    // list.
    addValues();
  }

  public void loadAveragedNodes(int[] runList) throws ProfilerException {
    averageTables(runList, noneMode);
  }

  public void loadAveragedEvents(int[] runList) throws ProfilerException {
    averageTables(runList, listMode);
  } 

  /**
   * Averaged tree model. Each run rebuilds the tree with numeric columns only. The first run
   * copies each node's values into rows by position in nodes, and later runs add theirs; the maps
   * are then cleared. After division by runs.length, the tree is rebuilt for the first transform
   * with all columns, and the averages are written into each node's value list.
   */
  private void averageTables(int[] runs, int viewmode) throws ProfilerException {
    rows = new ArrayList();
    nodes = new ArrayList();
    children = new HashMap();
    nodeValues = new HashMap();
    treePaths = new HashMap();
    mode = pathMode;
    int[] origCols = new int[columnTypes.length];
    for (int i=0; i<origCols.length; i++) { origCols[i] = columnTypes[i]; }
    columnTypes = filterNumericTypes();

    int firstSize = 0;
    for (int i=0; i<runs.length; i++) {
      eventIndex = runs[i] - 1;
      currentEvent = (ProfileItem)profile.getEndProcessing().getChildAt(eventIndex);
      ArrayList trail = new ArrayList();
      if (isSelected(1)) {
        ProfileItem eventItem = profile.getEndProcessing();
        trail.add(eventItem);
        nodes.add(eventItem);
        treePaths.put(eventItem, new TreePath(trail.toArray()));
        if (isSelected(2)) {
          ArrayList adds = new ArrayList();
          adds.add(currentEvent);
          children.put(eventItem, adds);
        } else {
          children.put(eventItem, new ArrayList());
        }
  	  }

      if (viewmode == noneMode) {
        if (isSelected(2)) {
          trail.add(currentEvent);
          nodes.add(currentEvent);
          treePaths.put(currentEvent,  new TreePath(trail.toArray())); 
          if (isSelected(3)) {
            ArrayList adds = new ArrayList();
			TemplateRegistry templates = profile.getTemplates();
			Set templateNames = templates.getTemplateNames();
			for (Iterator names = templateNames.iterator(); names.hasNext(); ) {
				TemplateItem item = templates.getTemplate((String)names.next());
				adds.add(item);
			}
            children.put(currentEvent, adds);
          }
        }
        collectTreeNodes(trail);
      } else { // listMode
        if (isSelected(2)) {
          trail.add(currentEvent);
          nodes.add(currentEvent);
          treePaths.put(currentEvent,  new TreePath(trail.toArray())); 
          if (isSelected(6)) {
            ArrayList adds = new ArrayList();
            for (int j=0; j< currentEvent.getChildCount(); j++) {
              adds.add(currentEvent.getChildAt(j));
            }
            children.put(currentEvent, adds);
          } else if (isSelected(5)) {
            ArrayList adds = new ArrayList();
            for (int j=0; j<currentEvent.getChildCount(); j++) {
               ProfileItem item = (ProfileItem)currentEvent.getChildAt(j);
               for (int k=0; k<item.getChildCount(); k++) {
                 Object obj = item.getChildAt(k);
                 adds.add(obj);
               }
              children.put(currentEvent, adds);
            }
          } else {
            children.put(currentEvent, new ArrayList());
          }
        }
        collectEventNodes(trail);
      }
      addValues();
      
      if (i == 0) {
        // firstSize counts distinct keys in nodeValues, which can be fewer than nodes.size() when
        // a node is collected twice; later runs sum only this many positions.
        firstSize = nodeValues.size();
        for (int j=0; j<nodes.size(); j++) {
          ArrayList newArray = new ArrayList();
          // Copies, so each position owns its list; a node listed twice in nodes maps to one
          // shared list in nodeValues.
          ArrayList array = (ArrayList)nodeValues.get(nodes.get(j));
          for (int k=0; k<array.size(); k++) {
            newArray.add(array.get(k));
          }
          rows.add(j, newArray);
        }
      } else {
        // add values onto the first run's rows
        for (int j=0; j<firstSize; j++) {
          ArrayList sumRow = (ArrayList)rows.get(j);
          // Values are matched by position in nodes, so each run must collect nodes in the same
          // order as the first.
          ArrayList vals = (ArrayList)nodeValues.get(nodes.get(j));
          for (int k=0; k<sumRow.size(); k++) {
            Number val = (Number)sumRow.get(k);
            Number vv = (Number)vals.get(k);

            Double summed = new Double(val.doubleValue() + vv.doubleValue());
            Object converted = convertNumber(ColumnNames.getColumnClass(columnTypes[k]), summed);
            sumRow.set(k, converted);
          }
          rows.set(j, sumRow);
        }
      }
      // clear for re-use...
      nodes = new ArrayList();
      children = new HashMap();
      nodeValues = new HashMap();
      treePaths = new HashMap();
    }
    for (int i=0; i<firstSize; i++) {
      ArrayList row = (ArrayList)rows.get(i);
      for (int j=0; j<row.size(); j++) {
        Number val =(Number)row.get(j);
        Double avg = new Double(val.doubleValue() / (double)runs.length);
        Object converted = convertNumber(ColumnNames.getColumnClass(columnTypes[j]), avg);
        row.set(j, converted);
      }
      rows.set(i, row);
    }
    // averaged so use these values for running selected options on
    eventIndex = 0;
    int[] savedColumns = new int[columnTypes.length];
    for (int i=0; i<savedColumns.length; i++) { savedColumns[i] = columnTypes[i]; }
    columnTypes = new int[origCols.length];
    for (int i=0; i<columnTypes.length; i++) { columnTypes[i] = origCols[i]; }
    // Unlike the other getChildAt calls, a failure here is only printed, and the build goes on
    // with the last run's currentEvent.
    try {
      currentEvent = (ProfileItem)profile.getEndProcessing().getChildAt(eventIndex);
    } catch (ProfilerException pe) {
      pe.printStackTrace();
    }
    ArrayList trail = new ArrayList();
    if (isSelected(1)) {
      ProfileItem eventItem = profile.getEndProcessing();
      trail.add(eventItem);
      nodes.add(eventItem);
      treePaths.put(eventItem, new TreePath(trail.toArray()));
      if (isSelected(2)) {
        ArrayList adds = new ArrayList();
        adds.add(currentEvent);
        children.put(eventItem, adds);
      } else {
        children.put(eventItem, new ArrayList());
      }
   }

    if (viewmode == noneMode) {
      if (isSelected(2)) {
        trail.add(currentEvent);
        nodes.add(currentEvent);
        treePaths.put(currentEvent,  new TreePath(trail.toArray())); 
        if (isSelected(3)) {
          ArrayList adds = new ArrayList();
		  TemplateRegistry templates = profile.getTemplates();
		  Set templateNames = templates.getTemplateNames();
		  for (Iterator names = templateNames.iterator(); names.hasNext(); ) {
			TemplateItem item = templates.getTemplate((String)names.next());
			adds.add(item);
		  }
          children.put(currentEvent, adds);
        }
      }
      collectTreeNodes(trail);
    } else { // listMode
      if (isSelected(2)) {
        trail.add(currentEvent);
        nodes.add(currentEvent);
        treePaths.put(currentEvent,  new TreePath(trail.toArray())); 
        if (isSelected(6)) {
          ArrayList adds = new ArrayList();
          for (int j=0; j< currentEvent.getChildCount(); j++) {
            adds.add(currentEvent.getChildAt(j));
          }
          children.put(currentEvent, adds);
        } else if (isSelected(5)) {
          ArrayList adds = new ArrayList();
          for (int j=0; j<currentEvent.getChildCount(); j++) {
             ProfileItem item = (ProfileItem)currentEvent.getChildAt(j);
             for (int k=0; k<item.getChildCount(); k++) {
               Object obj = item.getChildAt(k);
               adds.add(obj);
             }
            children.put(currentEvent, adds);
          }
        } else {
          children.put(currentEvent, new ArrayList());
        }
      }
      collectEventNodes(trail);
    }
    addValues();

    // Now place average values into nodeValues...
    for (int i=0; i<rows.size(); i++) {
      ArrayList vals = (ArrayList)nodeValues.get(nodes.get(i));
      ArrayList cols = (ArrayList)rows.get(i);
      
      int index = 0;
      for (int j=0; j<columnTypes.length; j++) {
        if (columnTypes[j] == savedColumns[index]) {
          vals.set(j, cols.get(index));
          if (++index >= savedColumns.length) {
            break;
          }
        }
      }
      // The list was changed in place, so this put keeps the same mapping.
      nodeValues.put(nodes.get(i), vals);
    }
  }

  /**
   * The getters return the internal collections directly, without copying.
   */
  public ArrayList getRows() {
    return rows;
  }

  public ArrayList getNodes() {
    return nodes;
  }

  public HashMap getChildren() {
    return children;
  }

  public HashMap getValues() {
    return nodeValues;
  }

  public HashMap getPaths() {
    return treePaths;
  }

  /**
   * Stored without copying; the averaging methods assign new arrays to the field and restore an
   * equal copy, so the caller's array is not modified.
   */
  public void setColumnTypes(int[] columns) {
    columnTypes = columns;
  }

  /**
   * Must be set before any build, since isSelected scans it.
   */
  public void setFilterTypes(int[] columns) {
    filterTypes = columns;
  }

  /**
   * Takes a one-based transform number; the averaging methods overwrite the index and leave it at
   * 0.
   */
  public void setEventNumber(int event) {
    eventIndex = event - 1; // offset of zero
  } 

  /**
   * Appends one row per node in nodes order, so for a fresh build rows.get(i) matches
   * nodes.get(i).
   */
  private void addRows() {
    for (int i=0; i< nodes.size(); i++) {
      Object obj = nodes.get(i);
      ArrayList row = getRowValues(obj);
      rows.add(row);
    }
  }

  /**
   * Maps each node to its row; a node collected more than once keeps the row from its last
   * occurrence.
   */
  private void addValues() {
    for (int i=0; i< nodes.size(); i++) {
      Object obj = nodes.get(i);
      ArrayList row = getRowValues(obj);
      nodeValues.put(obj, row);
    }
  } 


  /**
   * -1 marks a value that does not apply; only templates have a per-call average, taken from their
   * run stats for eventIndex.
   */
  private long getAvgCalls(Object obj) {
    long retval = -1;

    if (obj instanceof FileItem) {
      // do nothing, keep value -1
    } else if (obj instanceof TemplateItem) {
      RunStats stats = getStats(obj);
      retval = stats.getAvgTotalTime(); 
    } else if (obj instanceof ProfileItem) {
      // do nothing, keep value -1
    } else {
      System.err.println("WARNING(ViewTypes.getAvgCalls()):Cannot handle node " + obj);
    } 
    return retval;

  }

  /**
   * Call count of a template in the current run; -1 for the other node kinds.
   */
  private int getCalls(Object obj) {

    int retval = -1;
    if (obj instanceof FileItem) {
      // do nothing, keep value -1
    } else if (obj instanceof TemplateItem) {
      RunStats stats = getStats(obj);
      retval = stats.getCount(); 
    } else if (obj instanceof ProfileItem) {
      // do nothing, keep value -1
    } else {
      System.err.println("WARNING(ViewTypes.getCalls()):Cannot handle node " + obj);
    }

    return retval;
  }
    
  /**
   * Events without a source locator keep -1.
   */
  private int getColumn(Object obj) {
  
    int retval = -1;                            
    if (obj instanceof FileItem) {
      retval = -1;
    } else if (obj instanceof TemplateItem) {
      retval = ((TemplateItem)obj).getSourceLocator().getColumnNumber();
    } else if (obj instanceof ProfileItem) {
      SourceLocator locator = ((ProfileItem)obj).getSourceLocator();
      if (locator != null) {
        retval = locator.getColumnNumber();
      }
    } else {
       System.err.println("WARNING(ViewTypes.getColumn()):Unknown event found in profilig list!");
    } 
    return retval;

  }

  /**
   * Empty string when there is nothing to show; file items give their own name.
   */
  private String getFile(Object obj) {

    String retval = "";
               
    if (obj instanceof FileItem) {
      retval = ((FileItem)obj).getName();
    } else if (obj instanceof TemplateItem) {
      retval = ((TemplateItem)obj).getSourceLocator().getSystemId();
    } else if (obj instanceof ProfileItem) {
       SourceLocator locator = ((ProfileItem)obj).getSourceLocator();
       if (locator != null) {
         retval = locator.getSystemId();
       }
    } else {   
       System.err.println("WARNING(ViewTypes.getFile()):Unknown event found in profilig list!");
    } 
    return retval;

  }

  private int getLine(Object obj) {

    int retval = -1;
                            
    if (obj instanceof FileItem) {
      retval = -1;
    } else if (obj instanceof TemplateItem) {
      retval = ((TemplateItem)obj).getSourceLocator().getLineNumber();
    } else if (obj instanceof ProfileItem) {
      SourceLocator locator = ((ProfileItem)obj).getSourceLocator();
      if (locator != null) {
        retval = locator.getLineNumber();
      }
    } else {
       System.err.println("WARNING(ViewTypes.getLine()):Unknown event found in profilig list!");
    } 
    return retval;

  }

  /**
   * Transformation and run events report their end time as net time, other events their total
   * time, and templates their net time in the current run.
   */
  private long getNetTime(Object obj) {
    long retval = -1;

     if (obj instanceof FileItem) {
       retval = ((TemplateItem)obj).getNetTime(eventIndex);
    } else if (obj instanceof TemplateItem) {
      retval = ((TemplateItem)obj).getNetTime(eventIndex);
    } else if (obj instanceof ProfileItem) {
      if (((ProfileItem)obj).getKind() == ProfilingEvent.TRANSFORMATION_KIND || 
          ((ProfileItem)obj).getKind() == ProfilingEvent.RUN_KIND) {
        retval = ((ProfileItem)obj).getEndTime();
      } else {
        retval = ((ProfileItem)obj).getTotalTime();
      }
    } else {
       System.err.println("WARNING(ViewTypes.getNetTime()):Unknown event found in profilig list!");
    }
    return retval;
  }

  /**
   * Transformation events have no own time and keep -1.
   */
  private long getOwnTime(Object obj) {
    long retval = -1;

    if (obj instanceof FileItem) {
      // do nothing, leave at -1
    } else if (obj instanceof TemplateItem) {
      retval = ((TemplateItem)obj).getOwnTime(eventIndex);
    } else if (obj instanceof ProfileItem) {
      if (((ProfileItem)obj).getKind() == ProfilingEvent.TRANSFORMATION_KIND) {
        // do nothing, leave at -1
      } else {
        retval = ((ProfileItem)obj).getOwnTime();
      }
    } else {
       System.err.println("WARNING(ViewTypes.getOwnTime()):Unknown event found in profilig list!");
    }
    return retval;
 
  }

  /**
   * Only events have a duration, which is read from their end time.
   */
  private long getDurationTime(Object obj) {
    long retval = -1;
              
    if (obj instanceof FileItem) {
      // do nothing, leave alone
    } else if (obj instanceof TemplateItem) {
      // do nothing, leave alone 
    } else if (obj instanceof ProfileItem) {
      retval = ((ProfileItem)obj).getEndTime();
    } else {
      System.err.println("WARNING(ViewTypes.getDurationTime()):Unknown event found in profilig list!");
    }
    return retval;
  }
    
  /**
   * Share of the current transform's end time, in percent: 250 of 1000 gives 25.0. Runs give 100
   * and transformations -1. Because the division is in double, an end time of 0 gives Infinity or
   * NaN instead of an exception.
   */
  private double getPercent(Object obj) {
    double retval = -1.0;
                        
    if (obj instanceof FileItem) {
      // do nothing, leave val alone
     }  else if (obj instanceof TemplateItem) {
      double current = (double)getStats(obj).getTotalTime();
      double total = (double)currentEvent.getEndTime();
      retval = current * 100.0 / total;
    } else if (obj instanceof ProfileItem) {
      switch (((ProfileItem)obj).getKind()) {
        case ProfilingEvent.RUN_KIND:
          retval = 100.0;
          break;
        case ProfilingEvent.TRANSFORMATION_KIND:
          retval = -1.0;
          break;
        default:
          double current = ((ProfileItem)obj).getEndTime();
          double total = (double)currentEvent.getEndTime();
          retval = current * 100.0 / total;
      }
    } else {
      System.err.println("WARNING(ViewTypes.getPercent()):Unknown event found in profilig list!");
    } 
    return retval;
  }


  /**
   * Stats of a template for the transform at eventIndex; the argument must be a TemplateItem.
   */
  private RunStats getStats(Object item) {
    return ((TemplateItem)item).getRun(eventIndex);
  }

  private ImageIcon getIcon(Object item) {
    return ColumnNames.getIcon(item); 
  }

  /**
   * Builds one value per column code, in columnTypes order. Times are boxed as Long, the percent
   * as Double, and counts, lines and columns as Integer. An unknown code adds no value, so the
   * values after it shift one place left.
   */
  private ArrayList getRowValues(Object item) {
    ArrayList row = new ArrayList(columnTypes.length); 

    for (int i=0; i<columnTypes.length; i++) {
      switch (columnTypes[i]) {
        case ColumnNames.COL_XSL:           
          row.add(getXslToken(item));
          break;
        case ColumnNames.COL_NETTIME:
          row.add(new Long(getNetTime(item)));
          break;
        case ColumnNames.COL_OWNTIME:
          row.add(new Long(getOwnTime(item)));
          break;
        case ColumnNames.COL_TIME:
          row.add(new Long(getDurationTime(item)));
          break;
        case ColumnNames.COL_PERCENT:
          row.add(new Double(getPercent(item)));
          break;
        case ColumnNames.COL_CALLS:
          row.add(new Integer(getCalls(item)));
          break;
        case ColumnNames.COL_AVG_PER_CALL:
          row.add(new Long(getAvgCalls(item)));
          break;
        case ColumnNames.COL_LINE:
          row.add(new Integer(getLine(item)));
          break;
        case ColumnNames.COL_COLUMN:
          row.add(new Integer(getColumn(item)));
          break;
        case ColumnNames.COL_FILE:
          row.add(getFile(item));
          break;
        case ColumnNames.COL_ICON:
          row.add(getIcon(item));
          break;
        default:
	    System.err.println("WARNING(ViewTypes.runOverColumnTypes()):Unknown column type found in columnTypes[]!");
      }
    }

    return row;
  }

  // collects the templates and, if selected, the templates they call
  private void collectTreeNodes(ArrayList array) {
	// Walks every registered template on each call; kind 3 adds the template itself and kind 4
	// adds its callees. In pathMode each path extends the passed trail.
	TemplateRegistry templates = profile.getTemplates();
	Set templateNames = templates.getTemplateNames();
	for (Iterator names = templateNames.iterator(); names.hasNext() ; ) {
		TemplateItem item = templates.getTemplate((String)names.next());
		if (isSelected(3)) {
			nodes.add(item); 
			if (mode == pathMode) {
				ArrayList path = new ArrayList(array);
				path.add(item);
				treePaths.put(item, new TreePath(path.toArray()));
				ArrayList childs = new ArrayList(item.getChildCount());
				for (int i=0; i<item.getChildCount(); i++) {
					childs.add(item.getChildAt(i));
				}
				children.put(item, childs);
			}
		}
		if (isSelected(4)) {
			if (mode == pathMode) {
				ArrayList path = new ArrayList(array);
				path.add(item);
				// Callees sit below the template in their paths even when kind 3 leaves the
				// template itself out of nodes.
				collectCallNodes(item, path);
			} else {
				collectCallNodes(item, null);
			}
		}
	}
  }

  /**
   * Depth-first: each child is added before its own children, so nodes lists a call tree in
   * preorder; the recursion ends only at templates without children.
   */
  private void collectCallNodes(TemplateItem parent, ArrayList array) {
	for (int i=0; i<parent.getChildCount(); i++) {
		TemplateItem child = (TemplateItem)parent.getChildAt(i);
		nodes.add(child);
		// mode is noneMode or pathMode here, so paths and child lists are recorded only for the
		// table builds.
		if (mode != noneMode) {
			ArrayList path = new ArrayList(array);
			path.add(child);
			treePaths.put(child, new TreePath(path.toArray()));
			ArrayList childs = new ArrayList(child.getChildCount());
			for (int j=0; j<child.getChildCount(); j++) {
				childs.add(child.getChildAt(j));
			}
			children.put(child, childs);
			collectCallNodes(child, path);
		} else {
			collectCallNodes(child, null);
		} 
	}
  }

  /**
   * Same pattern as collectTreeNodes over the child events of currentEvent: kind 6 adds the direct
   * children, and kind 5 adds everything below them depth-first.
   */
  private void collectEventNodes(ArrayList array) {
	for (int i=0; i<currentEvent.getChildCount(); i++) {
		ProfileItem item = (ProfileItem)currentEvent.getChildAt(i);
		if (isSelected(6)) {
			nodes.add(item); 
			if (mode == pathMode) {
				ArrayList path = new ArrayList(array);
				path.add(item);
				treePaths.put(item, new TreePath(path.toArray()));
				ArrayList childs = new ArrayList(item.getChildCount());
				for (int j=0; j<item.getChildCount(); j++) {
					childs.add(item.getChildAt(j));
				}
				children.put(item, childs);
			} 
		}
		if (isSelected(5)) {
			if (mode == pathMode) {
				ArrayList path = new ArrayList(array);
				path.add(item);
				collectChildEvents(item, path);
			} else {
				collectChildEvents(item, null);
			}
		}
	}
  }

  /**
   * Preorder walk of the events nested below parent; parent itself is not added.
   */
  private void collectChildEvents(ProfileItem parent, ArrayList array) {
	for (int i=0; i<parent.getChildCount(); i++) {
		ProfileItem child = (ProfileItem)parent.getChildAt(i);
		nodes.add(child);
		if (mode != noneMode) {
			ArrayList path = new ArrayList(array);
			path.add(child);
			treePaths.put(child, new TreePath(path.toArray()));
			ArrayList childs = new ArrayList(child.getChildCount());
			for (int j=0; j<child.getChildCount(); j++) {
				childs.add(child.getChildAt(j));
			}
			children.put(child, childs);
			collectChildEvents(child, path);
		} else {
			collectChildEvents(child, null);
		} 
	}
 }

  // kinds: 1 end node, 2 selected event, 3 templates, 4 called templates,
  // 5 nested child events, 6 direct child events
  private boolean isSelected(int kind) {
   // Linear scan of filterTypes; duplicates do no harm, and an empty array selects nothing.
   boolean retval = false;

   for (int i=0; i<filterTypes.length; i++) {
     if (filterTypes[i] == kind) {
       retval = true;
       break;
     }
   }
    
   return retval;
  }

  /**
   * Display name: a template's name or the name of an event's descriptor, else an empty string.
   */
  private String getXslToken(Object obj) {
    String retval = "";
                
    if (obj instanceof TemplateItem) {
      retval = ((TemplateItem)obj).getName();
    } else if (obj instanceof ProfileItem) {
      retval = ((ProfileItem)obj).getDescriptor().getName(); 
    } else {
      System.err.println("WARNING(ViewTypes.GetXslToken()):Unknown event type found in profiling list!");
    }
    return retval; 
  }

}
