/*
 * Event that carries nothing but its source object.
 */
package tallatro.xslprofiler.gui;

import java.util.EventObject;

public class ResultsRequest extends EventObject
{

	public ResultsRequest (Object source)
	{
		super (source);
	}

}
