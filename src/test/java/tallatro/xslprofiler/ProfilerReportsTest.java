/*
 * Profiles the example in-process, using a clock whose steps grow, and checks the ProfilingData
 * that Profiler returns. The checks cover run averages, the template registry's file and
 * instruction items, the XML report, the Presentations tables, and how TextItem shortens its name.
 * profile() is the shared setup, and every call creates a new Profiler and a new GrowingClock, so
 * time starts again from zero.
 */
package tallatro.xslprofiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import tallatro.hirestime.TimeSource;
import tallatro.hirestime.TimeStamp;
import tallatro.xslprofiler.model.FileItem;
import tallatro.xslprofiler.model.ProfileItem;
import tallatro.xslprofiler.model.ProfilingData;
import tallatro.xslprofiler.model.TemplateItem;
import tallatro.xslprofiler.model.TemplateRegistry;
import tallatro.xslprofiler.model.TextItem;
import tallatro.xslprofiler.output.XmlReportWriter;
import tallatro.xslprofiler.util.Presentations;
import tallatro.xslprofiler.util.RunSpec;

/**
 * The rules the reports rest on, on data that Profiler profiles with a clock whose
 * steps grow, so that every run takes another time.
 */
public class ProfilerReportsTest {

    /** each stamp is n * n microseconds after the last, n counting the stamps */
    static class GrowingClock implements TimeSource {
        /**
         * calls counts the stamps handed out so far, and micros is the running total in
         * microseconds.
         */
        long calls = 0;
        long micros = 0;

        public int getTimeUnit() {
            return 6;
        }

        /**
         * The stamps fall at 1, 5, 14 and 30 microseconds (steps of 1, 4, 9 and 16). Because the
         * steps keep growing, a later run takes longer than an earlier one, and an average never
         * equals any single run.
         */
        public TimeStamp getTimeStamp() {
            calls++;
            micros += calls * calls;
            // The total is split into whole seconds and the remaining microseconds, so 1,500,000
            // gives 1 and 500000.
            return new TimeStamp(micros / 1000000, micros % 1000000);
        }

        /**
         * This clock needs no native library, so the path is ignored.
         */
        public void setLibPath(String path, String sep) {
        }
    }

    /**
     * The clock is installed before run(), so every stamp of the profile comes from GrowingClock.
     */
    static ProfilingData profile(String processor, int runs) throws Exception {
        Profiler profiler = new Profiler(CommandLineStarterTest.XML, CommandLineStarterTest.XSL, processor, null);
        profiler.setTimeClass(new GrowingClock());
        profiler.setIncludeHeader(false);
        profiler.setIterations(runs);
        profiler.run();
        return profiler.getResult();
    }

    /**
     * Items are collected depth-first, each parent before its children, and a null children list
     * marks a leaf.
     */
    static List<TemplateItem> templates(TemplateItem item, List<TemplateItem> into) {
        into.add(item);
        if (item.getChildren() != null) {
            for (Iterator it = item.getChildren().iterator(); it.hasNext();) {
                templates((TemplateItem) it.next(), into);
            }
        }
        return into;
    }

    @Test
    public void averagesAreTheMeanOverTheRuns() throws Exception {
        for (String processor : new String[] { "xalan", "saxon" }) {
            ProfilingData data = profile(processor, 2);
            ProfileItem end = data.getEndProcessing();
            // The end-processing item holds one child per run.
            assertEquals(2, end.getChildCount());
            ProfileItem run1 = (ProfileItem) end.getChildAt(0);
            ProfileItem run2 = (ProfileItem) end.getChildAt(1);
            assertTrue(run2.getEndTime() > run1.getEndTime());
            // The test expects the first run item's start time to hold the integer mean of both
            // runs' end times. For example, 30 and 45 give 37.
            assertEquals((run1.getEndTime() + run2.getEndTime()) / 2, run1.getStartTime());
            TemplateRegistry registry = data.getTemplates();
            // The root of the first registered name is the file item, and the walk covers it and
            // every instruction beneath it.
            TemplateItem file = registry.getTemplate((String) registry.getTemplateNames().iterator().next());
            for (TemplateItem item : templates(file, new ArrayList<>())) {
                // The average is integer division of the two net times, so 7 and 10 give 8.
                assertEquals(item.getName(), (item.getNetTime(0) + item.getNetTime(1)) / 2, item.getAvgNetTime());
            }
        }
    }

    @Test
    public void registryHoldsEachInstructionOnceUnderItsFile() throws Exception {
        TemplateRegistry registry = profile("xalan", 1).getTemplates();
        // The example has one stylesheet file with three top-level items under it. The file's net
        // time for run 0 must equal the sum of its children's net times.
        assertEquals(1, registry.getTemplateNames().size());
        FileItem file = (FileItem) registry.getTemplate((String) registry.getTemplateNames().iterator().next());
        assertEquals(3, file.getChildCount());
        long sum = 0;
        for (Iterator it = file.getChildren().iterator(); it.hasNext();) {
            sum += ((TemplateItem) it.next()).getNetTime(0);
        }
        assertEquals(sum, file.getNetTime(0));
        TemplateItem describe = (TemplateItem) file.getChildAt(2);
        assertEquals("<xsl:template name=\"describe\">", describe.getName());
        assertEquals(3, describe.getCallCount());
        assertEquals(21, describe.getSourceLocator().getLineNumber());
    }

    @Test
    public void xmlReportNestsTemplatesAndTreeAndMeasuresAgainstTheRun() throws Exception {
        ProfilingData data = profile("saxon", 2);
        XmlReportWriter writer = new XmlReportWriter(data, 6, "saxon");
        // The templates section gets run 2 plus the average, and the tree section gets run 1, both
        // out of 2 runs.
        writer.setTemplateOptions(RunSpec.parseRuns("2,avg", 2));
        writer.setTreeOptions(RunSpec.parseRuns("1", 2));
        // The angle brackets in the source name must be escaped in the report, because otherwise
        // the parse fails. The text must also come back unchanged. With null as the last argument,
        // the report should have no result element.
        writer.setSourceInfo("in <1>.xml", "style.xsl", null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.write(out);
        Document doc = CommandLineStarterTest.parse(out.toByteArray());
        Element root = doc.getDocumentElement();
        assertEquals("6", root.getAttribute("time-unit"));
        assertEquals("in <1>.xml", root.getElementsByTagName("source").item(0).getTextContent());
        assertEquals(0, root.getElementsByTagName("result").getLength());

        Element templates = (Element) root.getElementsByTagName("templates").item(0);
        Element run = (Element) templates.getElementsByTagName("run").item(0);
        assertEquals("2", run.getAttribute("number"));
        assertEquals(1, templates.getElementsByTagName("average").getLength());
        Element file = (Element) run.getElementsByTagName("xsl-file").item(0);
        // item(1) is the second template-item under the file, which is expected to be an ELEMENT
        // event for an xsl:template.
        Element template = (Element) file.getElementsByTagName("template-item").item(1);
        assertEquals("template", template.getAttribute("element-type"));
        assertEquals("ELEMENT", template.getAttribute("event-type"));
        long runTime = ((ProfileItem) data.getEndProcessing().getChildAt(1)).getEndTime();
        long fileTime = Long.parseLong(file.getElementsByTagName("net-time").item(0).getTextContent());
        String part = file.getElementsByTagName("part-of-run").item(0).getTextContent();
        // part-of-run is the file's net time as a share of run 2's end time, rounded to two
        // decimals and formatted in the default locale. For example, 1234 out of 5000 gives 2468 /
        // 100 = 24.68, printed as "24.68%".
        assertEquals(java.text.NumberFormat.getNumberInstance().format(
                Math.round(fileTime * 10000.0 / runTime) / 100.0) + "%", part);

        Element tree = (Element) root.getElementsByTagName("tree").item(0);
        NodeList items = tree.getElementsByTagName("item");
        // The first tree item is the run itself, so its share is 100%.
        Element runItem = (Element) items.item(0);
        assertEquals("RUN", runItem.getAttribute("event-type"));
        assertEquals("100%", runItem.getElementsByTagName("part-of-run").item(0).getTextContent());
        assertTrue(items.getLength() > 10);
        assertEquals(0, tree.getElementsByTagName("average").getLength());
    }

    @Test
    public void presentationsTakeAnArrayListOfEvents() throws Exception {
        // With two runs, the per-call and run tables each come out as two entries.
        List events = new ArrayList(profile("xalan", 2).getItems());
        assertTrue(Presentations.buildEventTable(events, 6).size() > 0);
        assertTrue(Presentations.buildSummaryTable(events, 6).getRowCount() > 0);
        assertTrue(Presentations.buildCallSiteTable(events, 6).getRowCount() > 0);
        assertEquals(2, Presentations.buildPerCallTable(events, 6).size());
        assertEquals(2, Presentations.buildRunTables(events, 6).size());
    }

    @Test
    public void shortTextsKeepTheirLastCharacter() {
        char[] text = "abc".toCharArray();
        // Given all three characters, the name keeps the final c before the ellipsis. Given none,
        // only the quotes and the ellipsis remain.
        assertEquals("\"abc...\"", new TextItem(null, "T", 6, text, 0, 3).getDescriptor().getName());
        assertEquals("\"...\"", new TextItem(null, "T", 6, text, 0, 0).getDescriptor().getName());
    }
}
