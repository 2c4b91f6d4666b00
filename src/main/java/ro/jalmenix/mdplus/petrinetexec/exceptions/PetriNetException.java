package ro.jalmenix.mdplus.petrinetexec.exceptions;

/**
 * This is a checked exception, so callers must catch it or declare it.
 */
public class PetriNetException extends Exception
{

	private static final long serialVersionUID = -5511451759266909815L;

	public PetriNetException() {
		super();
	}

	public PetriNetException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

	public PetriNetException(String arg0) {
		super(arg0);
	}

	public PetriNetException(Throwable arg0) {
		super(arg0);
	}
	
	
}
