/*
 * Base checked exception of the package, offering the four usual Exception constructors, each
 * passing its message and cause straight through; the check exception above extends it.
 */
package ro.jalmenix.mdplus.petrinetexec.exceptions;

public class PetriNetException extends Exception
{

	private static final long serialVersionUID = -5511451759266909815L;

	public PetriNetException() {
		super();
	}

	public PetriNetException(String message, Throwable cause) {
		super(message, cause);
	}

	public PetriNetException(String message) {
		super(message);
	}

	public PetriNetException(Throwable cause) {
		super(cause);
	}
	
	
}
