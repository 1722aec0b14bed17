/*
 * Profile item for a run of output characters, holding a copy of them with line-counting helpers
 * and a short quoted preview as its descriptor.
 */
package tallatro.xslprofiler.model;

import tallatro.hirestime.TimeStamp;
import tallatro.util.StringUtils;
import tallatro.xslprofiler.output.XmlWriter;
import tallatro.xslprofiler.output.ReportOptions;
import tallatro.xslprofiler.output.XmlTokens;

import java.io.IOException;

import javax.xml.transform.SourceLocator;

public class TextItem extends ProfileItem {
	private StringBuffer text = null;
	private SourceLocator locator = null;

	public TextItem( TimeStamp timer, String eventId, int kind, char[] chars, int start, int length ) {
		super( timer, eventId, kind );
		// Copies the given slice, so later changes to the caller's array do not affect this item.
		this.text = new StringBuffer( length );
		this.text.append( chars, start, length );
	}
	
	public SourceLocator getSourceLocator() {
		return this.locator;
	}
	
	/**
	 * The locator is null until set here.
	 */
	public void setSourceLocator( SourceLocator locator ) {
		this.locator = locator;
	}
	
	public EventDescriptor getDescriptor() {
		if ( this.descriptor == null ) {
			// Keeps at most the first 10 characters with tabs and newlines shown as escapes: text
			// ab, a tab, then cdefghijk gives the name "ab\tcdefghi..." in double quotes.
			String name = StringUtils.replaceEach( this.text.substring( 0, Math.min( 10, this.text.length() ) ),
												   new String[] { "\t", "\n" },
												   new String[] { "\\t", "\\n" } );
			this.descriptor = new SimpleDescriptor( "\"" + name + "...\"" );
		}
		return this.descriptor;
	}
	
	public StringBuffer getText() {
		return this.text;
	}
	
	public void setText( StringBuffer text ) {
		this.text = text;
	}
	
	/**
	 * Counts newline characters: "a\nb\n" finds index 1, then 3, then -1, returning 2; text
	 * without a newline returns 0.
	 */
	public int countLines() {
		String buf = this.text.toString();
		int nlIdx = this.text.indexOf( "\n" );
		int count = 0;
		if ( nlIdx >= 0 ) {
			do {
				count++;
				nlIdx = buf.indexOf( "\n", nlIdx + 1 );
			} while ( nlIdx > 0 & nlIdx < buf.length() );
		}
		return count;
	}
	
	/**
	 * Length after the last newline, or the whole length if there is none: "ab\ncde" gives 3, and
	 * text ending in a newline gives 0.
	 */
	public int getLastLineLength() {
		String buf = this.text.toString();
		int nlIdx = this.text.lastIndexOf( "\n" );
		int count = 0;
		if ( nlIdx < 0 ) {
			count = buf.length();
		} else {
			count = this.text.substring( nlIdx + 1, buf.length() ).length();
		}
		return count;
	}
	
	/**
	 * Adds the output file from the options to what ProfileItem writes for the locator.
	 */
	protected void writeSourceLocator( ReportOptions options ) throws IOException {
		XmlWriter writer = options.getWriter();
		if ( options.isEnabled( "sourcelocator" ) )
			XmlTokens.writeSourceLocator( writer, getSourceLocator(), options.getOutFile() );
	}
	
	
}
