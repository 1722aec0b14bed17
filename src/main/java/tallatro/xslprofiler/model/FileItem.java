/*
 * Aggregates a stylesheet file's template statistics for the report: it has no own time, its net
 * time is the sum of its TemplateItem children's net times, and it writes an xsl-file element
 * around them.
 */
package tallatro.xslprofiler.model;

import tallatro.xslprofiler.output.XmlWriter;
import tallatro.xslprofiler.output.ReportOptions;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.SourceLocator;

public class FileItem extends TemplateItem {

	public FileItem( String eventId, String name, int kind, SourceLocator locator, int runs ) {
		super( eventId, name, kind, locator, runs );
	}

	/**
	 * Own time is zero here, so all of the file's time appears under its templates.
	 */
	public long getTotalOwnTime() {
		return 0L;
	}
	
	public long getOwnTime( int run ) {
		return 0L;
	}
	
	/**
	 * Sums the children's net times across all runs; every child must be a TemplateItem or the
	 * cast fails.
	 */
	public long getTotalNetTime() {
		long total = 0;
		List items = getChildren();
		Iterator it = items.iterator();
		while ( it.hasNext() ) {
			TemplateItem item = (TemplateItem)it.next();
			total += item.getTotalNetTime();
		}
		return total;
	}
	public long getNetTime( int run ) {
		long total = 0;
		List items = getChildren();
		Iterator it = items.iterator();
		while ( it.hasNext() ) {
			TemplateItem item = (TemplateItem)it.next();
			total += item.getNetTime( run );
		}
		return total;
	}

	/**
	 * Unlike a template item, writes a path attribute and no type tokens, calls, per-call average
	 * or source locator.
	 */
	public void writeXml( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		writer.startElement( "xsl-file" );
		writer.writeAttribute( "path", this.name );
        writeNetTime( options );
        writePartOfRun( options );
        writeOwnTime( options );
        writeChildren( options );
        writer.endElement( "xsl-file" );
	}
	

}
