/*
 * Static helpers that dump profiling results to standard error: the flat event list, the
 * per-template source tree, the call tree built from the events, and per-run template sums. The
 * flat list printer also reports the span between the first and last event. Each tree printer
 * walks children recursively, indenting two spaces per depth through printIndent, and printEvent
 * supplies the event columns the printers share.
 */
package tallatro.xslprofiler.util;

import tallatro.xslprofiler.FeatureUnavailableException;
import tallatro.xslprofiler.model.FileItem;
import tallatro.xslprofiler.model.ItemStats;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingEvent;
import tallatro.xslprofiler.model.TemplateItem;
import tallatro.xslprofiler.model.TemplateRegistry;
import tallatro.xslprofiler.model.TopLevelItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class ProfileReports
{


    /**
     * Private so the class is used only through its static methods.
     */
    private ProfileReports()
    {}

    public static void printProfile(List profilingList, int resultPrecision)
    {

        System.err.println("------PROFILER-LIST-----");

        ProfilingEvent firstItem, lastItem;

        int count = 0;

        // Each line starts with the list index, then the timer, end and start times, then the
        // event columns from printEvent.
        for (ListIterator i = profilingList.listIterator(); i.hasNext();)
        {
            ProfileItem item = (ProfileItem) i.next();
            System.err.print(count++
                    + " "
                    + item.getTimer()
                    + " : "
                    + item.getEndTime()
                    + "\t"
                    + item.getStartTime()
                    + "\t\t");
            printEvent(item);

        }

        // An empty list fails here with an IndexOutOfBoundsException, after the header has already
        // printed.
        firstItem = (ProfilingEvent) profilingList.get(0);

        lastItem = (ProfilingEvent) profilingList.get(profilingList.size() - 1);

        //get overall time
        long lastInMillis =
                lastItem.getTimer().getSeconds() * (long) Math.pow(10.0, resultPrecision)
                        + lastItem.getTimer().getFraction();

        // Each timestamp is flattened to seconds times ten to the precision plus the fraction.
        // With precision 3, seconds 2 and fraction 500 this gives 2500, so the difference printed
        // below is in units of ten to the minus precision seconds when the fraction uses that
        // precision.
        long firstInMillis =
                firstItem.getTimer().getSeconds() * (long) Math.pow(10.0, resultPrecision)
                        + firstItem.getTimer().getFraction();

        System.err.println(firstInMillis);
        System.err.println(lastInMillis);

        System.err.println("lasted: " + (lastInMillis - firstInMillis));

        System.err.println("------------------------");

    }

    private static void printEvent(ProfilingEvent item)
    {

        System.err.print(item.getKind() + "\t\t");
        System.err.print(item.getEventId() + "\t\t");
        System.err.print(item.getDescriptor().getName() + "\t\t");
        System.err.print(item.getDescriptor().getFullName());

        try
        {

            // getSourceLocator may throw FeatureUnavailableException; it is swallowed, so the line
            // simply ends without line and column.
            if (item.getSourceLocator() != null)
            {

                System.err.print("\t\t" + item.getSourceLocator().getLineNumber());
                System.err.print("\t\t" + item.getSourceLocator().getColumnNumber());

            }
        }
        catch (FeatureUnavailableException e)
        {}

        System.err.println();
    }

    public static void printSourceTree(TemplateRegistry registry)
    {

        System.err.println("---------------------SOURCE-TREE-----");

        // Templates are printed in the set's iteration order.
        Set templateNames = registry.getTemplateNames();

        for (Iterator i = templateNames.iterator(); i.hasNext();)
        {

            String name = (String) i.next();

            System.err.println("---" + name + "-----");

            printSourceNode(registry.getTemplate(name), 0);

        }

        System.err.println("-------------------------------------");
    }

    private static void printSourceNode(TemplateItem node, int level)
    {

        printIndent(level);

        // FileItem nodes print no line of their own, but their children are still printed one
        // level deeper.
        if (!(node instanceof FileItem))
        {

            System.err.print(node.getName());
            // Columns are total net time, total own time and call count.
            System.err.print("\t\t" + node.getTotalNetTime() + "\t" + node.getTotalOwnTime()
                    + "\t" + node.getCallCount());

            System.err.println();
        }

        List children = node.getChildren();

        if (children != null)
        {

            Iterator i = children.iterator();

            TemplateItem child = null;

            while (i.hasNext())
            {

                child = (TemplateItem) i.next();

                printSourceNode(child, level + 1);

            }
        }
    }

    public static void printCallTree(ProfileItem root, int Run_index)
    {

        System.err.println("---------------------CALL-TREE-----");

        java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
        // At least eight integer digits and no grouping: an end time of 1234 prints as 00001234,
        // keeping the column aligned.
        nf.setMinimumIntegerDigits(8);
        nf.setGroupingUsed(false);

        printCallNode(root, Run_index, 0, nf);

        System.err.println("-----------------------------------");
    }

    private static void printCallNode(ProfileItem node,
                                      int Run_index,
                                      int level,
                                      java.text.NumberFormat nf)
    {

        printIndent(level);

        // Each node prints its end time before the event columns, then recurses into its children
        // at level plus one.
        System.err.print(nf.format(node.getEndTime()) + "  ");

        printEvent(node);

        List children = node.getChildren();

        if (children != null)
        {

            Iterator i = children.iterator();
            ProfileItem child = null;

            while (i.hasNext())
            {
                child = (ProfileItem) i.next();

                printCallNode(child, Run_index, level + 1, nf);

            }
        }
    }

    public static void printTemplateSums(ProfileItem topLevel, int Run_index)
    {

        System.err
                .println("------------Template sum for each run------------");
        System.err
                .println("duration\tcalls\tavg in run\tavg over runs\tavg per call\t\txsl\t\tline\t\tcol");

        // the runs are always read from the first child, whatever run index is given
        ProfileItem run = (ProfileItem) topLevel.getChildAt(0);

        // The first child's children must all be TopLevelItem run entries; any other type fails
        // the cast below, and a null child list fails here.
        List stats = run.getChildren();

        Iterator i = stats.iterator();

        TopLevelItem runItem;

        while (i.hasNext())
        {

            runItem = (TopLevelItem) i.next();

            // A run with no stats prints only its summary line.
            Collection itemstats = runItem.getChildStats();

            if (itemstats != null)
            {

                Iterator j = itemstats.iterator();
                ItemStats stat = null;

                while (j.hasNext())
                {

                    stat = (ItemStats) j.next();

                    System.err.print(stat.getTotalTime() + "\t\t" + stat.getCount() + "\t\t"
                            + stat.getAvgTime() + "\t\t");
                    System.err.print(stat.getAdjustedTime() + "\t\t" + stat.getAvgAdjustedTime()
                            + "\t\t");
                    System.err.println(stat.getDescriptor().getFullName());

                }
            }

            // The run's summary line puts its end time in the duration column and dashes in the
            // remaining statistic columns.
            System.err.print(runItem.getEndTime() + "\t\t" + "--" + "\t\t" + "------" + "\t\t"
                    + "------" + "\t\t" + "------" + "\t\t");
            printEvent(runItem);

        }

        System.err.println("-----------------------");
    }

    private static void printIndent(int level)
    {
        // Two spaces per level; level 0 prints nothing.
        for (int j = 0; j < level; j++)
        {
            System.err.print("  ");
        }

    }
}
