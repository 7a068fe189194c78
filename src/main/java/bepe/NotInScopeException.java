/*
 * Checked exception that carries an optional message and nothing else.
 */
package bepe;

@SuppressWarnings("serial")
public class NotInScopeException extends Exception {

	public NotInScopeException() {
	}

	public NotInScopeException(String msg) {
		super(msg);
	}
}
