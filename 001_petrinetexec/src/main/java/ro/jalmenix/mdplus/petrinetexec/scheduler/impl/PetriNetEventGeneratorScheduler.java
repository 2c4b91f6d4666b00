package ro.jalmenix.mdplus.petrinetexec.scheduler.impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.core.PetriNetEvent;
import ro.jalmenix.mdplus.petrinetexec.scheduler.EventGeneratorScheduler;
import ro.jalmenix.mdplus.petrinetexec.scheduler.EventScheduleEntry;

public class PetriNetEventGeneratorScheduler extends EventGeneratorScheduler<PetriNetEvent>
{
	private Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	public void generateEvent(EventScheduleEntry<PetriNetEvent> eventEntry)
	{			
		// Sets the changed flag first so the following notifyObservers call is not skipped.
		setChanged();
		// Observers receive the nested eventSpecificData payload, not the schedule entry.
		notifyObservers(eventEntry.getEventSpecificData().eventSpecificData);
	}

}
