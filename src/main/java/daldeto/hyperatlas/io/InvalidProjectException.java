package daldeto.hyperatlas.io;

/**
 * Thrown when a project file names an unknown or invalid project.
 */
public class InvalidProjectException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidProjectException(String message) {
		super(message);
	}
}
