package daldeto.hyperatlas.io;

/**
 * Thrown when a project file names an unknown or invalid zoning.
 */
public class InvalidZoningException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidZoningException(String message) {
		super(message);
	}
}
