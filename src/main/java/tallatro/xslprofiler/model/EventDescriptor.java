/*
 * Describes a profiled event by short name, full name and element kind code.
 */
package tallatro.xslprofiler.model;

public interface EventDescriptor {
	public String getName();
	public String getFullName();
	public int getKind();
}
