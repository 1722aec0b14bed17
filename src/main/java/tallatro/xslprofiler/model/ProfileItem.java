/*
 * Tree node for one profiling event, holding its timer, event id, event kind and two time fields.
 * Own and total times are derived by subtracting or adding children's time values, treating text
 * children and call-like descriptors specially. writeXml emits the item's fields and then hands
 * each child to the report options. When the options ask for averages, the start-time field is
 * reported wherever a single run reports the end-time field.
 */
package tallatro.xslprofiler.model;

import tallatro.hirestime.TimeStamp;
import tallatro.util.tree.TreeNode;
import tallatro.xslprofiler.output.XmlWriter;
import tallatro.xslprofiler.output.ReportOptions;
import tallatro.xslprofiler.output.XmlWritable;
import tallatro.xslprofiler.output.XmlTokens;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.SourceLocator;

public class ProfileItem extends TreeNode implements ProfilingEvent, XmlWritable {
	private TimeStamp timer = null;
	private long endTime = -1;
	private long startTime = -1;
	private int kind = ElementKinds.UNKNOWN_KIND;
	private String eventId = null;
	protected EventDescriptor descriptor = null;

	public ProfileItem( TimeStamp timer, String eventId, int kind ) {
		this.timer = timer;
		this.eventId = eventId;
		this.kind = kind;
	}


	public TimeStamp getTimer() {
		return this.timer;
	}

	public String getEventId() {
		return this.eventId;
	}

	/**
	 * Only the five structural kinds get a SimpleDescriptor; for any other kind the field stays
	 * null unless a subclass sets it, and null is returned.
	 */
	public EventDescriptor getDescriptor() {
		if ( this.descriptor == null ) {
			String name = null;
			switch ( getKind() ) {
				case START_KIND :
					name = "START";
					break;
				case BEGIN_TRANSFORMATION_KIND :
					name = "BEGIN_TRANSFORMATION";
					break;
				case TRANSFORMATION_KIND :
					name = "TRANSFORMATION";
					break;
				case BEGIN_RUN_KIND :
					name = "BEGIN_RUN";
					break;
				case RUN_KIND :
					name = "RUN";
					break;
			}
			if ( name != null )
				this.descriptor = new SimpleDescriptor( name );
		}
		return this.descriptor;
	}
	
	public void setEndTime( long time ) {
		this.endTime = time;
	}

	public SourceLocator getSourceLocator() {
		return null;
	}
	
	public long getEndTime() {
		return this.endTime;
	}
	
	public long getStartTime() {
		return this.startTime;
	}
	
	public void setStartTime( long time ) {
		this.startTime = time;
	}
	
	

	public int getKind() {
		return this.kind;
	}

	/**
	 * Text children are not subtracted, so their time counts as this item's own: end time 100 with
	 * an element child at 30 and a text child at 5 gives 70.
	 */
	public long getOwnTime() {
		return getElapsed( true );
	}
	
	/**
	 * Average-mode counterpart of getOwnTime, subtracting non-text children's start-time values
	 * from this item's start-time value.
	 */
	public long getOwnTimeFromStart() {
		return getStartTime() - sumChildTimes( false, true );
	}
	
	/**
	 * The flag is inverted for sumChildTimes: true subtracts only non-text children, false
	 * subtracts every child.
	 */
	public long getElapsed( boolean includeText ) {
		return this.endTime - sumChildTimes( ! includeText, false );
	}

	/**
	 * For call-template, apply-templates and apply-imports the children's time is left out: end
	 * time 100 with children at 30 and 5 gives 65. Otherwise children's totals are added back
	 * recursively, so a leaf element child (30) and a text child (5) give 65 + 30 + 5 = 100.
	 */
	public long getTotalTime() {
		if ( this.getDescriptor().getKind() == ElementKinds.CALL_TEMPLATE_KIND ||
			 this.getDescriptor().getKind() == ElementKinds.APPLY_TEMPLATES_KIND ||
			 this.getDescriptor().getKind() == ElementKinds.APPLY_IMPORTS_KIND ) {
			return this.endTime - sumChildTimes( false, false );
		}
		else {
			long total = getElapsed( false );
			List itemChildren = getChildren(); 
			if ( itemChildren != null && itemChildren.size() > 0 ) {
				Iterator it = itemChildren.iterator();
				while ( it.hasNext() ) {
					ProfileItem child = (ProfileItem)it.next();
					total += child.getTotalTime();
				}
			} 
			return total;
		}
		

	}

	/**
	 * includeText true adds every child, false skips children whose kind equals TEXT_KIND;
	 * useStartTime picks which time field is summed.
	 */
	private long sumChildTimes( boolean includeText, boolean useStartTime ) {
		long total = 0;
		List children = getChildren();
		if ( children != null && children.size() > 0 ) {
			Iterator it = children.iterator();
			while ( it.hasNext() ) {
				ProfileItem child = (ProfileItem)it.next();
				if ( includeText ) {
					if ( useStartTime )
						total += child.getStartTime();
					else
						total += child.getEndTime();
				}
				else if ( child.getKind() != ElementKinds.TEXT_KIND ) {
					if ( useStartTime ) {
						total += child.getStartTime();
					}
					else {
						total += child.getEndTime();
					}
				}
			}
		}
		return total;
	}

	/**
	 * Element order inside item: event id, type tokens, name, full name, run time, part of run,
	 * own time, source locator, then children.
	 */
	public void writeXml( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		writer.startElement( "item" );
		writer.writeAttribute( "event-id", getEventId() );
		XmlTokens.writeTypeTokens( writer, getKind(), getDescriptor().getKind() );
        writer.writeElement( "name", getDescriptor().getName() );
        writer.writeElement( "full-name", getDescriptor().getFullName() );
        writeRunTime( options );
        writePartOfRun( options );
        writeOwnTime( options );
        writeSourceLocator( options );
        writeChildren( options );
        writer.endElement( "item" );
	}
	
	/**
	 * Subclasses override this to write more context, as TextItem does with the output file.
	 */
	protected void writeSourceLocator( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "sourcelocator" ) )
			XmlTokens.writeSourceLocator( writer, getSourceLocator() );
	}
	
	protected void writeChildren( ReportOptions options ) throws IOException {
		if ( getChildren() != null ) {
			Iterator it = getChildren().iterator();
			while ( it.hasNext() ) {
				XmlWritable child = (XmlWritable)it.next();
				options.accept( child );
			}
		}
	}
	
	
	protected void writeOwnTime( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "own-time" ) ) {
			if ( options.isAverage() ) {
				writer.writeElement( "own-time", getOwnTimeFromStart() );
			} else {
				writer.writeElement( "own-time", getOwnTime() );
			}
		}
	}
	
	/**
	 * Example: end time 250 in a run time of 1000 gives formatNumber(25.0) followed by "%".
	 */
	protected void writePartOfRun( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "part-of-run" ) ) {
			if ( options.isAverage() ) {
				writer.writeElement( "part-of-run", options.formatNumber( ((double)getStartTime() * 
														   100.0 ) / ((double)options.getRunTime() ) ) + "%" );
			} else {
				writer.writeElement( "part-of-run", options.formatNumber( ((double)getEndTime() * 
						   100.0 ) / ((double)options.getRunTime() ) ) + "%" );
			}
		}
	}
	
	
	protected void writeRunTime( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "run-time" ) ) {
			if ( options.isAverage() )
				writer.writeElement( "run-time", getStartTime() );
			else
		    	writer.writeElement( "run-time", getEndTime() );
		}
	}
}
