/*
 * Checked exception thrown by an adaptor's report step; run rewraps it as ProfilerException.
 */
package tallatro.xslprofiler;

public class ProfileWriteException extends Exception
{

	public ProfileWriteException ()
	{
		super ();
	}

	public ProfileWriteException (String message)
	{
		super (message);
	}

}
