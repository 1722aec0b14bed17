/*
 * Checked exception raised when a processor adaptor cannot be found, created or tested.
 */
package tallatro.xslprofiler;

/**
 * Exception attached to an adaptor.
 */
public class AdaptorException extends Exception {

	public AdaptorException() {
		super();
	}

	/**
	 * @param message
	 *            The detail message.
	 */
	public AdaptorException(String message) {
		super(message);
	}

}
