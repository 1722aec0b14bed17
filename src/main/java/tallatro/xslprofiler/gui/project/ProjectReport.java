/*
 * Builds a plain-text summary of a finished profiling project, one "label: value" line per fact.
 * buildReport reads the project label and name, and reads the project's Profiler for the two file
 * paths, processor, iteration count and parameters. appendTimings then adds the overall
 * transformation time and one line per run. Each time is followed by the abbreviation of the
 * profiler's time unit.
 */
package tallatro.xslprofiler.gui.project;

import tallatro.hirestime.TimeFormat;
import tallatro.xslprofiler.Profiler;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.TopLevelItem;

import java.util.Iterator;

public class ProjectReport {
    public static String buildReport(ProjectInfo project) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(new StringBuffer().append("project: ")
                                        .append(project.getLabel())
                                        .append("\n")
                                        .toString());

        Profiler profiler = project.getProfiler();

        buffer.append(new StringBuffer().append("xml input source:   ")
                                        .append(profiler.getInputFile().getAbsolutePath())
                                        .append("\n")
                                        .toString());

        buffer.append(new StringBuffer().append("style sheet source: ")
                                        .append(profiler.getOutputFile()
                                                        .getAbsolutePath())
                                        .append("\n")
                                        .toString());

        // The result file line appears only when the project has a name; otherwise it is left out
        // rather than printed as null.
        if (project.getName() != null) {
            buffer.append(new StringBuffer().append("transformation result file: ")
                                            .append(project.getName())
                                            .append("\n")
                                            .toString());
        }

        buffer.append(new StringBuffer().append("processor:  ")
                                        .append(profiler.getProcessorName())
                                        .append("\n")
                                        .toString());

        buffer.append(new StringBuffer().append("iterations: ")
                                        .append(profiler.getIterations())
                                        .append("\n")
                                        .toString());

        appendTimings(buffer, profiler);

        // Parameters come last and get no trailing newline, so when they are present the report
        // ends on this line.
        if (profiler.getParameters() != null) {
            buffer.append(new StringBuffer().append("parameters: ")
                                            .append(profiler.getParameters())
                                            .toString());
        }

        return buffer.toString();
    }

    /**
     * Reads timings from the profiler's result tree: the first child of its first item holds the
     * total, and that child's own children are the single runs. The code relies on the result
     * having at least one item and that item having a child.
     */
    private static void appendTimings(StringBuffer buffer,
                                      Profiler profiler) {
        String formatStr = TimeFormat.getUnitAbbreviation(profiler.getTimeUnit());
        ProfileItem top = (ProfileItem) ((ProfileItem) profiler.getResult()
                                                                 .getItems()
                                                                 .get(0)).getChildAt(0);

        buffer.append(new StringBuffer().append("transformation time: ")
                                        .append(top.getEndTime())
                                        .append(" ")
                                        .append(formatStr)
                                        .append("\n")
                                        .toString());

        for (Iterator count = top.getChildren().iterator();
                count.hasNext();) {
            TopLevelItem item = (TopLevelItem) count.next();

            // Runs are numbered from their depth plus one, so an item at depth 0 prints as "run 1
            // :", then a tab, its end time, a space and the unit abbreviation.
            buffer.append(new StringBuffer().append("run ")
                                            .append(item.getDepth() + 1)
                                            .append(" :\t")
                                            .append(item.getEndTime())
                                            .append(" ")
                                            .append(formatStr)
                                            .append("\n")
                                            .toString());
        }
    }
}
