/*
 * Describes a DOM node for the report, copying its attributes into a map at construction and
 * classifying the node into an ElementKinds code on each getKind call.
 */
package tallatro.xslprofiler.model;


import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

public class NodeDescriptor implements EventDescriptor {
	private org.w3c.dom.Node node = null;
	private Map attributes = null;
	
	/**
	 * Attributes are snapshotted by qualified name; name and kind lookups still read the live
	 * node.
	 */
	public NodeDescriptor( org.w3c.dom.Node node ) {
		this.node = node;
		if ( this.node.hasAttributes() ) {
			this.attributes = new HashMap();
			NamedNodeMap nodeAttr = node.getAttributes();
			for ( int i = 0; i < nodeAttr.getLength(); i++ ) {
				Attr attr = (Attr)nodeAttr.item( i );
				this.attributes.put( attr.getName(), attr.getValue() );
			}
		}
	}
	
	public String getName() {
		return this.node.getLocalName();
	}
	
	public String getPrefix() {
		return this.node.getPrefix();
	}
	
	/**
	 * Returns null both when the node had no attributes and when the named one is absent.
	 */
	public String getAttribute( String name ) {
		if ( this.attributes != null ) {
			return (String)this.attributes.get( name );
		}
		else
			return null;
	}
	
	/**
	 * Returns null rather than an empty set when the node had no attributes.
	 */
	public Set getAttributeNames() {
		if ( this.attributes != null )
			return this.attributes.keySet();
		else
			return null;
	}
	
	public String getFullName() {
		return this.node.getNodeName();
	}

	/**
	 * The test is on the literal prefix "xsl", not the namespace URI, so XSLT elements written
	 * with another prefix come out as ELEMENT_KIND; local names are compared ignoring case, and
	 * any other xsl-prefixed element is XSL_KIND.
	 */
	public int getKind() {
		if ( this.node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE ) {
			if ( "xsl".equals( this.node.getPrefix() ) ) {
				String name = this.node.getLocalName();
				if ( name.equalsIgnoreCase( ElementKinds.TEMPLATE ) )
					return ElementKinds.TEMPLATE_KIND;
				else if ( name.equalsIgnoreCase( ElementKinds.APPLY_TEMPLATES ) )
					return ElementKinds.APPLY_TEMPLATES_KIND;
				else if ( name.equalsIgnoreCase( ElementKinds.CALL_TEMPLATE ) )
					return ElementKinds.CALL_TEMPLATE_KIND;
				else if ( name.equalsIgnoreCase( ElementKinds.APPLY_IMPORTS ) )
					return ElementKinds.APPLY_IMPORTS_KIND;
				else if ( name.equalsIgnoreCase( ElementKinds.FOR_EACH ) )
					return ElementKinds.FOR_EACH_KIND;
				else
					return ElementKinds.XSL_KIND;
			}
			else
				return ElementKinds.ELEMENT_KIND;
		} else if ( this.node.getNodeType() == org.w3c.dom.Node.TEXT_NODE ) {
			return ElementKinds.TEXT_KIND;
		} else {
			// Node types other than element and text are reported on standard error and mapped to
			// UNKNOWN_KIND.
			System.err.println( "???don't know how to handle node type: " + this.node.getNodeType() );
			return ElementKinds.UNKNOWN_KIND;
		}
	}
}
