/*
 * Integer codes and string names for the kinds of stylesheet and output nodes the profiler
 * classifies; NodeDescriptor, SelectDescriptor and SimpleDescriptor report these codes through
 * getKind.
 */
package tallatro.xslprofiler.model;

public interface ElementKinds {
	public static int XSL_KIND = 0;
	public static int TEMPLATE_KIND = 1;
	public static int CALL_TEMPLATE_KIND = 2;
	public static int APPLY_TEMPLATES_KIND = 3;
	public static int APPLY_IMPORTS_KIND = 4;
	public static int FOR_EACH_KIND = 5;
	public static int ELEMENT_KIND = 6;
	public static int TEXT_KIND = 7;
	/**
	 * Shares the value 99 with ProfilingEvent.UNKNOWN_KIND, and codes 0 to 7 overlap that
	 * interface's event kinds too.
	 */
	public static int UNKNOWN_KIND = 99;

	/**
	 * The first five names are matched, ignoring case, against local names of xsl-prefixed
	 * elements in NodeDescriptor.getKind.
	 */
	public static String TEMPLATE = "template";
	public static String CALL_TEMPLATE = "call-template";
	public static String APPLY_TEMPLATES = "apply-templates";
	public static String APPLY_IMPORTS = "apply-imports";
	public static String FOR_EACH = "for-each";
	public static String SOME_XSL = "some-xsl";
	public static String TEXT_LITERAL = "text-literal";
	public static String TEXT = "text";
}
