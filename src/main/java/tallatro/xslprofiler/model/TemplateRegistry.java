/*
 * Indexes TemplateItem objects by name and by event id so they can be looked up from either key.
 */
package tallatro.xslprofiler.model;

import java.util.HashMap;
import java.util.Set;

public class TemplateRegistry {
	private HashMap templatesByName = null;
	private HashMap templatesByEventId = null;

	public TemplateRegistry() {
		this.templatesByName = new HashMap();
		this.templatesByEventId = new HashMap();
	}
	
	/**
	 * A second template under the same name or event id replaces the earlier entry in that map.
	 */
	public void addTemplate( String name, TemplateItem item ) {
		this.templatesByName.put( name, item );
		indexByEventId( item );
	}
	
	public TemplateItem getTemplate( String name ) {
		return (TemplateItem)this.templatesByName.get( name );
	}

	/**
	 * Returns the map's live key view, not a copy.
	 */
	public Set getTemplateNames() {
		return this.templatesByName.keySet();
	}
	
	/**
	 * Also callable on its own to add an event-id lookup without a name.
	 */
	public void indexByEventId( TemplateItem template ) {
		this.templatesByEventId.put( template.getEventId(), template );
	}

	public TemplateItem getTemplateByEventId( String eventId ) {
		return (TemplateItem)this.templatesByEventId.get( eventId );
	}

}
