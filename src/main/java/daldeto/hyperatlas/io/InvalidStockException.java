package daldeto.hyperatlas.io;

/**
 * Thrown when a stock value of a project file is not a number.
 */
public class InvalidStockException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidStockException(String message) {
		super(message);
	}
}
