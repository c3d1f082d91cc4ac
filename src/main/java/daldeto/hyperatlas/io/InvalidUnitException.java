package daldeto.hyperatlas.io;

/**
 * Thrown when a project file names an unknown or invalid unit.
 */
public class InvalidUnitException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidUnitException(String message) {
		super(message);
	}
}
