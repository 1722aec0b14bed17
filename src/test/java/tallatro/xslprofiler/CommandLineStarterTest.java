/*
 * Starts CommandLineStarter in a child JVM and checks its standard output, standard error and exit
 * code. The child uses the test's own java.home, classpath and library path, and its working
 * folder is a fresh temporary directory. run() is the one entry point and overwrites exitCode and
 * err on every call, so each assertion on them refers to the most recent run. The tests cover the
 * default HTML report for both processors, the ascii and xml formats, run lists for each report
 * section, parameters with an output file and a dump, verbose output, help, and the error exits.
 */
package tallatro.xslprofiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * Runs the command-line program as a user does, in its own process, on the example.
 */
public class CommandLineStarterTest {

    /**
     * The paths are made absolute here because the child process runs inside the temporary folder,
     * where a relative path would no longer point at the example.
     */
    public static final String XML = new File("example/books.xml").getAbsolutePath();
    public static final String XSL = new File("example/books.xsl").getAbsolutePath();

    /**
     * Each test gets a new folder, which is also the child's working directory, so any file the
     * child writes under a relative name, such as result.html or xx.xml, lands here and is removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * exitCode and err hold the results of the last run() only, and the next call replaces them.
     */
    public int exitCode;
    public String err;
    /**
     * This value is passed to the child as -Djava.library.path so that it searches the same
     * library path as the test JVM.
     */
    public String libraryPath = System.getProperty("java.library.path");

    public String run(String... args) throws Exception {
        // The command is the java launcher from the running JDK, the library path, the classpath
        // and the main class, followed by the caller's arguments in order.
        List<String> command = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java",
                "-Djava.library.path=" + libraryPath,
                "-cp", System.getProperty("java.class.path"), CommandLineStarter.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(dir.getRoot()).start();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Standard error is drained on its own thread while this thread reads standard output. If
        // both were read on one thread, the child could block on a full, unread pipe and never
        // exit.
        Thread errReader = new Thread(() -> copy(process.getErrorStream(), errBytes));
        errReader.start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor is called only after standard output reaches end of stream. The join then makes
        // errBytes complete before it is turned into a string.
        exitCode = process.waitFor();
        errReader.join();
        err = errBytes.toString("UTF-8");
        return out;
    }

    /**
     * The IOException is wrapped as unchecked because the Runnable lambda that calls this cannot
     * throw checked exceptions.
     */
    private static void copy(InputStream in, ByteArrayOutputStream out) {
        try {
            in.transferTo(out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Parsing throws on malformed input, so a successful parse also checks that the output is
     * well-formed XML.
     */
    static Document parse(byte[] xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /**
     * A limit of -1 keeps trailing empty strings, so the number of pieces minus one is the number
     * of non-overlapping matches. For example, count("a,b,", ",") splits into "a", "b" and "" and
     * returns 2. Without the limit the trailing empty string would be dropped and the result would
     * be 1.
     */
    static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void defaultIsHtmlOfAverageTemplateTimesForBothProcessors() throws Exception {
        // With no options, each processor should produce an HTML report that has templates and
        // average sections but no section for a single run.
        for (String processor : new String[] { "xalan", "saxon" }) {
            String out = run(XML, XSL, processor);
            assertEquals(err, 0, exitCode);
            assertTrue(out, out.startsWith("<html>"));
            assertTrue(out, out.trim().endsWith("</body></html>"));
            assertTrue(out.contains(">templates</P>"));
            assertTrue(out.contains(">average</P>"));
            assertFalse(out.contains(">run 1</P>"));
            assertTrue(out, out.contains("books.xsl"));
        }
    }

    @Test
    public void asciiAndXmlFormats() throws Exception {
        String ascii = run("-format", "ascii", XML, XSL, "xalan");
        assertFalse(ascii.contains("<table"));
        assertTrue(ascii, ascii.contains("<xsl:template match=\"library\">"));
        // The xml report should name the processor and carry time-unit 6 on its root element, with
        // exactly one average element.
        byte[] xml = run("-format", "xml", XML, XSL, "saxon").getBytes(StandardCharsets.UTF_8);
        Document doc = parse(xml);
        assertEquals("profile", doc.getDocumentElement().getTagName());
        assertEquals("saxon", doc.getDocumentElement().getAttribute("processor"));
        assertEquals("6", doc.getDocumentElement().getAttribute("time-unit"));
        assertEquals(1, doc.getElementsByTagName("average").getLength());
    }

    @Test
    public void runlistsSelectTheRunsOfEachSection() throws Exception {
        // "1,3-5,avg" selects runs 1, 3, 4 and 5 plus the average for the templates section.
        // "-tree all" asks for every run of the call tree, and "-detail 2" asks for run 2 only.
        String out = run("-runs", "5", "-format", "ascii", "-template", "1,3-5,avg", "-tree", "all",
                "-detail", "2", XML, XSL, "xalan");
        assertEquals(err, 0, exitCode);
        // The slices assume the section headings appear in the order templates, call tree,
        // details.
        String templates = out.substring(out.indexOf("templates"), out.indexOf("call tree"));
        String tree = out.substring(out.indexOf("call tree"), out.indexOf("details"));
        String details = out.substring(out.indexOf("details"));
        for (String run : new String[] { "run 1", "run 3", "run 4", "run 5", "average" }) {
            // The trailing newline anchors each match to a heading line that ends right after the
            // run name.
            assertEquals(run, 1, count(templates, run + "\n"));
        }
        assertEquals(0, count(templates, "run 2\n"));
        assertEquals(5, count(tree, "\nrun "));
        assertEquals(0, count(tree, "average"));
        assertEquals(1, count(details, "\nrun 2\n"));
        assertEquals(1, count(details, "\nrun "));
    }

    @Test
    public void paramOutputFileWriteEventsAndDump() throws Exception {
        // The test expects -tw to add WRITE events for result.html and -x to leave an xx.xml dump
        // with a profile root in the working folder. The heading parameter should reach the
        // transformation result.
        String out = run("-format", "xml", "-param", "heading", "Poems", "-out", "result.html", "-tw", "-x",
                "-tree", "1", XML, XSL, "xalan");
        assertEquals(err, 0, exitCode);
        String result = new String(Files.readAllBytes(new File(dir.getRoot(), "result.html").toPath()), "UTF-8");
        assertTrue(result, result.contains("<h1>Poems</h1>"));
        Document doc = parse(out.getBytes(StandardCharsets.UTF_8));
        assertEquals("result.html", doc.getElementsByTagName("result").item(0).getTextContent());
        assertTrue(out, out.contains("event-type=\"WRITE\""));
        assertTrue(out, out.contains("system-id=\"result.html\""));
        Document dump = parse(Files.readAllBytes(new File(dir.getRoot(), "xx.xml").toPath()));
        assertEquals("profile", dump.getDocumentElement().getTagName());

        // The same report without -tw should contain no WRITE event.
        out = run("-format", "xml", "-tree", "1", XML, XSL, "xalan");
        assertFalse(out.contains("event-type=\"WRITE\""));
    }

    @Test
    public void verboseEchoesSettingsAndHelpPrintsTheGrammar() throws Exception {
        // -d should echo the chosen settings and a completion message on standard error.
        run("-d", "-runs", "2", XML, XSL, "saxon");
        assertEquals(0, exitCode);
        assertTrue(err, err.contains("-runs 2"));
        assertTrue(err, err.contains("profiling done"));
        run("-help");
        // -help exits with 255, the same code as the errors below, and prints the runlist grammar
        // on standard error.
        assertEquals(255, exitCode);
        assertTrue(err, err.contains("<runlist>::="));
    }

    @Test
    public void errorsPrintTheirMessageAndExit() throws Exception {
        run("missing.xml", XSL, "xalan");
        assertEquals(255, exitCode);
        assertTrue(err, err.contains("could NOT be found"));
        run("-bogus", XML, XSL, "xalan");
        assertEquals(255, exitCode);
        assertTrue(err, err.contains("Unknown option -bogus") && err.contains("USAGE"));
        // A tree run list that names run 3 when only 2 runs were asked for is rejected.
        run("-runs", "2", "-tree", "1,3", XML, XSL, "xalan");
        assertEquals(255, exitCode);
        assertTrue(err, err.contains("only runs <= 2 allowed"));
        // The literal <a> is never closed, so the stylesheet is not well-formed. Neither processor
        // can build templates from it, and standard output stays empty.
        File broken = dir.newFile("broken.xsl");
        Files.write(broken.toPath(), ("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                + "<xsl:template match=\"/\"><a></xsl:template></xsl:stylesheet>").getBytes(StandardCharsets.UTF_8));
        for (String processor : new String[] { "xalan", "saxon" }) {
            assertEquals("", run(XML, broken.getPath(), processor));
            assertTrue(err, err.contains("Cannot fulfill profiling") && err.contains("cannot create templates"));
        }
        // An unknown processor name still exits with 0, with nothing on standard output and only a
        // message on standard error.
        String out = run(XML, XSL, "unknown");
        assertEquals(0, exitCode);
        assertEquals("", out);
        assertTrue(err, err.contains("'unknown' is not supported"));
    }
}
