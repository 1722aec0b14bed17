/*
 * Fixed SourceLocator value holding a system id, line and column; the public id is always null.
 */
package tallatro.xslprofiler.model;

import javax.xml.transform.SourceLocator;

public class SourceLocation implements SourceLocator {
	public static String DEFAULT_SYSTEM_ID = "output-xml";
	/**
	 * Both constructors overwrite this default with the system id they are given.
	 */
	private String systemId = DEFAULT_SYSTEM_ID;
	private int lineNumber = -1;
	private int columnNumber = -1;
	
	/**
	 * Column defaults to 0 here, not the field's initial -1.
	 */
	public SourceLocation( String systemId, int lineNumber ) {
		this( systemId, lineNumber, 0 );
	}
	
	public SourceLocation( String systemId, int lineNumber, int columnNumber ) {
		this.systemId = systemId;
		this.lineNumber = lineNumber;
		this.columnNumber = columnNumber;
	}

	public int getColumnNumber() {
		return this.columnNumber;
	}

	public int getLineNumber() {
		return this.lineNumber;
	}

	public String getSystemId() {
		return this.systemId;
	}

    public String getPublicId(){
        return null;
    }

	
}
