/*
 * Checked exception for profiler failures, carrying either no message or a detail message.
 */
package tallatro.xslprofiler;

/**
 * A profiler exception.
 *
 */
public class ProfilerException extends Exception {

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
	
	

}
