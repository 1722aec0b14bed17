/*
 * Profile item for a select event with its own source location; the event kind goes to
 * ProfileItem, while domKind and pattern feed a SelectDescriptor built once on first request and
 * cached.
 */
package tallatro.xslprofiler.model;

import tallatro.hirestime.TimeStamp;

import javax.xml.transform.SourceLocator;

public class SelectItem extends ProfileItem {
	protected SourceLocator locator = null;
	protected int domKind = ElementKinds.APPLY_TEMPLATES_KIND;
	protected String pattern = null;
	
	public SelectItem( TimeStamp timer, String eventId, int kind, SourceLocator locator,
					   int domKind, String pattern ) {
		super( timer, eventId, kind );
		this.locator = locator;
		this.domKind = domKind;
		this.pattern = pattern;
	}
	
	public SourceLocator getSourceLocator() {
		return this.locator;
	}
	
	public EventDescriptor getDescriptor() {
		if ( this.descriptor == null ) {
			this.descriptor = new SelectDescriptor( this.pattern, this.domKind );
		}
		return this.descriptor;
	}

}
