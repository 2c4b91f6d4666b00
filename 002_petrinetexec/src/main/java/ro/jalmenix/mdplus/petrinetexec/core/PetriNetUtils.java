package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.TreeSet;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckException;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckExceptionDescriptor;

public class PetriNetUtils {

	private static Logger logger = Logger.getLogger(PetriNetUtils.class);
	
	/**
	 * Checks structure only. Every place needs at least one input and one output arc, and each
	 * transition type has its own arc rules. A place with no callbacks is only a warning. Each
	 * failed rule adds one error, so an isolated place adds 2. The summary is logged first, then
	 * any error throws; warnings alone never throw.
	 */
	public static void checkNetwork(PetriNet net, Boolean printCheckResult) throws PetriNetCheckException {
		Integer errorCount 	 = 0;
		Integer warningCount = 0;
		
		logger.info(net.getStringID() + " | " + "");
		logger.info(net.getStringID() + " | " + "==========================================================================");
		logger.info(net.getStringID() + " | " + "Checking Petri Net '" + net.getStringID() + "'");
		logger.info(net.getStringID() + " | " + "");

		for (Place place: net.getPlacesHashMap().values()) {
			// A place with any one of these four callbacks set gets no warning;
			// placeMarkingChangedCallback is not considered.
			if ((place.activePlaceCallback == null) && 
					(place.inactivePlaceCallback == null) &&
					(place.entryCallback == null) &&
					(place.exitCallback == null)) {
				warningCount++;
				logger.warn(net.getStringID() + " | " + "Place '" + place.getStringID() + "' has no callbacks ...WARNING");
			}
			if (place.arcsList.t2pArcsList.size() != 0) {
				logger.info(net.getStringID() + " | " + "Place '" + place.getStringID() + "' has input transtions  ...OK");
			} else {
				errorCount++;
				logger.warn(net.getStringID() + " | " + "Place '" + place.getStringID() + "' has no input transtions  ...ERROR");
			}
			if (place.arcsList.p2tArcsList.size() != 0) {
				logger.info(net.getStringID() + " | " + "Place '" + place.getStringID() + "' has output transtions  ...OK");
			} else {
				errorCount++;
				logger.warn(net.getStringID() + " | " + "Place '" + place.getStringID() + "' has no output transtions  ...ERROR");
			}
		}
		
		// Transitions of a type other than SOURCE, SINK or NORMAL pass with no checks.
		for (Transition transition: net.getTransitionsHashMap().values()) {
			// A SOURCE transition must have no input arcs and at least one output arc.
			if (transition.type == Transition.TransitionType.SOURCE) {
				if (transition.arcsList.p2tArcsList.size()== 0) {
					logger.info(net.getStringID() + " | " + "Source transition '" + transition.getStringID() + "' has no input places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Source transition '" + transition.getStringID() + "' has input places  ...ERROR");
				}
				if (transition.arcsList.t2pArcsList.size() != 0) {
					logger.info(net.getStringID() + " | " + "Source transition '" + transition.getStringID() + "' has output places  ...OK");
				}else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Source transition '" + transition.getStringID() + "' has no output places  ...ERROR");
				}
			}
			// SINK is the mirror case: input arcs required, output arcs forbidden.
			if (transition.type == Transition.TransitionType.SINK) {
				if (transition.arcsList.p2tArcsList.size() != 0) {
					logger.info(net.getStringID() + " | " + "Sink transition '" + transition.getStringID() + "' has input places  ...OK");
				}else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Sink transition '" + transition.getStringID() + "' has no input places  ...ERROR");
				}
				if (transition.arcsList.t2pArcsList.size() == 0) {
					logger.info(net.getStringID() + " | " + "Sink transition '" + transition.getStringID() + "' has no output places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Sink transition '" + transition.getStringID() + "' has output places  ...ERROR");
				}
			}
			if (transition.type == Transition.TransitionType.NORMAL) {
				if (transition.arcsList.p2tArcsList.size()!= 0) {
					logger.info(net.getStringID() + " | " + "Normal transition '" + transition.getStringID() + "' has input places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Normal transition '" + transition.getStringID() + "' has no input places  ...ERROR");
				}
				if (transition.arcsList.t2pArcsList.size() != 0) {
					logger.info(net.getStringID() + " | " + "Normal transition '" + transition.getStringID() + "' has output places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Normal transition '" + transition.getStringID() + "' has no output places  ...ERROR");
				}
			}
		}
		
		logger.info(net.getStringID() + " | " + "");
		logger.info(net.getStringID() + " | " + "Petri net '" + net.getStringID() + "' checking found " + errorCount + " ERROR(S) and " + warningCount + " WARNING(S).");
		logger.info(net.getStringID() + " | " + "==========================================================================");
		logger.info(net.getStringID() + " | " + "");
		
		// Only the error count goes into the exception; warningCount is only logged.
		if (errorCount != 0) {
			PetriNetCheckExceptionDescriptor exDescriptor = new PetriNetCheckExceptionDescriptor(net, errorCount, null); 
			throw new PetriNetCheckException(exDescriptor);
		}
	}
	
	
	/**
	 * Logs places as a table sorted by string ID. printingStyle selects EMPTY, POPULATED or ALL
	 * rows, and printBrief drops the header and summary. Boolean arguments are unboxed, so a null
	 * one throws NullPointerException when it is read, as does a null printingStyle.
	 */
	public static void printPlaces(PetriNet net, String introText, Boolean printPlaceID, 
									Boolean printPlaceLabel, PetriNet.PlacePrintingStyle printingStyle, 
									Boolean printBrief) {
		
		Integer populatedPlacesCount 	= 0;
		Integer emptyPlacesCount 		= 0;
		Boolean placeHasTokens 			= false;
		
		logger.info(net.getStringID() + " | " + "");
		
		if (introText != null)
			logger.info(net.getStringID() + " | " + introText);
		
		logger.info(net.getStringID() + " | " + "Printing " + printingStyle.toString() + " places in network '" + net.getStringID() + "':");
		String logLine = "";
		
		// Print table header only if this is not a brief print
		if (!printBrief) {
			if (printPlaceID)
				logLine = logLine + String.format("%-32s", "Place name");		// Print place name 

			if (printPlaceLabel)
				logLine = logLine + String.format("%-32s", "Place label");		// Print place label
			
			logLine = logLine + String.format("%-6s", "Tokens");
			logger.info(net.getStringID() + " | " + logLine);
			logger.info(net.getStringID() + " | " + "======================================================================");
		}
		
		// Copying the keys into a TreeSet gives a lexicographic order that does not depend on the
		// HashMap's iteration order.
		TreeSet<String> placesKeys = new TreeSet<String>(net.getPlacesHashMap().keySet());
        for (String key: placesKeys){
        	Place place = net.getPlacesHashMap().get(key);
        	
        	// Find out the current place marking
        	if (place.tokens != 0) {
        		// Any non-zero count, negative included, counts as populated. Counts are kept for
        		// every place whatever the style, so the summary always covers the whole net.
        		placeHasTokens = true;
        		populatedPlacesCount++;
        	} else {
        		placeHasTokens = false;
        		emptyPlacesCount++;
        	}
        	
        	// Reset for each row. The two blocks below exclude each other through placeHasTokens,
        	// so each place yields at most one line.
        	logLine = "";
        	// Print EMPTY places if printing style is ALL or EMPTY and current place has no tokens
        	if (
        			((printingStyle == PetriNet.PlacePrintingStyle.EMPTY) || (printingStyle == PetriNet.PlacePrintingStyle.ALL)) 
        			&& (placeHasTokens==false)
        		) 
        	{	
        		// %-32s pads but never truncates, so a 40-character ID pushes the Tokens column 8
        		// characters right.
        		if (printPlaceID)
        			logLine = logLine + String.format("%-32s", place.getStringID());
        		
        		if (printPlaceLabel)
        			logLine = logLine + String.format("%-32s", place.getLabel());
        		
        		logLine = logLine + String.format("%-6s", place.tokens);
        		logger.info(net.getStringID() + " | " + logLine);
        	}

        	// Print POPULATED places if printing style is ALL or POPULATED and current place has tokens
        	if (
    				((printingStyle == PetriNet.PlacePrintingStyle.POPULATED) || (printingStyle == PetriNet.PlacePrintingStyle.ALL)) 
    				&& (placeHasTokens==true)
        			) 
        	{
        		if (printPlaceID)
        			logLine = logLine + String.format("%-32s", place.getStringID());
        		
        		if (printPlaceLabel)
        			logLine = logLine + String.format("%-32s", place.getLabel());
        		
        		logLine = logLine + String.format("%-6s", place.tokens);
        		logger.info(net.getStringID() + " | " + logLine);
        	}
        }

        if (!printBrief) {
	        logger.info(net.getStringID() + " | " + "======================================================================");
	        logger.info(net.getStringID() + " | " + "Network has " + (emptyPlacesCount + populatedPlacesCount) + " places of which " +
	        							populatedPlacesCount + " POPULATED and " + emptyPlacesCount + " EMPTY.");
	        logger.info(net.getStringID() + " | " + "======================================================================");
	        logger.info(net.getStringID() + " | " + "");
        }
        
        logger.info(net.getStringID() + " | " + "");
	}
	
	
	/**
	 * Same layout as printPlaces for transitions. isEnabled() is called once per transition, so
	 * the counts and the printed column come from the same result.
	 */
	public static void printTransitions(PetriNet net, String introText, Boolean printTransitionID, 
			Boolean printTransitionLabel, PetriNet.TransitionPrintingStyle printingStyle, Boolean printBrief) 
	{
		
		Integer enabledTransitionsCount		= 0;
		Integer disabledTransitionsCount 	= 0;
		Boolean transitionIsEnabled 		= false;
		
		logger.info(net.getStringID() + " | " + "");
		
		if (introText != null)
			logger.info(net.getStringID() + " | " + introText);
		
		logger.info(net.getStringID() + " | " + "Printing " + printingStyle.toString() + " transitions in network '" + net.getStringID() + "':");
		String logLine = "";
		
		// Print table header only of this is not a brief print
		if (!printBrief) {
			if (printTransitionID)
				logLine = logLine + String.format("%-32s", "Transition name");	// Print transition ID
			
	        if (printTransitionLabel)
	        	logLine = logLine + String.format("%-32s", "Transition label");			// Print transition label
			
			logLine = logLine + String.format("%-6s", "Enabled");
			logger.info(net.getStringID() + " | " + logLine);
			logger.info(net.getStringID() + " | " + "=======================================================================");
		}

		// Sorted copy of the keys, for the same stable order as printPlaces.
		TreeSet<String> transitionKeys = new TreeSet<String>(net.getTransitionsHashMap().keySet());
        for (String key: transitionKeys){
        	Transition transition = net.getTransitionsHashMap().get(key);
        	
            // Find out the current transition status
            if (transition.isEnabled() == true) {
            	transitionIsEnabled = true;
            	enabledTransitionsCount++;
            } else {
            	transitionIsEnabled = false;
            	disabledTransitionsCount++;
            }

            logLine = "";
            // Print DISABLED transitions if printing style is ALL or DISABLED and current transition is disabled
        	if (
        			((printingStyle == PetriNet.TransitionPrintingStyle.DISABLED) || (printingStyle == PetriNet.TransitionPrintingStyle.ALL))
        			&& (transitionIsEnabled == false)
        		) 
        	{	
        		if (printTransitionID)
        			logLine = logLine + String.format("%-32s", transition.getStringID());

        		if (printTransitionLabel)
        			logLine = logLine + String.format("%-32s", transition.getLabel());
        		
        		// The Boolean prints as "true" or "false", left-aligned in 6 characters.
        		logLine = logLine + String.format("%-6s", transitionIsEnabled);
        		
        		logger.info(net.getStringID() + " | " + logLine);
        	}

        	// Print ENABLED transitions if printing style is ALL or ENABLED and current transition is enabled
        	if (
        			((printingStyle == PetriNet.TransitionPrintingStyle.ENABLED) || (printingStyle == PetriNet.TransitionPrintingStyle.ALL))
        			&& (transitionIsEnabled == true)
        		) 
        	{
        		if (printTransitionID)
        			logLine = logLine + String.format("%-32s", transition.getStringID());

        		if (printTransitionLabel)
        			logLine = logLine + String.format("%-32s", transition.getLabel());
        		
        		logLine = logLine + String.format("%-6s", transitionIsEnabled);
        		logger.info(net.getStringID() + " | " + logLine);
        	}
        }

        if (!printBrief) {
	        logger.info(net.getStringID() + " | " + "=======================================================================");
	        logger.info(net.getStringID() + " | " + "Network has " + (disabledTransitionsCount + enabledTransitionsCount) + " transitions of which " +
	        							enabledTransitionsCount + " ENABLED and " + disabledTransitionsCount + " DISABLED.");
	        logger.info(net.getStringID() + " | " + "=======================================================================");
	        logger.info(net.getStringID() + " | " + "");
        }
        
        logger.info(net.getStringID() + " | " + "");
	}
	
}
