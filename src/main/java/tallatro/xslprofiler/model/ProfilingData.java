/*
 * Holds the flat list of recorded profile items and the registry of template statistics built from
 * them.
 */
package tallatro.xslprofiler.model;

import tallatro.xslprofiler.ProfilerException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ProfilingData {
	private TemplateRegistry templates = null;
	private LinkedList items = null;

	public ProfilingData() {
		this.templates = new TemplateRegistry();
		this.items = new LinkedList();
	}
	
	/**
	 * Returns the internal list itself, so callers add to and read from the same instance.
	 */
	public List getItems() {
		return this.items;
	}

	public TemplateRegistry getTemplates() {
		return this.templates;
	}

	/**
	 * Validates the expected layout before returning: the first list item must be a START_KIND
	 * item whose first child is of TRANSFORMATION_KIND; an empty list, another first kind, no
	 * children or a different first child each throw ProfilerException.
	 */
	public ProfileItem getEndProcessing()
      throws ProfilerException {
	    Iterator iterator = items.iterator();
	    if( !iterator.hasNext() )
	      throw new ProfilerException("Profiling list is empty!");
	    ProfileItem startItem = (ProfileItem)iterator.next();
	    if( startItem.getKind() != ProfilingEvent.START_KIND )
	      throw new ProfilerException("Profilinglist has no START_EVENT at position 0!");
	    if( startItem.getChildCount() < 1 )
	      throw new ProfilerException("Profilinglist has no childs at START_EVENT!");
	    if( ((ProfileItem)startItem.getChildAt(0)).getKind() != ProfilingEvent.TRANSFORMATION_KIND )
	      throw new ProfilerException("Profilinglist has no END_PROCESSING at child 0 of START_EVENT!");
	    else
	      return (ProfileItem)startItem.getChildAt(0);
	  }

}
