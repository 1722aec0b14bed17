/*
 * Maps processor names such as xalan to XSLProfilerAdaptor implementations. A lazily created
 * single instance reads a properties resource from the class path whose keys are names and whose
 * values are class names. getAdaptor looks a name up in its cache and otherwise instantiates the class by
 * reflection, runs its self-test and caches it. Only adaptors that pass the self-test are cached,
 * so a failing name is created and tested again on every request.
 */
package tallatro.xslprofiler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;

/**
 * Get an XSL processor implementation. This class uses a properties file
 * identified by xslprofiler.CONFIG_PATH in the class search path for determine
 * an adaptor implementation. Properties file is expected to contain entries of
 * the format: adaptorName=implementing-adaptor-class-name
 * 
 */
public class ProcessorAdaptorFactory {

    /**
     * The singleton instance.
     */
    private static ProcessorAdaptorFactory instance = null;

    /**
     * The base path from where to load profiler properties. Used as a resource
     * path.
     */
    protected static String CONFIG_PATH = "tallatro/xslprofiler/processorAdaptor.properties";

    /**
     * A set of properties that are used to instantiate the adaptor object.
     */
    private Properties properties = new Properties();

    /**
     * A map of adaptor name to adaptor object. This is actually a cache
     * implementation.
     */
    private HashMap adaptors = new HashMap();

    /**
     * Initialize the factory object.
     */
    private ProcessorAdaptorFactory() {
        // The properties are read only once, here, so changing CONFIG_PATH after the first
        // getInstance call has no effect.
        loadProperties();
    }

    /**
     * Get the singleton factory object instance.
     * 
     * @return The factory singleton
     */
    public static ProcessorAdaptorFactory getInstance() {
        if (instance == null) {
            instance = new ProcessorAdaptorFactory();
        }
        return instance;
    }

    /**
     * Load the properties in the configuration file with name CONFIG_PATH.
     * 
     */
    private void loadProperties() {
        // classLoader is used to load the properties from the package directory
        ClassLoader classLoader;

        // get the class loader and the CONFIG_PATH stream
        classLoader = ProcessorAdaptorFactory.class.getClassLoader();
        InputStream stream = classLoader.getResourceAsStream(CONFIG_PATH);

        // A missing resource only prints a warning and leaves the properties empty, so every later
        // adaptor request fails as not supported.
        if (stream == null) {
            System.err.println("Warning(tallatro.xslprofiler.ProfilerAdaptorFactory):\n"
                            + "\tCould not find file " + CONFIG_PATH);
        } else {
            // load the properties
            try {
                properties.load(stream);
            } catch (IOException e) {
                System.err.println("Warning(tallatro.xslprofiler.ProfilerAdaptorFactory):\n"
                                + "\tCould not find file " + CONFIG_PATH);
                return;
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Search for the class with name adaptorName in the CONFIG_PATH properties,
     * set it up and return.
     * 
     * @param adaptorName
     *            The adaptor name.
     * @return The adaptor with name adaptorName.
     * @throws AdaptorException
     *             An exception occured when creating the adaptor.
     */
    private XSLProfilerAdaptor createAdaptor(String adaptorName) throws AdaptorException {
        String adaptorClass = properties.getProperty(adaptorName);

        if (adaptorClass != null) {
            String errormessage = null;
            XSLProfilerAdaptor result = null;

            try {
                // Class.forName loads the configured name through this class's loader, and
                // newInstance needs an accessible no-argument constructor. The cast fails when the
                // class is not an XSLProfilerAdaptor.
                Class aClass = Class.forName(adaptorClass);
                result = (XSLProfilerAdaptor) aClass.newInstance();

            } catch (ClassNotFoundException e) {
                errormessage = "Could not find class " + adaptorClass + " in CLASSPATH";
            } catch (IllegalAccessException e) {
                errormessage = "Could not instantiate class ";
            } catch (InstantiationException e) {
                errormessage = "Could not instantiate class " + adaptorClass;
            } catch (ClassCastException e) {
                errormessage = "Class " + adaptorClass + " does NOT implement tallatro.xslprofiler.XSLProfilerAdaptor";
            } catch (NoClassDefFoundError e) {
                // NoClassDefFoundError is caught as well, which covers a class that is found but
                // depends on classes missing from the class path.
                errormessage = "Classes for '"
                        + adaptorName
                        + "' don't seem to be in classpath. Check your classpath!";
            }

            // if we have had an exception, report it
            if (errormessage != null) {
                // Every failure path above sets a message, so past this check result holds a new
                // instance.
                throw new AdaptorException(errormessage);
            }

            // test the profiler by running it on a sample
            try {
                // The self-test runs before caching, so an adaptor that cannot transform is
                // reported and never stored.
                result.runSelfTest();
            } catch (ProfilerException pex) {
                throw new AdaptorException("cannot run test transformation: " +
                        pex.getMessage());
            }
            
            adaptors.put(adaptorName, result);
            return result;
        } else {
            throw new AdaptorException("'"+adaptorName+"' is not supported");
        }
    }

    /**
     * Check if there is a cached XSLProfilerAdaptor with name adaptorName and return it.
     * Otherwise the adaptor is created and cached for later requests.
     * 
     * @param adaptorName
     *            The adaptor name.
     * @return The adaptor with name adaptorName.
     * @throws AdaptorException
     *             An exception occurred.
     */
    public XSLProfilerAdaptor getAdaptor(String adaptorName) throws AdaptorException {
        XSLProfilerAdaptor result = (XSLProfilerAdaptor) adaptors.get(adaptorName);
        if (result == null) {
            result = createAdaptor(adaptorName);
        }
        return result;
    }

    /**
     * Returns a set of names of supported adaptors.
     * 
     * @return Possible adaptor names.
     */
    public Collection getSupportedNames() {
        // Returns the key set of the loaded properties, which holds every configured name whether
        // or not its class can be loaded.
        return properties.keySet();
    }

    /**
     * Creates the adaptor if needed, including its self-test, just to read its name. A failure
     * becomes a warning text instead of an exception.
     */
    public String getAdaptorName(String key) {
        try {
            return getAdaptor(key).getName();
        } catch (AdaptorException e) {
            return "WARNING: " + key + " classes don't seem to be included in classpath";
        }
    }

    /**
     * Run a test on unit functioning.
     * 
     * @param args
     *            The arguments.
     */
    public static void runSelfTest(String args[]) {
        // Exercises lookup with the xalan entry and prints a trace on failure. It then ends the
        // process with status 0 either way.
        ProcessorAdaptorFactory factory = getInstance();

        String testName = "xalan";
        try {
            factory.getAdaptor(testName);
        } catch (AdaptorException e) {
            System.out.println("'"+testName + "' does not seem to be supported!!!\n\n");
            e.printStackTrace();
        }

        System.out.println("Test Finished");
        System.exit(0);
    }

}
