package tallatro.xslprofiler.util;

import tallatro.hirestime.TimeFormat;
import tallatro.util.table.ExportableTableModel;
import tallatro.xslprofiler.ProfilerException;
import tallatro.xslprofiler.ProfileWriteException;
import tallatro.xslprofiler.model.FileItem;
import tallatro.xslprofiler.model.ItemStats;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.model.TemplateItem;
import tallatro.xslprofiler.model.TemplateRegistry;
import tallatro.xslprofiler.model.TopLevelItem;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.transform.SourceLocator;

/**
* <p>Contains public static method to build models of table presentations.
* </p><p>These methods transform profiling informations of some
* known structure in table presentations and provide the result as
* an object of type {@link ExportableTableModel}.
* </p>
*/
public class Presentations {
    private Presentations()
    {

    }




    // initializing text resources.
    private static String avgLabel =  "avg";
    private static String callsLabel  =  "calls";
    private static String columnLabel  =  "column";
    private static String fileLabel  =  "file";
    private static String lineLabel  =  "line";
    private static String outputLabel  =  "output";
    private static String percentLabel  =  "%";
    private static String timesLabel = "times";
    private static String typeLabel  =  "type";
    private static String xslLabel  =  "xsl";
    private static String treeLabel  =  "tree";

    private static  String openArrow =  ">>";
    private static  String closeArrow =  "<<";
    private static  String oLabel =  "o";


    /** a header label */
    public static  String avgHeader          = avgLabel;

    /** a header label */
    public static  String callsHeader        = callsLabel;

    /** a header label  */
    public static  String columnHeader       = columnLabel;

    /** a header label */
    public static  String fileHeader         = fileLabel;

    /** a header label */
    public static  String lineHeader         = lineLabel;

    /** a header label */
    public static  String outputHeader       = outputLabel;

    /** a header label */
    public static  String percentHeader      = percentLabel;

    /** a header label */
    public static  String timesHeader        = timesLabel;

    /** a header label */
    public static  String typeHeader         = typeLabel;

    /** a header label */
    public static  String xslHeader          = xslLabel;

    /** a header label */
    public static  String treeHeader          = treeLabel;

    /** a fancy text for begin of events */
    public static  String openArrowHeader       = openArrow;

    /** a fancy text for end of events */
    public static  String closeArrowHeader      = closeArrow;

    /** a fancy text for non template events characterized by 'o' */
    public static  String oHeader               = oLabel;





    /** A NumberFormat instance of the default locale with one or two
    * fraction digits.
    */
    private static NumberFormat numberFormat = null;
    // init static numberformat
    static {
        numberFormat			=  NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(2);
    }



    /** Partially checks given event list to be correct and returns end processing event
    * as ProfileItem which carries the informations to be presented in a
    * presentation built by this class.
    * @throws ProfilerException if event list is not as expected.
    */
    private static  ProfileItem getEndProcessing(ListIterator events)
    throws ProfilerException
        {
            if (!events.hasNext())
            {
                throw new ProfilerException("Profilinlist is empty!");
            }

            ProfileItem item = (ProfileItem) events.next();
            if (item.getKind() != ProfilingEvent.START_KIND)
            {
                throw new ProfilerException("Profilinglist has no START_EVENT"
                + " at position 0!");
            }

            if (item.getChildCount() < 1) // no child carriing final informations
            {
                throw new ProfilerException("Profilinglist has no childs "
                + "at START_EVENT!");
            }

            if (((ProfileItem)item.getChildAt(0)).getKind() != ProfilingEvent.TRANSFORMATION_KIND)
            {
                throw new ProfilerException("Profilinglist has no " +
                "END_PROCESSING at child 0 of START_EVENT!");
            }
            return (ProfileItem)item.getChildAt(0);
        }



    /** Adds the given number of blank cells to a row of the given row list.
    */
    private static  void padRow(Vector rows, int row, int size)
    {
        Vector vecRow = (Vector) rows.elementAt(row);
        for (int i = 0; i < size; ++i)
        {
            vecRow.add("");
        }
    }
    /** Adds string blanks to given table row.
    * @param  row the row to add blanks
    * @param  count number of blanks to add.
    */
    private static  void padBlank(Vector row, int count)
    {
        for (int i = 0;  i < count; ++i)
        {
            row.add("");
        }
    }


    /** Adds line and column and system location string to current row of
    * given row list if available.
    */
    private static  void addEventLocation(Vector rows, int row, ProfileItem item,
        boolean withLine, boolean withColumn, boolean withSystem)
    {
        Vector vecRow = (Vector) rows.elementAt(row);
        SourceLocator locator = item.getSourceLocator();
        if (locator != null)
        {

            if (withLine)  vecRow.add(locator.getLineNumber()+"");
            if (withColumn)  vecRow.add(locator.getColumnNumber()+"");
            if (withSystem)  vecRow.add(locator.getSystemId());
        } else {
            if (withLine) vecRow.add("-");
            if (withColumn) vecRow.add("-");
            if (withSystem) vecRow.add("_");

        }
    }


    /** Adds line and column and system location string to current row of
    * given row list if available.
    */
    private static  void addCallSiteLocation(Vector rows, int row, ItemStats stat,
        boolean withLine, boolean withColumn, boolean withSystem)
    {
        Vector vecRow = (Vector) rows.elementAt(row);
        SourceLocator locator = stat.getLocator();
        if (locator != null)
        {

            if (withLine)  vecRow.add(locator.getLineNumber()+"");
            if (withColumn)  vecRow.add(locator.getColumnNumber()+"");
            if (withSystem)  vecRow.add(locator.getSystemId());
        } else {
            if (withLine) vecRow.add("-");
            if (withColumn) vecRow.add("-");
            if (withSystem) vecRow.add("_");

        }
    }


    /** Adds line and column to given row if there location is currently available
    * for given node item.
    */
    private static  void addNodeLocation(Vector row, TemplateItem node)
    {

        SourceLocator locator = node.getSourceLocator();
        if (locator != null)
        {

            row.add(locator.getLineNumber()+"");
            row.add(locator.getColumnNumber()+"");

        } else {

            row.add("-");
            row.add("-");

        }
    }


    /** Adds percentage of total time of given event item to given basis time
    * to the given row.
    * @param rows contains rows
    * @param row is the row index to add a cell to.
    * @param item is the current item of which we use the total time
    * @param total is the total time to use as 100% basis
    */
    private static  void addOwnPercent(Vector rows, int row, ProfileItem item,
        long total)
    {

        Vector vecRow = (Vector) rows.elementAt(row);
        if  (total > -1)
        {
            vecRow.add(numberFormat.format(100.0 * item.getTotalTime() / total));
        } else {
            vecRow.add("?");
        }
    }

    /** Adds percentage of adjusted time of given event item to given basis time
    * to the given row.
    * @param rows contains rows
    * @param row is the row index to add a cell to.
    * @param item is the current item of which we use the adjusted time
    * @param total is the time to use as 100% basis
    */
    private static  void addTotalPercent(Vector rows, int row, ProfileItem item,
        long total)
    {
        Vector vecRow =  (Vector) rows.elementAt(row);
        if  (total > -1)
        {
            vecRow.add(numberFormat.format( 100.0 * item.getStartTime() / total));
        } else {
            vecRow.add("?");
        }
    }



    /** Translates event sequence into a tabular presentation holding profiling
    * informations as described in the event sequence.
    * @param events a chronological list of event items within XSL processing.
    *  (same as given to write method of encoder classes)
    * @param timeFormat format of the times presented
    * @throw ProfilerException in case input event sequence has
    * not the structure of a list as provided from xml decoding processes.
    */
    public static List buildEventTable(List events, int timeFormat)
    throws ProfilerException
        {
        final int numCols = 8;

        Vector headerCols = new Vector(numCols);
        headerCols.add(TimeFormat.getUnitAbbreviation(timeFormat));
        headerCols.add(percentHeader);
        headerCols.add(lineHeader);
        headerCols.add(columnHeader);
        headerCols.add(typeHeader);
        headerCols.add(xslHeader);
        headerCols.add(outputHeader);
        headerCols.add(fileHeader);
        Vector tab = new Vector();
        int curRow = 0;
        Vector tables  = new Vector();



        ListIterator iterator = events.listIterator();

        // check event list for right structure and to return final processing info
        ProfileItem endProcessing = getEndProcessing(iterator);

        ProfileItem endRun = null;
        long endRunTotalTime = -1;

        // index of the next child of END_PROCESSING to search for an END_RUN
        int childIndex = 0;

        while (iterator.hasNext())
        {

            ProfileItem item  = (ProfileItem) iterator.next();
            switch (item.getKind())
            {
                case ProfilingEvent.BEGIN_TRANSFORMATION_KIND:
                {
                    tab.add(new Vector(numCols));
                    padRow(tab, curRow, 6 - 1);
                    ((Vector)tab.elementAt(curRow)).add(item.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;
                    continue;
                }
                case ProfilingEvent.TRANSFORMATION_KIND:
                {
                continue;
                }
                case ProfilingEvent.BEGIN_RUN_KIND:
                {
                    /* process if previous run did not have any events or not */
                    if (tab!= null && tab.size() > 1)
                    {
                        tables.add(new ExportableTableModel(tab, headerCols));
                    }

                    // if we got a table now beyond,create empty Vector and address
                    // row counter with zero.
                    if (tab == null || tab.size() > 1)
                    {
                        tab = new Vector();
                        curRow = 0;
                    }

                    // look for correct run event belonging to given BEGIN_RUN
                    int searchStart = childIndex;
                    endRun = null;

                    for (; childIndex < endProcessing.getChildCount(); childIndex++)
                    {
                        ProfileItem candidate = (ProfileItem) endProcessing.getChildAt(childIndex);
                        if (candidate.getEventId().equals(item.getEventId()))
                        {
                            endRun = candidate;
                            endRunTotalTime = endRun.getTotalTime();
                            break;
                        }
                    }

                    if (endRun == null)
                    {
                        childIndex = searchStart;
                        endRunTotalTime = -1;
                        System.err.println("WARNING(tallatro.xslprofiler.util.Presenation):"
                        +"No END_RUN event could be found for current BEGIN_RUN "
                        +"event with id=" + item.getEventId() );
                    }
                    tab.add(new Vector(numCols));
                    padRow(tab, curRow, 6 - 1);
                    ((Vector)tab.elementAt(curRow)).add(item.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;
                    continue;
                }
                case ProfilingEvent.RUN_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector) tab.elementAt(curRow);
                    vec.add(item.getTotalTime() + "");
                    vec.add("100");
                    padRow(tab, curRow, 3);
                    ((Vector)tab.elementAt(curRow)).add(item.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;

                    // now we have to add the final STOP_PROCESSING informations to that table
                    tab.add(new Vector(numCols));
                    Vector vec2 = (Vector) tab.elementAt(curRow);
                    vec2.add(endProcessing.getTotalTime() + "");
                    padRow(tab, curRow, 8 - 4);
                    vec2.add(endProcessing.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;
                    continue;
                }
                case ProfilingEvent.ENTER_KIND:
                {
                    tab.add(new Vector(numCols));
                    padRow(tab, curRow, 2);
                    addEventLocation(tab, curRow, item, true, true, false);
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(openArrowHeader);
                    vec.add(item.getDescriptor().getName());
                    vec.add("");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }
                case ProfilingEvent.LEAVE_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(item.getTotalTime() + "");
                    addOwnPercent(tab, curRow, item, endRunTotalTime);
                    addEventLocation(tab, curRow, item, true, true, false);
                    vec.add(closeArrowHeader);
                    vec.add(item.getDescriptor().getName());
                    vec.add("");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }
                case ProfilingEvent.WRITE_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(item.getTotalTime() + "");
                    addOwnPercent(tab, curRow, item, endRunTotalTime);
                    addEventLocation(tab, curRow, item, true, true, false);
                    vec.add(oHeader);
                    vec.add("");
                    vec.add("'" + item.getDescriptor().getName() + "'");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }
                case ProfilingEvent.SELECT_KIND:
                case ProfilingEvent.UNKNOWN_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(item.getTotalTime() + "");
                    addOwnPercent(tab, curRow, item, endRunTotalTime);
                    addEventLocation(tab, curRow, item, true, true, false);
                    vec.add(oHeader);
                    vec.add(item.getDescriptor().getName());
                    vec.add("");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }



                default:
                {
                    System.err.println("Warning (tallatro.xslprofiler.util.Presentations):"
                    + " Wrong event types found in Profiling List id=" +
                    item.getEventId() + "!");
                    continue;
                }

            }
        }

        if (tab != null && tab.size() > 0)
        {
            tables.add(new ExportableTableModel(tab, headerCols));
        }

        return  tables;
        }


    /** Returns a table of summarized (averaging) informations of
    * the profiling list up to the first END_RUN event.
    * @param events a chronological list of event items within XSL processing.
    *  (same as given to write method of encoder classes)
    * @param timeFormat format of the times presented
    * @throw ProfilerException in case input event sequence has
    * not the structure of a list as provided from xml decoding processes.
    */
    public static ExportableTableModel buildSummaryTable(List events, int timeFormat)
    throws ProfilerException
    {
        final int numCols = 8;

        Vector headerCols = new Vector(numCols);
        headerCols.add(""+avgHeader+" "+TimeFormat.getUnitAbbreviation(timeFormat));
        headerCols.add(percentHeader);
        headerCols.add(lineHeader);
        headerCols.add(columnHeader);
        headerCols.add(typeHeader);
        headerCols.add(xslHeader);
        headerCols.add(outputHeader);
        headerCols.add(fileHeader);
        Vector tab = new Vector();
        int curRow = 0;
        ExportableTableModel table = null;



        ListIterator iterator = events.listIterator();

        // check event list for right structure and to return final processing info
        ProfileItem endProcessing = getEndProcessing(iterator);

        ProfileItem endRun = null;
        long endRunTotalTime = -1;

        // index of the next child of END_PROCESSING to search for an END_RUN
        int childIndex = 0;

        while (iterator.hasNext())
        {

            ProfileItem item  = (ProfileItem) iterator.next();
            switch (item.getKind())
            {
                case ProfilingEvent.BEGIN_TRANSFORMATION_KIND:
                {
                    tab.add(new Vector(numCols));
                    padRow(tab, curRow, 6 - 1);
                    ((Vector)tab.elementAt(curRow)).add(item.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;
                    continue;
                }
                case ProfilingEvent.TRANSFORMATION_KIND:
                {
                continue;
                }
                case ProfilingEvent.BEGIN_RUN_KIND:
                {
                    // look for correct run event belonging to given BEGIN_RUN
                    int searchStart = childIndex;
                    endRun = null;

                    for (; childIndex < endProcessing.getChildCount(); childIndex++)
                    {
                        ProfileItem candidate = (ProfileItem) endProcessing.getChildAt(childIndex);
                        if (candidate.getEventId().equals(item.getEventId()))
                        {
                            endRun = candidate;
                            endRunTotalTime = endRun.getStartTime();
                            break;
                        }
                    }

                    if (endRun == null)
                    {
                        childIndex = searchStart;
                        endRunTotalTime = -1;
                        System.err.println("WARNING(tallatro.xslprofiler.util.Presenation):"
                        +"No END_RUN event could be found for current BEGIN_RUN "
                        +"event with id=" + item.getEventId() );
                    }
                    tab.add(new Vector(numCols));
                    padRow(tab, curRow, 6 - 1);
                    ((Vector)tab.elementAt(curRow)).add(item.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;
                    continue;
                }
                case ProfilingEvent.RUN_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector) tab.elementAt(curRow);
                    vec.add(item.getStartTime() + "");
                    vec.add("100");
                    padRow(tab, curRow, 3);
                    ((Vector)tab.elementAt(curRow)).add(item.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;

                    // now we have to add the final STOP_PROCESSING informations to that table
                    tab.add(new Vector(numCols));
                    Vector vec2 = (Vector) tab.elementAt(curRow);
                    vec2.add(endProcessing.getTotalTime() + "");
                    padRow(tab, curRow, 8 - 4);
                    vec2.add(endProcessing.getDescriptor().getName());
                    padRow(tab, curRow, 8 - 6);
                    curRow++;


                    // the run is finished, table is ready.
                    return new ExportableTableModel(tab, headerCols);
                }
                case ProfilingEvent.ENTER_KIND:
                {
                    tab.add(new Vector(numCols));
                    padRow(tab, curRow, 2);
                    addEventLocation(tab, curRow, item, true, true, false);
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(openArrowHeader);
                    vec.add(item.getDescriptor().getName());
                    vec.add("");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }
                case ProfilingEvent.LEAVE_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(item.getStartTime() + "");
                    addTotalPercent(tab, curRow, item, endRunTotalTime);
                    addEventLocation(tab, curRow, item, true, true, false);
                    vec.add(closeArrowHeader);
                    vec.add(item.getDescriptor().getName());
                    vec.add("");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }
                case ProfilingEvent.WRITE_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(item.getStartTime() + "");
                    addTotalPercent(tab, curRow, item, endRunTotalTime);
                    addEventLocation(tab, curRow, item, true, true, false);
                    vec.add(oHeader);
                    vec.add("");
                    vec.add("'" + item.getDescriptor().getName() + "'");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }
                case ProfilingEvent.SELECT_KIND:
                case ProfilingEvent.UNKNOWN_KIND:
                {
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(item.getStartTime() + "");
                    addTotalPercent(tab, curRow, item, endRunTotalTime);
                    addEventLocation(tab, curRow, item, true, true, false);
                    vec.add(oHeader);
                    vec.add(item.getDescriptor().getName());
                    vec.add("");
                    addEventLocation(tab, curRow, item, false, false, true);
                    ++curRow;
                    continue;
                }



                default:
                {
                    System.err.println("Warning (tallatro.xslprofiler.util.Presentations):"
                    + " Wrong event types found in Profiling List id=" +
                    item.getEventId() + "!");
                    continue;
                }

            }
        }

        System.err.println("Warning (tallatro.xslprofiler.util.Presentations):"
        + "Could not find first EndRun event in Profiler list!" +
        "\n--- THE PRESENTATION IS CORRUPT! ---"
        );
        return table;
    }



    /** Returns a table of callsite times  and call informations relative to the
    * first END_RUN child of the END_PROCESSING event, or null if there is none.
    * @param events a chronological list of event items within XSL processing.
    *  (same as given to write method of encoder classes as first argument)
    * @param timeFormat format of the times presented
    * @throw ProfilerException in case input event sequence has
    * not the structure of a list as provided from xml decoding processes.
    *
    * <p>Output format is arranged as follows:
    * <br>
    * <table border="1"><tr>
    * <td>adjusted time[time_unit]</td>
    * <td>percent(100.0 * adjusted time/end run adjusted time)</td>
    * <td>count of executions</td>
    * <td>average adjusted time [time_unit]</td>
    * <td>XSL line number</td>
    * <td>XSL column number</td>
    * <td>XSL element name</td>
    * <td>XSL file system id</td>
    * </tr></table>
    */
    public static ExportableTableModel buildCallSiteTable(List events, int timeFormat)
    throws ProfilerException
    {
        final int numCols = 8;

        Vector headerCols = new Vector(numCols);

        headerCols.add(avgHeader +" "+TimeFormat.getUnitAbbreviation(timeFormat));
        headerCols.add(percentHeader);
        headerCols.add(callsHeader);
        headerCols.add(avgHeader +" " + timesHeader + " " + callsHeader);
        headerCols.add(lineHeader);
        headerCols.add(columnHeader);
        headerCols.add(xslHeader);
        headerCols.add(fileHeader);
        Vector tab = new Vector();
        int curRow = 0;
        ExportableTableModel table = null;



        ListIterator iterator = events.listIterator();

        // check event list for right structure and to return final processing info
        ProfileItem endProcessing = getEndProcessing(iterator);

        ProfileItem item = null;
        ProfileItem endRun = null;
        ItemStats stats = null;

        Iterator it1 = endProcessing.getChildren().iterator();

        if (it1.hasNext())
        {
            if (tab == null || tab.size() > 1)
            {
                tab = new Vector();
                curRow = 0;
            }
            item = (ProfileItem) it1.next();
            // address current run item to bring total time etc to presentation.
            endRun = item;
            Collection coll = ((TopLevelItem)endRun).getChildStats();
            if (coll != null)
            {
                for (Iterator it = coll.iterator(); it.hasNext();)
                {
                    stats = (ItemStats) it.next();
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(stats.getAdjustedTime() + "");
                    vec.add(numberFormat.format(100.0 * stats.getAdjustedTime()
                    / endRun.getStartTime()));
                    vec.add(stats.getCount()+"");
                    vec.add(stats.getAvgAdjustedTime()+""); // times/calls
                    addCallSiteLocation(tab, curRow, stats, true, true, false);
                    vec.add(stats.getDescriptor().getName());
                    addCallSiteLocation(tab, curRow, stats, false, false, true);
                    ++curRow;

                }
            }
            // now we have to add the final ENDRUN informations to that table
            tab.add(new Vector(numCols));

            Vector vec2 = (Vector) tab.elementAt(curRow);
            vec2.add(endRun.getStartTime() + "");
            vec2.add("100");
            // correct spacing
            padRow(tab, curRow, 8 - 4);
            vec2.add(endRun.getDescriptor().getName());
            vec2.add("");
            ++curRow;
            // now we have to add the final STOP_PROCESSING informations to that table
            tab.add(new Vector(numCols));
            Vector vec3 = (Vector) tab.elementAt(curRow);
            vec3.add(endProcessing.getTotalTime() + "");
            // correct spacing
            padRow(tab, curRow, 5);
            vec3.add(endProcessing.getDescriptor().getName());
            vec3.add("");
            ++curRow;
            table = new ExportableTableModel(tab, headerCols);
        }

        return  table;
    }



    /**
    * Returns a presentation of template sites and call informations
    * for time per call as list of tables, one for each END_RUN child
    * of the END_PROCESSING event.
    * @param events a chronological list of event items within XSL processing.
    *  (same as given to write method of encoder classes)
    * @param timeFormat format of the times presented
    * @throw ProfilerException in case input event sequence has
    * not the structure of a list as provided from xml decoding processes.
    *
    * <p>Output format is arranged as follows:
    * <br>
    * <table border="1"><tr>
    * <td>total time[time_unit]</td>
    * <td>percent(100.0 * total time/end run total time)</td>
    * <td>count of executions</td>
    * <td>average time per call [time_unit]</td>
    * <td>XSL line number</td>
    * <td>XSL column number</td>
    * <td>XSL element name</td>
    * <td>XSL file system id</td>
    * </tr></table>
    */
    public static List buildPerCallTable(List events, int timeFormat)
    throws ProfilerException
    {
        final int numCols = 8;

        Vector headerCols = new Vector(numCols);

        headerCols.add(TimeFormat.getUnitAbbreviation(timeFormat));
        headerCols.add(percentHeader);
        headerCols.add(callsHeader);
        headerCols.add(avgHeader +" per call");
        headerCols.add(lineHeader);
        headerCols.add(columnHeader);
        headerCols.add(xslHeader);
        headerCols.add(fileHeader);
        Vector tab = new Vector();
        int curRow = 0;
        Vector tables = new Vector();



        ListIterator iterator = events.listIterator();

        // check event list for right structure and to return final processing info
        ProfileItem endProcessing = getEndProcessing(iterator);

        ProfileItem item = null;
        ProfileItem endRun = null;
        ItemStats stats = null;

        Iterator it1 = endProcessing.getChildren().iterator();

        while (it1.hasNext())
        {
            // start a new table if the previous one got rows
            if (tab == null || tab.size() > 1)
            {
                tab = new Vector();
                curRow = 0;
            }
            item = (ProfileItem) it1.next();
            // address current run item to bring total time etc to presentation.
            endRun = item;
            Collection coll = ((TopLevelItem)endRun).getChildStats();
            if (coll != null)
            {
                for (Iterator it = coll.iterator(); it.hasNext();)
                {
                    stats = (ItemStats) it.next();
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(stats.getTotalTime() + "");
                    vec.add(numberFormat.format(100.0 * stats.getTotalTime()
                    / endRun.getTotalTime()));
                    vec.add(stats.getCount()+"");
                    vec.add(stats.getAvgTime()+""); // times/calls
                    addCallSiteLocation(tab, curRow, stats, true, true, false);
                    vec.add(stats.getDescriptor().getName());
                    addCallSiteLocation(tab, curRow, stats, false, false, true);
                    ++curRow;

                }
            }
            // now we have to add the final ENDRUN informations to that table
            tab.add(new Vector(numCols));
            Vector vec2 = (Vector) tab.elementAt(curRow);
            vec2.add(endRun.getTotalTime() + "");
            vec2.add("100");
            // correct spacing
            padRow(tab, curRow, 8 - 4);
            vec2.add(endRun.getDescriptor().getName());
            vec2.add("");
            ++curRow;
            // now we have to add the final STOP_PROCESSING informations to that table
            tab.add(new Vector(numCols));
            Vector vec3 = (Vector) tab.elementAt(curRow);
            vec3.add(endProcessing.getTotalTime() + "");
            // correct spacing
            padRow(tab, curRow, 5);
            vec3.add(endProcessing.getDescriptor().getName());
            vec3.add("");
            ++curRow;
            if (tab!= null && tab.size() > 1)
            {
                tables.add(new ExportableTableModel(tab, headerCols));
            }
        }

        return  tables;
    }

    /* Builds a list of tables for each END_RUN event.
    * Equivalent to collectRunTables(events, timeFormat, false).
    */
    public static List buildRunTables( List events, int timeFormat)
    throws ProfilerException
    {
        return collectRunTables(events, timeFormat, false);
    }

    /* Builds a table for the first END_RUN event.
    * Equivalent  to collectRunTables(events, timeFormat, true).
    * Returns null if no table was built.
    */
    public static ExportableTableModel buildRunTable( List events, int timeFormat)
    throws ProfilerException
    {
        Vector tables = (Vector)collectRunTables(events, timeFormat, true);
        if (tables != null && tables.size() >=1)
        {
            return (ExportableTableModel) tables.elementAt(0);
        }
        return null;

    }


    /** Returns a presentation that contains nested event items
    * for each level and associated profiling informations as tree.
    * Assumes that event tree has this outside structure always:
    * <li>100[START_EVENT]
    * <li>1[END_PROCESSING]
    * <li>3[END_RUN]*
    *
    * @param events a chronological list of event items within XSL processing.
    *  (same as given to write method of encoder classes as first argument)
    * @param timeFormat format of the times presented
    * @param last if true only the first END_RUN event is the basis of this presentation
    *        and adjusted times are used;
    *        if false every END_RUN event in the list results in a table
    *        of times relative to this END_RUN event.
    * @throw ProfilerException in case input event sequence has
    * not the structure of a list as provided from xml decoding processes.
    * <p>Output is a list of presentation tables.
    * <br>
    * <table border="1"><tr>
    * <td>identifier</td>
    * <td>time</td>
    * <td>percent(100.0 * time/end run time)</td>
    * <td>XSL line number</td>
    * <td>XSL column number</td>
    * <td>XSL file system id</td>
    * </tr></table>
    */
    public static List collectRunTables(List events, int timeFormat, boolean last )
    throws ProfilerException
    {
        final int numCols = 6;

        Vector headerCols = new Vector(numCols);

        headerCols.add(xslHeader + " " +treeHeader);


        if (last)
        {
            headerCols.add(avgHeader +" " + TimeFormat.getUnitAbbreviation(timeFormat));
        } else {
            headerCols.add(TimeFormat.getUnitAbbreviation(timeFormat));
        }
        headerCols.add(percentHeader);

        headerCols.add(lineHeader);
        headerCols.add(columnHeader);
        headerCols.add(fileHeader);
        Vector tab = new Vector();
        int curRow = 0;
        Vector tables = new Vector();



        // check event list for right structure and to return final processing info
        ProfileItem endProcessing = getEndProcessing(events.listIterator());

        ProfileItem item = null;

        long endRunTotal = -1;

        if (endProcessing.getChildren() != null)
        {
            for (Iterator it1 = endProcessing.getChildren().iterator(); it1.hasNext();)
            {
                item = (ProfileItem) it1.next();
                ProfileItem endRun = null;
                if (item.getKind() != ProfilingEvent.RUN_KIND)
                {
                    System.err.println("Error(tallatro.xslprofiler.util.Presentations):"
                    +" Profiling List has event type "+item.getKind()
                    +" instead of expected end run event as child in parent end run!"
                    );
                    item = null;
                    endRunTotal = -1;
                    continue;
                } else {

                    // address current run item to bring total time etc to presentation.
                    endRun = item;
                    tab.add(new Vector(numCols));
                    Vector vec = (Vector)tab.elementAt(curRow);
                    vec.add(indent(0) + endProcessing.getDescriptor().getName());
                    vec.add(endProcessing.getTotalTime() + "");

                    // correct spacing
                    padRow(tab, curRow, 6 - 2);
                    ++curRow;
                    if (last)
                    {
                        endRunTotal = endRun.getStartTime();
                    } else  {
                        endRunTotal = endRun.getTotalTime();
                    }
                }
                curRow = addEventRows(tab, numCols, curRow, 1, endRun, endRunTotal, last);
                if (tab!= null && tab.size() > 1)
                {
                    tables.add(new ExportableTableModel(tab, headerCols));
                }
                if (last)
                {
                    return tables;
                }
                if (tab== null || tab.size() <= 1)
                {
                    continue;
                }
                // creating new table, if last == true this statement is unreachable.
                tab = new Vector();
                curRow = 0;
            }
        }
        return  tables;
    }




    /** Returns a tree containing tables with profiling informations of end run events.
    * @param profilingData profiling meta informations and profiling events.
    * @param timeFormat format of the times presented.
    */
    public static List buildTreeTables(ProfilingData profilingData, int timeFormat)
    throws ProfilerException, ProfileWriteException
    {
        return collectTreeTables(profilingData, timeFormat, false);
    }

    /** Returns a tree containing a table only with profiling informations
    * of the first end run event and child items (templates).
    * @param profilingData meta informations and profiling events.
    * @param timeFormat format of the times presented;
    * returns null if no end run event is found in the profiling list.
    */
    public static ExportableTableModel buildTreeTable(ProfilingData profilingData, int timeFormat)
    throws ProfilerException, ProfileWriteException
    {
        Vector tables = (Vector)collectTreeTables(profilingData, timeFormat, true);
        if (tables != null && tables.size() >=1)
        {
            return (ExportableTableModel) tables.elementAt(0);
        }
        return null;
    }

    public static List collectTreeTables(ProfilingData  profilingData, int timeFormat, boolean last)
    throws ProfilerException, ProfileWriteException
    {
        final int numCols = 8;

        Vector headerCols = new Vector(numCols);
        headerCols.add(xslHeader + " " + treeHeader);
        headerCols.add("own time");
        headerCols.add("net time");
        headerCols.add(percentHeader);
        headerCols.add(callsHeader);
        headerCols.add(avgHeader + " per call");
        headerCols.add(lineHeader);
        headerCols.add(columnHeader);
        Vector allTables = new Vector();


        // check event list for right structure and to return final processing info
        ProfileItem endProcessing = getEndProcessing(profilingData.getItems().listIterator());

        long endRunTotal = -1;


        // iterate over END_RUN events.
        if (endProcessing.getChildren() != null)
        {
            for (Iterator it = endProcessing.getChildren().iterator(); it.hasNext();)
            {
        // restart row counter
                int row = 0;
                Vector table = new Vector();
                int indentLevel = 0;
                int startIndentTemplates = indentLevel;

                TemplateItem item1 = null;

                TopLevelItem endRun = (TopLevelItem) it.next();
                if (endRun.getKind() != ProfilingEvent.RUN_KIND)
                {
                    throw new ProfilerException("no END_RUN as expected!");
                }

// setting row 0 to END_PROCESSING data

                Vector vec = new Vector(numCols);
                vec.add(indent(indentLevel) + endProcessing.getDescriptor().getName());
                vec.add(endProcessing.getTotalTime() + "");

                // correct spacing
                padBlank(vec, numCols - 2);
                table.add(vec);
                ++row;
                ++indentLevel;


// setting row 1 to END_RUN data
                Vector vec1 = new Vector(numCols);
                vec1.add(indent(indentLevel) + endRun.getDescriptor().getName());
                if (last)
                {
                    endRunTotal = endRun.getStartTime();
                    vec1.add(endRun.getOwnTimeFromStart() + "");
                    vec1.add(endRunTotal  +"");

                }  else  {
                    vec1.add(endRun.getOwnTime() + "");
                    endRunTotal = endRun.getTotalTime();
                    vec1.add(endRunTotal  +"");
                }
                vec1.add("100");
                // correct spacing
                padBlank(vec1, numCols - 4);
                table.add(vec1);
                ++row;
                ++indentLevel;


// creating content

                // base templates
                TemplateRegistry templates= profilingData.getTemplates();
                Set nameSet = templates.getTemplateNames();
                startIndentTemplates = indentLevel;
                for (Iterator nameIt = nameSet.iterator();nameIt.hasNext();)
                {
                    String name = (String) nameIt.next();
                    item1 = templates.getTemplate(name);
                    addTreeRows(table, endRun.getDepth(), numCols, startIndentTemplates/*level */,
                        item1, endRunTotal, last);
                }


                allTables.add(new ExportableTableModel(table, headerCols));
                if (last) return allTables;
            }
    }
        return  allTables;
    }


    /** Adds row to table tree and recursively using this method
    * for children of current node to add them as well as rows
    * in pre order fashion.
    * @param rows already existing rows of table
    * @param endRunLevel level of the end run event the times refer to
    * @param numCol number of expected columns
    * @param level current level of indent (reusable to creator method)
    * @param curItem current item to get data of
    * @param total the time to use as 100% basis
    * @param last use the averaged times (true) or the times of the given end run level.
    */
    private static void addTreeRows(Vector rows, int endRunLevel, int numCol, int level, TemplateItem curItem, long total, boolean last)
    throws ProfileWriteException
    {
        Vector vec = new Vector(numCol);
        vec.add(indent(level) + curItem.getName());
        if (curItem instanceof FileItem)
        {
            padBlank(vec, numCol - 1);
        } else {
            // write profiling data
            if (last)
            {
                vec.add(curItem.getAvgOwnTime()+"");
                vec.add(curItem.getAvgNetTime()+"");
                vec.add(numberFormat.format(curItem.getAvgNetTime() * 100.0 / total)+"");
                vec.add(curItem.getCallCount()+""); // total run events
                vec.add(curItem.getAvgNetTimePerCall()+""); // avg time per call
            } else {
                vec.add(curItem.getOwnTime(endRunLevel)+"");
                vec.add(curItem.getNetTime(endRunLevel)+"");
                vec.add(numberFormat.format(curItem.getNetTime(endRunLevel) * 100.0 / total)+"");
                vec.add(curItem.getCallCount()+""); // total run events
                vec.add((curItem.getNetTime(endRunLevel) / curItem.getCallCount())+""); // avg time per call
            }
            // add location, includes blank check for location == null.

            addNodeLocation(vec, curItem);
        }
        rows.add(vec);
        // recursively call yourself and add templates.

        // get children;
        Collection coll = curItem.getChildren();
        Iterator it = null;
        if (coll != null)
        {
            it = coll.iterator();
            while (it.hasNext())
            {
                addTreeRows( rows, endRunLevel, numCol, level + 1, (TemplateItem) it.next(), total, last);
            }
        }
    }

    /** Adds a row for the given event item and recursively for its children
    * in pre order fashion; returns the index of the next row.
    */
    private static int addEventRows(Vector rows, int numCol, int curRow, int level,  ProfileItem item, long total, boolean last)
    {
        rows.add(new Vector(numCol));
        Vector vec = (Vector)rows.elementAt(curRow);
        if (item.getKind() == ProfilingEvent.WRITE_KIND)
        {
            String name = item.getDescriptor().getName();
            vec.add(indent(level) + name);
        } else {
            vec.add(indent(level) + item.getDescriptor().getName());
        }
        if (last)
        {
            vec.add(item.getStartTime()+"");
        } else {
            vec.add(item.getTotalTime()+"");
        }
        if (total>-1)
        {
            if (last)
            {
                vec.add(numberFormat.format(100.0 * item.getStartTime() / total));
            } else {
                vec.add(numberFormat.format(100.0 * item.getTotalTime() / total));
            }
        } else {
            ((Vector)rows.elementAt(curRow)).add("?");
        }

        addEventLocation(rows, curRow, item, true, true, true);

        ++curRow;

        // process its children
        Collection coll = item.getChildren();
        Iterator it = null;
        if (coll != null)
        {
            it = coll.iterator();
            while (it.hasNext())
            {
                curRow = addEventRows(rows, numCol, curRow, level +1, (ProfileItem) it.next(), total, last);
            }
        }
        return curRow;
    }


    /**
    * get indent String consisting of level + 1 spaces
    * followed by "| "
    * @param level number of spaces minus one to prepend at line starts.
    */
    private static String indent(int level )
    {
        String indent = "";
        for (int i=0; i<=level; ++i)
        {
            indent  +=  " ";
        }
        return  indent + "| ";
    }


}
