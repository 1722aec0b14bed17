/*
 * Supplies the product name and version as fixed strings. getVersionString joins name, " V",
 * major, "." and minor, which with the values below gives the name followed by " V1.2".
 * printVersion ignores its arguments and prints that string to standard output.
 */
package tallatro.xslprofiler;

/**
 * Information about the product, its version, etc.
 *
 */
public class AppInfo {
	private static final String majorVersion = "1";
	private static final String minorVersion = "2";

	/**
	 * Return the name of the product as String.
	 * @return Product name.
	 */
	public static String getProductName() {
		return "catchXSL!"; 
	}	
	
	/**
	 * Return a product dependent version string.
	 * 
	 * @return Product version and name.
	 */
	public static String getVersionString() {
		return getProductName() + " V" + getMajorVersion() + "." + getMinorVersion();
	}
	
	/**
	 * Get the major version of the product.
	 * @return Major version String.
	 */
	public static String getMajorVersion() {
		return majorVersion;
	}

	/**
	 * Get the minor version of the product.
	 * @return Minor version String.
	 */
	public static String getMinorVersion() {
		return minorVersion;
	}
	
	/**
	 * Print product version and name on screen.
	 * @param args Is ignored on call.
	 */
	public static void printVersion(String[] args) {
		System.out.println(getVersionString());
		return;
	}
}
