/*
 * Profile tree entry for an event tied to a DOM node and its stylesheet location, whose descriptor
 * is a NodeDescriptor built on first request and then cached in the inherited field.
 */
package tallatro.xslprofiler.model;

import tallatro.hirestime.TimeStamp;

import javax.xml.transform.SourceLocator;

import org.w3c.dom.Node;

public class NodeItem extends ProfileItem {
	protected Node node = null;
	protected SourceLocator locator = null;
	
	public NodeItem( TimeStamp timer, String eventId, int kind, Node node, SourceLocator locator ) {
		super( timer, eventId, kind );
		this.node = node;
		this.locator = locator;
	}
	
	public SourceLocator getSourceLocator() {
		return this.locator;
	}
	
	public Node getNode() {
		return this.node;
	}
	
	public EventDescriptor getDescriptor() {
		if ( this.descriptor == null ) {
			this.descriptor = new NodeDescriptor( this.node );
		}
		return this.descriptor;
	}
}
