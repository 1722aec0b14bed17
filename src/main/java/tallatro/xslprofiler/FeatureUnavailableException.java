/*
 * Unchecked exception for an unavailable feature, so callers need not declare or catch it.
 */
package tallatro.xslprofiler;

/**
 * A feature is unavailable.
 *
 */
public class FeatureUnavailableException extends RuntimeException {

	public FeatureUnavailableException() {
		super();
	}

	/**
	 * @param message
	 *            The detail message.
	 */
	public FeatureUnavailableException(String message) {
		super(message);
	}
}
