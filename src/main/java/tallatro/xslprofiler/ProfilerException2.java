/*
 * Checked exception for failed profiling runs that keeps an optional cause, read through
 * getWrappedCause rather than getCause.
 */
package tallatro.xslprofiler;

public class ProfilerException2 extends Exception
{

	private Throwable cause = null;

	public ProfilerException2 ()
	{
		super ();
	}

	public ProfilerException2 (String message)
	{
		super (message);
	}

	public ProfilerException2 (String message, Throwable cause)
	{
		super (message);
		this.cause = cause;
	}

	public Throwable getWrappedCause ()
	{
		return (cause);
	}

}
