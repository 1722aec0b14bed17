/*
 * Per-template statistics kept as one RunStats per run, all created with the item so every run
 * index below the run count has an entry. Net and own times are summed from the items each run
 * collected, averaged over the run count, and divided by the call count for per-call figures.
 * writeXml emits a template-item element whose time values come from one run or from the average,
 * as the report options select, then writes child entries through the options.
 */
package tallatro.xslprofiler.model;

import tallatro.util.tree.TreeNode;
import tallatro.xslprofiler.output.XmlWriter;
import tallatro.xslprofiler.output.ReportOptions;
import tallatro.xslprofiler.output.XmlWritable;
import tallatro.xslprofiler.output.XmlTokens;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.transform.SourceLocator;

public class TemplateItem extends TreeNode implements XmlWritable {
	protected String eventId = null;
	protected String name = null;
	protected SourceLocator locator = null;
	protected int kind = ElementKinds.UNKNOWN_KIND;
	/**
	 * Indexed by run id from 0 to runCount - 1.
	 */
	protected RunStats[] runs = null;
	protected int runCount = 0;

	public TemplateItem( String eventId, String name, int kind, SourceLocator locator, int runs ) {
		this.eventId = eventId;
		this.name = name;
		this.kind = kind;
		this.locator = locator;
		this.runCount = runs;
		this.runs = new RunStats[runs];
		for ( int i = 0; i < runs; i++ ) {
			this.runs[i] = new RunStats( eventId );
		}
	}

	public String getEventId() {
		return this.eventId;
	}

	public String getName() {
		return this.name;
	}

	public SourceLocator getSourceLocator() {
		return this.locator;
	}

	public RunStats getRun( int runId ) {
		return this.runs[runId];
	}

	public int getKind() {
		return this.kind;
	}

	/**
	 * Taken from run 0 alone, so at least one run is required.
	 */
	public int getCallCount() {
		return this.runs[0].getCount();
	}

	
	
	public long getTotalOwnTime() {
		long totalOwnTime = 0;
		for ( int i = 0; i < this.runs.length; i++ ) {
			totalOwnTime += this.runs[i].getTotalOwnTime();
		}
		return totalOwnTime;
	}
	/**
	 * Run ids at or above the run count throw IllegalStateException; a negative id throws
	 * ArrayIndexOutOfBoundsException from the array access.
	 */
	public long getOwnTime( int run ) {
		if ( run < this.runs.length )
			return this.runs[run].getTotalOwnTime();
		else
			throw new IllegalStateException( "run " + run + " is not valid" );
	}
	/**
	 * Integer division over runs: a total of 950 over 3 runs gives 316.
	 */
	public long getAvgOwnTime() {
		return getTotalOwnTime() / this.runCount ;
	}

	/**
	 * Divides per run, then per call: total 900, 3 runs and 10 calls give 30.
	 */
	public long getAvgOwnTimePerCall() {
		return getTotalOwnTime() / this.runCount / getCallCount();
	}
	public long getTotalNetTime() {
		long totalNetTime = 0;
		for ( int i = 0; i < this.runs.length; i++ ) {
			totalNetTime += this.runs[i].getTotalTime();
		}
		return totalNetTime;
	}
	public long getNetTime( int run ) {
		if ( run < this.runs.length )
			return this.runs[run].getTotalTime();
		else
			throw new IllegalStateException( "run " + run + " is not valid" );
	}
	public long getAvgNetTime() {
		return getTotalNetTime() / this.runCount ;
	}

	public long getAvgNetTimePerCall() {
		return getTotalNetTime() / this.runCount / getCallCount();
	}

	public void writeXml( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		writer.startElement( "template-item" );
		writer.writeAttribute( "event-id", this.eventId );
		// The event kind written is always LEAVE_KIND, with this item's stored kind as the element
		// kind.
		XmlTokens.writeTypeTokens( writer, ProfilingEvent.LEAVE_KIND, this.kind );
        // Order after the name: net time, part of run, own time, calls, per-call average, optional
        // source locator, children.
        writer.writeElement( "name", this.name );
        writeNetTime( options );
        writePartOfRun( options );
        writeOwnTime( options );
        writeCalls( options );
        writeAvgPerCall( options );
        if ( options.isEnabled( "sourcelocator" ) )
        	XmlTokens.writeSourceLocator( writer, getSourceLocator() );

        writeChildren( options );
        writer.endElement( "template-item" );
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
	
	/**
	 * Average mode uses the mean over all runs; otherwise the run chosen by options.getRunId().
	 */
	protected void writeNetTime( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "net-time" ) ) {
			if ( options.isAverage() )
				writer.writeElement( "net-time", getAvgNetTime() );
			else
				writer.writeElement( "net-time", getNetTime( options.getRunId() ) );
		}
	}
	
	protected void writeOwnTime( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "own-time" ) ) {
			if ( options.isAverage() )
				writer.writeElement( "own-time", getAvgOwnTime() );
			else
				writer.writeElement( "own-time", getOwnTime( options.getRunId() ) );
		}
	}
	
	/**
	 * Example: net time 300 in a run time of 1200 gives formatNumber(25.0) followed by "%".
	 */
	protected void writePartOfRun( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "part-of-run" ) ) {
			if ( options.isAverage() ) {
				writer.writeElement( "part-of-run", options.formatNumber( ((double)getAvgNetTime() * 100.0 ) / 
																			((double) options.getRunTime() ) ) + "%" );
			} else {
				double p = ((double)getNetTime( options.getRunId() ) * 100.0 ) / 
									((double) options.getRunTime() );
				writer.writeElement( "part-of-run", options.formatNumber( p ) + "%" );
			}
		}
	}
	
	protected void writeCalls( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "calls" ) ) {
        	writer.writeElement( "calls",  getCallCount() );
		}
	}
	
	/**
	 * In single-run mode divides that run's net time by the call count from run 0; a call count of
	 * zero throws ArithmeticException.
	 */
	protected void writeAvgPerCall( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "avg-per-call" ) ) {
			if ( options.isAverage() )
        		writer.writeElement( "avg-per-call",  getAvgNetTimePerCall() );
			else
				writer.writeElement( "avg-per-call",  getNetTime( options.getRunId() ) / getCallCount() );
		}
	}

}
