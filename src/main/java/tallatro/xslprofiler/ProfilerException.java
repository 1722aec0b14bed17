/*
 * Checked exception for profiler failures, carrying no message, a detail message, or a detail
 * message and an optional cause, read through getWrappedCause rather than getCause.
 */
package tallatro.xslprofiler;

/**
 * A profiler exception.
 *
 */
public class ProfilerException extends Exception {

	private Throwable cause = null;

	public ProfilerException() {
		super();
	}

	/**
	 * @param message
	 *            The detail message.
	 */
	public ProfilerException(String message) {
		super(message);
	}
	
	public ProfilerException(String message, Throwable cause) {
		super(message);
		this.cause = cause;
	}

	public Throwable getWrappedCause() {
		return (cause);
	}

}
