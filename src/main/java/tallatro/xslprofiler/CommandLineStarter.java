/*
 * Runs a profiling session from the command line in three stages. It parses the options and three
 * positional arguments, checks that the source and stylesheet files exist, then configures and
 * runs a Profiler for the requested number of runs. The result and time unit then go to a
 * TextReportWriter for ascii or html output, or to an XmlReportWriter for xml, and the report is
 * printed to standard output. The transformation result goes only to the file given by -out. Every
 * input error ends the process through System.exit, with a usage text on standard error.
 */
package tallatro.xslprofiler;

import tallatro.xslprofiler.output.TextReportWriter;
import tallatro.xslprofiler.output.XmlReportWriter;
import tallatro.xslprofiler.util.ColumnSelection;
import tallatro.xslprofiler.util.RunSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.ParseException;
import java.util.HashMap;

/**
 * A command line interface for the xsl profiler.
 * 
 */
public class CommandLineStarter {

    /**
     * Output format identifier for XML output.
     */
    private static final String XML_FORMAT = "xml";

    /**
     * Output format identifier for HTML output.
     */
    private static final String HTML_FORMAT = "html";

    /**
     * Output format identifier for ASCII output.
     */
    private static final String ASCII_FORMAT = "ascii";

    /**
     * Standard output stream.
     */
    private static PrintStream out = System.out;

    /**
     * Print error message to standard-err stream and stop application.
     * 
     * @param msg
     *            Error message.
     */
    private static void exitWithError(String msg) {
        // Never returns, because System.exit ends the process. Callers in main rely on this, so
        // code after a failed check runs only with valid input.
        System.err.println(msg);
        printUsage();
        System.exit(-1);
    }

    private static void printUsage() {
        System.err.println("USAGE:");
        System.err.println("java tallatro.xslprofiler.CommandLineStarter [options] source-xml source-xsl processorName");
        System.err.println("with:");
        System.err.println("-processorName\t\t'xalan' or 'saxon'");
        System.err.println("options:");
        System.err.println("-tw    \t\t\ttrace write events");
        System.err.println("-param <name> <expr> \tset stylesheet parameter");
        System.err.println("-out <xml-result-file>\tset the file for transformation result (default none)");
        System.err.println("-runs <number> \t\tnumber of iterations (default 1)");
        System.err.println("-format \t\txml | html  |ascii \t\tthe output format");
        System.err.println("-template <runlist> \toutput of template run times");
        System.err.println("-tree <runlist> \ttree presentation of style sheet calls");
        System.err.println("-help    \t\tget more help");
    }

    /**
     * Prints the runlist grammar after the usage text; the example 1,3-5,avg selects runs 1, 3, 4
     * and 5 plus the average. It serves -help and also ends the process.
     */
    private static void printRunlistUsage() {
        printUsage();
        System.err.println("\nwhere <runlist> denotes the runs to be listed");
        System.err.println("\t<runlist>::=<expr>{\",\"<expr>}*");
        System.err.println("\t<expr>::=number|number\"-\"number|\"avg\"|\"all\"");
        System.err.println("\texample:\t1,3-5,avg  gets the list of runs 1,3,4,5 and also the average list");
        System.exit(-1);
    }

    /**
     * Test for existence of file name.
     * 
     * @param filename
     *            File name.
     * @return True, if the file exists, false, otherwise.
     */
    private static boolean fileExists(String filename) {
        File file = new File(filename);
        return file.exists();
    }

    /**
     * Open output stream for writing to file filename.
     * 
     * @param filename
     *            Name of file.
     * @return Open output stream or null if error occurs.
     */
    private static PrintStream openOutputFile(String filename) {
        PrintStream result = null;
        File f = new File(filename);
        // An existing file is deleted and recreated empty. If deleting or creating fails, the
        // method only reports it on standard output and still tries to open the file.
        if (f.exists()) {
            if (!f.delete()) {
                System.out.println("\nCould not delete existing file '"
                        + filename + "'... continue...");
            }
        }

        try {
            f.createNewFile();
        } catch (IOException e) {
            System.out.println("\nIOE caught. Could not create '" + filename
                    + "'!!!!\n");
            e.printStackTrace();
        }

        // Returns null when the file cannot be written or opened, and main then runs the profiler
        // without a result file.
        if (f.canWrite()) {
            try {
                result = new PrintStream(new FileOutputStream(f));
            } catch (IOException e) {
                System.out.println("\nIOE caught. Could not create an output stream from file '"
                        + filename + "'!!!!\n");
                e.printStackTrace();
            }
        } else {
            System.out.println("Could not create '" + filename + "'!!!!\n");
        }

        return result;
    }

    /**
     * Starts the command line processor for xsl profiler.
     * 
     * @param args
     *            Command line arguments.
     */
    public static void main(String[] args) {
        String sourceFile = null, stylesheetFile = null, processorName = null;
        int runs = 1;
        PrintStream out = null;
        String outName = null;
        String runlistDetail = null, runlistTemplate = null, runlistTree = null;
        String outputFormat = HTML_FORMAT;
        ColumnSelection optionsDetail = null, optionsTemplate = null, optionsTree = null;
        boolean trace = false, verbose = false, dump = false;
        HashMap params = new HashMap();
        // Index of the next unread argument; every option branch advances it past the option and
        // its values.
        int i = 0;

        // //////////////////////////////
        // parameter parsing
        //
        try {
            // Options are read until the first argument that does not start with '-', which
            // becomes the source file. For example, -runs 5 -template 1,3-5,avg in.xml style.xsl
            // xalan leaves i at 4.
            while (i < args.length && args[i].startsWith("-")) {
                if (args[i].equals("-help")) {
                    i++;
                    printRunlistUsage();
                } else if (args[i].equals("-d")) {
                    i++;
                    verbose = true;
                } else if (args[i].equals("-x")) {
                    i++;
                    dump = true;
                } else if (args[i].equals("-out")) {
                    ++i;
                    // Each value option checks that a value follows before reading it; the check
                    // needs i + 1 arguments because i already points at the value.
                    if (args.length < i + 1) {
                        exitWithError("No xml output file");
                    }
                    outName = args[i++];
                    // The result file is opened during parsing, so it is deleted and recreated
                    // even if a later argument is rejected.
                    out = openOutputFile(outName);
                } else if (args[i].equals("-format")) {
                    ++i;
                    if (args.length < i + 1) {
                        exitWithError("No output format specified");
                    }
                    outputFormat = args[i++];
                } else if (args[i].equals("-detail")) {
                    ++i;
                    if (args.length < i + 1) {
                        exitWithError("No runlist for option '-detail'");
                    }
                    runlistDetail = args[i++];
                } else if (args[i].equals("-template")) {
                    ++i;
                    if (args.length < i + 1) {
                        exitWithError("No runlist for option '-template'");
                    }
                    runlistTemplate = args[i++];
                } else if (args[i].equals("-tree")) {
                    ++i;
                    if (args.length < i + 1) {
                        exitWithError("No runlist for option '-tree'");
                    }
                    runlistTree = args[i++];
                } else if (args[i].equals("-runs")) {
                    ++i;
                    if (args.length < i + 1) {
                        exitWithError("No value for option '-runs'");
                    }
                    // A non-numeric count throws NumberFormatException, which the catch below
                    // turns into a usage error.
                    runs = Integer.parseInt(args[i++]);
                } else if (args[i].equals("-tw")) {
                    trace = true;
                    i++;
                } else if (args[i].equals("-param")) {
                    ++i;
                    // -param consumes two values, a name and an expression. The two i++ in put
                    // evaluate left to right, so the first value becomes the key.
                    if (args.length < i + 2) {
                        exitWithError("No values for option '-param'");
                    }
                    params.put(args[i++], args[i++]);
                } else {
                    exitWithError("Unknown option " + args[i]);
                }
            }

            // After the options, the next three arguments are read in order as source, stylesheet
            // and processor name; any further arguments are ignored.
            if (args.length < i + 1) {
                exitWithError("No source file name specified");
            }
            sourceFile = args[i++];

            if (args.length < i + 1) {
                exitWithError("No stylesheet file name specified");
            }
            stylesheetFile = args[i++];

            if (args.length < i + 1) {
                exitWithError("No processor specified");
            }
            processorName = args[i++];

            // optional column selections
            if (runlistDetail != null) {
                // Runlists are parsed only after all options are read, so the count from -runs
                // applies even when -runs appears after -template, -tree or -detail.
                optionsDetail = RunSpec.parseRuns(runlistDetail, runs);
            }
            if (runlistTemplate != null) {
                optionsTemplate = RunSpec.parseRuns(runlistTemplate, runs);
            }
            if (runlistTree != null) {
                optionsTree = RunSpec.parseRuns(runlistTree, runs);
            }
        } catch (ParseException pex) {
            exitWithError("cannot parse input: " + pex.getMessage());
        } catch (NumberFormatException nex) {
            exitWithError("cannot parse input: " + nex.getMessage());
        }

        if (verbose) {
            // -d echoes the parsed settings to standard error before the file check.
            System.err.println("-runs " + runs);
            System.err.println("-tw " + trace);
            System.err.println("-out " + outName);
            System.err.println("-detail " + optionsDetail);
            System.err.println("-template " + optionsTemplate);
            System.err.println("-tree " + optionsTree);
            System.err.println("-param " + params);
        }

        // //// source and stylesheet exists?
        if (fileExists(sourceFile) && fileExists(stylesheetFile)) {
            // everything seems to be ok so far
        } else {
            // Both inputs are checked here, so a missing file stops the process before any
            // profiling work starts.
            System.err.println("File '" + sourceFile + "' OR file '"
                    + stylesheetFile + "' could NOT be found!");
            System.exit(-1);
        }

        // ///Start the profiling process
        // if no details are specified, list average
        if (optionsDetail == null && optionsTemplate == null
                && optionsTree == null) {
            // When none of -detail, -template or -tree is given, the report defaults to a template
            // selection sized for all runs with the average enabled.
            optionsTemplate = new ColumnSelection(runs);
            optionsTemplate.setAverage(true);
        }

        // Instantiate the profiler
        Profiler profiler = new Profiler(sourceFile, stylesheetFile,
                processorName, out);
        profiler.setIncludeHeader(trace);
        profiler.setVerbose(verbose);
        profiler.setParameters(params);
        // Details are requested only when a result file was opened.
        if (out != null) {
            profiler.setIncludeDetails(true);
        }
        profiler.setIterations(runs);

        // run the process and data sampling
        try {
            // A ProfilerException or an interrupted wait makes main return normally after
            // printing the error, so no report is written.
            profiler.run();
        } catch (ProfilerException e1) {
            printProfilingError(e1);
            return;
        } catch (InterruptedException e2) {
            e2.printStackTrace(System.err);
            return;
        }
        if (verbose)
            System.err.println("profiling done");

        // Output the results
        try {
            if (verbose) {
                System.err.println("time unit: " + profiler.getTimeUnit());
            }

            // ////ASCII and HTML output
            if (outputFormat.equalsIgnoreCase(ASCII_FORMAT)
                    || outputFormat.equalsIgnoreCase(HTML_FORMAT)) {
                // ascii and html share one writer, and the boolean passed to write selects ascii.
                // The format comparisons ignore case, so HTML or Ascii also work.
                TextReportWriter tw = new TextReportWriter(profiler.getResult(), profiler.getTimeUnit(), processorName);
                tw.setTemplateOptions(optionsTemplate);
                tw.setTreeOptions(optionsTree);
                tw.setDetailOptions(optionsDetail);

                // set information about source files
                tw.setSourceInfo(sourceFile, stylesheetFile, outName);

                tw.write(System.out,
                        outputFormat.equalsIgnoreCase(ASCII_FORMAT));
            }

            // ////XML output
            if (dump || outputFormat.equalsIgnoreCase(XML_FORMAT)) {
                // The -x flag writes the xml report to the file xx.xml in the working directory,
                // in addition to whatever -format selects. A format other than ascii, html or xml
                // produces no report on standard output.
                XmlReportWriter xw = new XmlReportWriter(profiler.getResult(), profiler.getTimeUnit(), processorName);

                xw.setTemplateOptions(optionsTemplate);
                xw.setTreeOptions(optionsTree);
                xw.setSourceInfo(sourceFile, stylesheetFile, outName);

                PrintStream dumpOut = dump ? openOutputFile("xx.xml") : null;
                if (dumpOut != null) {
                    xw.write(dumpOut);
                    dumpOut.close();
                }
                if (outputFormat.equalsIgnoreCase(XML_FORMAT)) {
                    xw.write(System.out);
                }
            }
        } catch (IOException e1) {
            // Report failures are printed but do not change the exit status, because main then
            // returns normally.
            System.err.println("presentation of results failed");
            e1.printStackTrace();
        } catch (ProfilerException e1) {
            System.err.println("presentation of results failed");
            e1.printStackTrace();
        } catch (ProfileWriteException e1) {
            System.err.println("presentation of results failed");
            e1.printStackTrace();
        }

    }

    /**
     * Prints the failure's stack trace, then prints that of getWrappedCause as the root cause when
     * it is not null.
     */
    private static void printProfilingError(ProfilerException e1) {
        System.err.println("Cannot fulfill profiling:");
        e1.printStackTrace(System.err);
        if (e1.getWrappedCause() != null) {
            System.err.println("root cause: ");
            e1.getWrappedCause().printStackTrace(System.err);
        }
    }

}
