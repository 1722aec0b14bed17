/*
 * Descriptor for a select event, named "select", whose full name states the enclosing instruction
 * and the pattern.
 */
package tallatro.xslprofiler.model;

public class SelectDescriptor extends SimpleDescriptor {
	private int kind = ElementKinds.APPLY_TEMPLATES_KIND;
	private String pattern = null;

	public SelectDescriptor( String select, int kind ) {
		super( "select" );
		this.kind = kind;
		this.pattern = select;
	}

	public String getFullName() {
		String parentName = null;
	    // Only FOR_EACH_KIND yields for-each, giving e.g. "select event inside for-each with
	    // pattern 'item'"; every other kind is described as apply-templates.
	    if ( this.kind == ElementKinds.FOR_EACH_KIND )
	    	parentName = "for-each";
	    else
	    	parentName = "apply-templates";
		return "select event inside " + parentName + " with pattern '" + this.pattern + "'";
	}
	
	public int getKind() {
		return this.kind;
	}
	
}
