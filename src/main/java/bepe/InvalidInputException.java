package bepe;

/**
 * Exception for handling user input of sequents or expressions. This should be
 * caught by anything that takes user input of sequents or expressions to
 * prompt the user to enter valid input.
 */
@SuppressWarnings("serial")
public class InvalidInputException extends Exception {

	/**
	 * Leaves getMessage() null. Callers prompting the user should not rely on a message.
	 */
	public InvalidInputException() {
	}

	public InvalidInputException(String msg) {
		super(msg);
	}
}
