/*
 * Descriptor holding one name, returned as both short and full name, whose element kind is always
 * UNKNOWN_KIND.
 */
package tallatro.xslprofiler.model;

public class SimpleDescriptor implements EventDescriptor {
	private String name = null;
	
	public SimpleDescriptor( String name ) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getFullName() {
		return this.name;
	}

	public int getKind() {
		return ElementKinds.UNKNOWN_KIND;
	}
}
