package ro.jalmenix.mdplus.petrinetexec.core;

import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckException;
import ro.jalmenix.mdplus.petrinetexec.exceptions.PetriNetCheckExceptionDescriptor;

/**
 * Auxiliary class containing some static structural checking methods
 * 
 *
 */
public class PetriNetUtils {
	private static Logger logger = LoggerFactory.getLogger(PetriNetUtils.class);


	
	/**
	 * Method used to check a PetriNet structuraly by providing human readable information.
	 * Places without callbacks, places without input or output transitions and
	 * transitions with missing or unexpected arcs are detected
	 * 
	 * @param net PetriNet to be checked
	 * @param printCheckResult not used; check results are always printed to the log console
	 * @throws PetriNetCheckException is thrown if there is at least one error found
	 */
	public static void checkNetwork(PetriNet net, Boolean printCheckResult) throws PetriNetCheckException {
		
		// counters used to count the errors and warnings found
		Integer errorCount = 0;
		Integer warningCount = 0;
		PetriNetCheckExceptionDescriptor exDescriptor;
		
		// Every line starts with the net ID and " | " so output from several nets in one log can
		// be told apart.
		logger.info(net.getStringID() + " | ");
		logger.info(net.getStringID() + " | ================================================"
				+ "==========================");
		logger.info(net.getStringID() + " | Checking Petri Net '" + net.getStringID() + "'");
		logger.info(net.getStringID() + " | ");
		
		// A place with none of its four callbacks set is only a warning. A place lacking input or
		// output transitions is an error, and one lacking both counts as two errors.
		for (Place place : net.getPlacesHashMap().values()) {
			// Look for places without callbacks
			if (place.activePlaceCallback == null & place.inactivePlaceCallback == null
					& place.entryCallback == null & place.exitCallback == null) {
				warningCount++;
				logger.warn(net.getStringID() + " | " + "Place '" + place.getStringID()+"' has no callbacks ...WARNING");
			}
			
			// Look for places without entry arcs
			if (place.arcsList.t2pArcsList.size() != 0) {
				logger.info(net.getStringID() + " | " + "Place '" + place.getStringID()+"' has input transtions  ...OK");
			} else {
				errorCount++;
				logger.warn(net.getStringID() + " | " + "Place '" + place.getStringID()+"' has no input transtions  ...ERROR");
			}
			
			// Look for places without exit arcs
			if (place.arcsList.p2tArcsList.size() != 0) {
				logger.info(net.getStringID() + " | " + "Place '" + place.getStringID()+"' has output transtions  ...OK");
			} else {
				errorCount++;
				logger.warn(net.getStringID() + " | " + "Place '" + place.getStringID() + "' has no output transtions  ...ERROR");
			}
		}
		
		// Rules per type: SOURCE needs no input places and some output places, SINK needs some
		// input places and no output places, NORMAL needs both. Each broken rule adds one error. A
		// transition of any other type is not checked.
		for (Transition transition : net.getTransitionsHashMap().values()) {
			// Look for source transitions that have entry arcs or lack exit arcs
			if (transition.type == Transition.TransitionType.SOURCE) {
				if (transition.arcsList.p2tArcsList.size() == 0) {
					logger.info(net.getStringID() + " | " + "Source transition '" + transition.getStringID()+"' has no input places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Source transition '" + transition.getStringID()+"' has input places  ...ERROR");
				}
				if (transition.arcsList.t2pArcsList.size() != 0) {
					logger.info(net.getStringID() + " | " + "Source transition '" + transition.getStringID()+"' has output places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Source transition '" + transition.getStringID()+"' has no output places  ...ERROR");
				}

			}
			
			// Look for sink transitions that lack entry arcs or have exit arcs
			if (transition.type == Transition.TransitionType.SINK) {
				if (transition.arcsList.p2tArcsList.size() != 0) {
					logger.info(net.getStringID() + " | " + "Sink transition '" + transition.getStringID()+"' has input places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Sink transition '" + transition.getStringID()+"' has no input places  ...ERROR");
				}
				if (transition.arcsList.t2pArcsList.size() == 0) {
					logger.info(net.getStringID() + " | " + "Sink transition '" + transition.getStringID()+"' has no output places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Sink transition '" + transition.getStringID()+"' has output places  ...ERROR");
				}

			}
			
			// Look for normal transitions with missing arcs
			if (transition.type == Transition.TransitionType.NORMAL) {
				if (transition.arcsList.p2tArcsList.size() != 0) {
					logger.info(net.getStringID() + " | " + "Normal transition '" + transition.getStringID()+"' has input places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Normal transition '" + transition.getStringID()+"' has no input places  ...ERROR");
				}
				if (transition.arcsList.t2pArcsList.size() != 0) {
					logger.info(net.getStringID() + " | " + "Normal transition '" + transition.getStringID()+"' has output places  ...OK");
				} else {
					errorCount++;
					logger.warn(net.getStringID() + " | " + "Normal transition '" + transition.getStringID()+"' has no output places  ...ERROR");
				}
			}
		}
		
		// Print the check summary
		logger.info(net.getStringID() + " | ");
		logger.info(net.getStringID() + " | Petri net '" + net.getStringID() + "' checking found " + errorCount + " ERROR(S) and " + warningCount + " WARNING(S).");
		logger.info(net.getStringID() + " | ================================================"
				+ "==========================");
		logger.info(net.getStringID() + " | ");
		
		// If there are any errors throw an exception...
		if(errorCount!=0){
			// The descriptor receives the net and the error count; the warning count is not passed
			// on.
			exDescriptor = new PetriNetCheckExceptionDescriptor(net,errorCount,null);
			throw new PetriNetCheckException (exDescriptor);
		}
		
	}

		
	/**
	 * Method used to print the layout of a Petri netwrok. Printing can be limited based on place
	 * information to be printed as well as printing style (EMPTY, POPULATED, ALL).
	 * Printing information is limited to the name and number of tokents held by the places 
	 * 
	 * @param net is the Petri Net
	 * @param introText is an introduction text printed to the output before the places list is printed
	 * @param printPlaceID indicates if place ID should be printed or not
	 * @param printPlaceLabel indicates if place label should be printed or not
	 * @param printingStyle indicates the style (ALL,EMPTY,POPULATED) in which the places list should be printed
	 * @param printBrief indicates if header and footer text are printed or not
	 */
	public static void printPlaces(PetriNet net, String introText, Boolean printPlaceID,Boolean printPlaceLabel, PetriNet.PlacePrintingStyle printingStyle, Boolean printBrief) {
		Integer populatedPlacesCount = 0;
		Integer emptyPlacesCount = 0;
		Boolean placeHasTokens = false;

		logger.info(net.getStringID() + " | ");

		if (introText != null) {
			logger.info(net.getStringID() + " | " + introText);
		}

		// printingStyle must be non-null, since toString is called on it before any place is read.
		logger.info(net.getStringID() + " | " + "Printing " + printingStyle.toString() + " places in network '"
				+ net.getStringID() + "':");

		String logLine = "";

		// Print header if required
		if (printBrief == false) {
			// Header and rows share widths of 32 characters for ID and label and 6 for the count,
			// so columns line up. %-s pads but never truncates, so a longer value shifts the
			// columns after it.
			if (printPlaceID)
				logLine += String.format("%-32s", "Place name");
			if (printPlaceLabel)
				logLine += String.format("%-32s", "Place label");
			logLine += String.format("%-6s", "Tokens");
			logger.info(net.getStringID() + " | " + logLine);
			logger.info(net.getStringID() + " | ======================"
					+ "================================================");
		}

		// Print places
		TreeSet<String> placesKeys = new TreeSet<String>(net.getPlacesHashMap().keySet());
		for (String key : placesKeys) {
			Place place = net.getPlacesHashMap().get(key);

			// Counting covers every place whatever the style, so the footer totals include rows
			// that were filtered out. For example, EMPTY with 3 empty and 2 populated places
			// prints 3 rows but reports 5 places.
			if (place.tokens != 0) {
				placeHasTokens = true;
				populatedPlacesCount++;
			} else {
				placeHasTokens = false;
				emptyPlacesCount++;
			}

			logLine = "";

			// placeHasTokens lets at most one of the two blocks run per place; ALL lets either one
			// through.
			if ((printingStyle == PetriNet.PlacePrintingStyle.EMPTY || printingStyle == PetriNet.PlacePrintingStyle.ALL)
					&& placeHasTokens == false) {
				if (printPlaceID)
					logLine += String.format("%-32s", place.getStringID());
				if (printPlaceLabel)
					logLine += String.format("%-32s", place.getLabel());
				logLine += String.format("%-6s", place.tokens);
				logger.info(net.getStringID() + " | " + logLine);
			}

			if ((printingStyle == PetriNet.PlacePrintingStyle.POPULATED || printingStyle == PetriNet.PlacePrintingStyle.ALL)
					&& placeHasTokens == true) {
				if (printPlaceID)
					logLine += String.format("%-32s", place.getStringID());
				if (printPlaceLabel)
					logLine += String.format("%-32s", place.getLabel());
				logLine += String.format("%-6s", place.tokens);
				logger.info(net.getStringID() + " | " + logLine);
			}

		}

		if (printBrief == false) {
			logger.info(net.getStringID() + " | ======================"
					+ "================================================");
			logger.info(net.getStringID() + " | Network has " + (emptyPlacesCount + populatedPlacesCount)
					+ " places of which " + populatedPlacesCount + " POPULATED and " + emptyPlacesCount + " EMPTY.");
			logger.info(net.getStringID() + " | ======================"
					+ "================================================");
			logger.info(net.getStringID() + " | ");
		}

		logger.info(net.getStringID() + " | ");

	}

	
	
	/**
	 * Method used to print the layout of a Petri netwrok. Printing can be limited based on transition
	 * information to be printed as well as printing style (ENABLED, DISABLED, ALL).
	 * Printing information is limited to the name and enabled state of the transitions
	 * 
	 * @param net is the Petri Net
	 * @param introText is an introduction text printed to the output before the transitions list is printed
	 * @param printTransitionID indicates if transitions ID should be printed or not
	 * @param printTransitionLabel indicates if transitions label should be printed or not
	 * @param printingStyle indicates the style (ENABLED,DISABLED,ALL) in which the transitions list should be printed
	 * @param printBrief indicates if header and footer text are printed or not
	 */
	public static void printTransitions(PetriNet net, String introText, Boolean printTransitionID,
			Boolean printTransitionLabel, PetriNet.TransitionPrintingStyle printingStyle, Boolean printBrief) {
		Integer enabledTransitionsCount = 0;
		Integer disabledTransitionsCount = 0;
		Boolean transitionIsEnabled = false;

		logger.info(net.getStringID() + " | ");

		if (introText != null) {
			logger.info(net.getStringID() + " | " + introText);
		}

		logger.info(net.getStringID() + " | " + "Printing " + printingStyle.toString()
				+ " transitions in network '" + net.getStringID() + "':");

		String logLine = "";

		// Print header if required
		if (printBrief == false) {
			if (printTransitionID)
				logLine += String.format("%-32s", "Transition name");
			if (printTransitionLabel)
				logLine += String.format("%-32s", "Transition label");
			logLine += String.format("%-6s", "Enabled");
			logger.info(net.getStringID() + " | " + logLine);
			logger.info(net.getStringID() + " | "
					+ "=======================================================================");
		}

		// Print transitions
		TreeSet<String> transitionKeys = new TreeSet<String>(net.getTransitionsHashMap().keySet());
		for (String key : transitionKeys) {
			Transition transition = net.getTransitionsHashMap().get(key);

			// As with places, counting covers every transition regardless of style, so footer
			// totals can exceed the rows printed.
			if (transition.isEnabled() == true) {
				transitionIsEnabled = true;
				enabledTransitionsCount++;
			} else {
				transitionIsEnabled = false;
				disabledTransitionsCount++;
			}

			logLine = "";

			if ((printingStyle == PetriNet.TransitionPrintingStyle.DISABLED || printingStyle == PetriNet.TransitionPrintingStyle.ALL)
					&& transitionIsEnabled == false) {
				if (printTransitionID)
					logLine += String.format("%-32s", transition.getStringID());
				if (printTransitionLabel)
					logLine += String.format("%-32s", transition.getLabel());
				// The Enabled column shows the Boolean as "true" or "false", left-aligned in 6
				// characters.
				logLine += String.format("%-6s", transitionIsEnabled);
				logger.info(net.getStringID() + " | " + logLine);
			}

			if ((printingStyle == PetriNet.TransitionPrintingStyle.ENABLED || printingStyle == PetriNet.TransitionPrintingStyle.ALL)
					&& transitionIsEnabled == true) {
				if (printTransitionID)
					logLine += String.format("%-32s", transition.getStringID());
				if (printTransitionLabel)
					logLine += String.format("%-32s", transition.getLabel());
				logLine += String.format("%-6s", transitionIsEnabled);
				logger.info(net.getStringID() + " | " + logLine);
			}

		}

		if (printBrief == false) {
			logger.info(net.getStringID() + " | "
					+ "=======================================================================");
			logger.info(net.getStringID() + " | " + "Network has "
					+ (disabledTransitionsCount + enabledTransitionsCount) + " transitions of which "
					+ enabledTransitionsCount + " ENABLED and " + disabledTransitionsCount + " DISABLED.");
			logger.info(net.getStringID() + " | "
					+ "=======================================================================");
			logger.info(net.getStringID() + " | ");
		}

		logger.info(net.getStringID() + " | ");

	}
	
	
}
