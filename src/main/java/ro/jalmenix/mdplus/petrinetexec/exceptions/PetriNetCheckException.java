/*
 * Checked exception for a failed network check; the details travel in a
 * PetriNetCheckExceptionDescriptor, which can be read and replaced later, while the superclass
 * gets no message, so getMessage() returns null.
 */
package ro.jalmenix.mdplus.petrinetexec.exceptions;

public class PetriNetCheckException extends PetriNetException
{
	private static final long serialVersionUID = -716699545512691256L;

	PetriNetCheckExceptionDescriptor exDescriptor;
	
	public PetriNetCheckException(PetriNetCheckExceptionDescriptor exDescriptor)
	{
		this.exDescriptor = exDescriptor;
	}

	public synchronized PetriNetCheckExceptionDescriptor getExDescriptor() {
		return exDescriptor;
	}

	public synchronized void setExDescriptor(
			PetriNetCheckExceptionDescriptor exDescriptor) {
		this.exDescriptor = exDescriptor;
	}

}
