package bepe;

/**
 * An exception to handle improperly selected input in BE and PE. This should be
 * thrown by anything that checks selection, and should be caught by the method
 * that performs the change, or updates the image.
 */
@SuppressWarnings("serial")
public class InvalidSelectionException extends Exception {

	/**
	 * Image to show with the error. It is null unless the two-string constructor was used.
	 */
	String imageFile;

	public InvalidSelectionException() {
	}

	public InvalidSelectionException(String msg) {
		super(msg);
	}

	public InvalidSelectionException(String msg, String imageName) {
		super(msg);
		imageFile = imageName;
	}
}
