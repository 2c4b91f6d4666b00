/*
 * Holds the outcome of a network check: the network that reported it, an issue count and a list of
 * error texts, stored as given and exposed through synchronized getters and setters.
 */
package ro.jalmenix.mdplus.petrinetexec.exceptions;

import java.util.ArrayList;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNet;

public class PetriNetCheckExceptionDescriptor
{
	private Integer issuesCount;
	private ArrayList<String> errorsList;
	private PetriNet throwingNetwork;
	
	/**
	 * The count is stored separately and nothing ties it to errorsList.size(); the list reference
	 * itself is kept, so later changes made by the caller show through getErrorsList().
	 */
	public PetriNetCheckExceptionDescriptor(PetriNet throwingNetwork, Integer issuesCount, ArrayList<String> errorsList )
	{
		this.throwingNetwork = throwingNetwork;
		this.issuesCount = issuesCount;
		this.errorsList = errorsList;
	}

	public synchronized Integer getIssuesCount() {
		return issuesCount;
	}
	public synchronized void setIssuesCount(Integer issuesCount) {
		this.issuesCount = issuesCount;
	}
	public synchronized ArrayList<String> getErrorsList() {
		return errorsList;
	}
	public synchronized void setErrorsList(ArrayList<String> errorsList) {
		this.errorsList = errorsList;
	}
	public synchronized PetriNet getThrowingNetwork() {
		return throwingNetwork;
	}
	public synchronized void setThrowingNetwork(PetriNet throwingNetwork) {
		this.throwingNetwork = throwingNetwork;
	}
	
}
