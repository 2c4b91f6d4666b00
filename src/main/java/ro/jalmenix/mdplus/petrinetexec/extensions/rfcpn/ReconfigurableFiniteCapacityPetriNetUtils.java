/*
 * Logs the rewriting rules of a reconfigurable finite-capacity Petri net as aligned text tables,
 * first the structure rules and then the capacity rules. For each kind, the rule map's keys are
 * copied into a TreeSet so rules come out in sorted ID order. Every rule is counted as enabled or
 * disabled, and only rules that match the requested printing style are printed. The brief flag
 * removes the column headers, separator lines and per-kind totals but keeps the rule IDs and their
 * rows. Every line is prefixed with the net's ID.
 */
package ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn;

import java.util.TreeSet;

import org.apache.log4j.Logger;

import ro.jalmenix.mdplus.petrinetexec.core.P2TArc;
import ro.jalmenix.mdplus.petrinetexec.core.PetriNetUtils;
import ro.jalmenix.mdplus.petrinetexec.core.Place;
import ro.jalmenix.mdplus.petrinetexec.core.T2PArc;
import ro.jalmenix.mdplus.petrinetexec.extensions.rfcpn.ReconfigurableFiniteCapacityPetriNet.RewritingRulePrintingStyle;

public class ReconfigurableFiniteCapacityPetriNetUtils extends PetriNetUtils
{

	private static Logger logger = Logger.getLogger(PetriNetUtils.class);
	
	/**
	 * introText may be null, in which case no intro line is logged. printingStyle must be non-null
	 * because its toString is used in the heading and it is compared against ALL, ENABLED and
	 * DISABLED.
	 */
	public static void printRules(ReconfigurableFiniteCapacityPetriNet net, 
			  					  String introText,
			  					  RewritingRulePrintingStyle printingStyle,
			  					  Boolean printBrief)
	{
		// The counters cover all rules whatever the printing style, so the totals describe the
		// whole net. E.g. three structure rules, two enabled, printed with DISABLED: one rule is
		// shown but the summary reads 3, with 2 ENABLED and 1 DISABLED.
		Integer enabledStructureReconfigurationRulesCount = 0;
		Integer disabledStructureReconfigurationRulesCount = 0;
		Integer enabledCapacityReconfigurationRulesCount = 0;
		Integer disabledCapacityReconfigurationRulesCount = 0;
		logger.info(net.getStringID() + " | " + "");
		if(introText!=null) logger.info(net.getStringID() + " | " + introText);
		logger.info(net.getStringID() + " | " + "Printing " + printingStyle.toString() + " rules in network '" + net.getStringID() + "':" );
		logger.info(net.getStringID() + " | " + "Structure rewriting rules:" );
		// logLine is shared by headers and rows and is reset to empty before each row is built.
		String logLine = "";
		if(!printBrief)
		{
			logLine = logLine + String.format("%-32s", "Arc name");
			logLine = logLine + String.format("%-32s", "Arc precodition");
			logLine = logLine + String.format("%-6s", "Arc postcondition");
			logger.info(net.getStringID() + " | " + logLine);
		}
		// Sorting the keys makes the output order stable, unlike iterating the HashMap directly.
		TreeSet<String> structureRewritingRulesKeys = new TreeSet<String>(net.getStructureRewritingRuleHashMap().keySet());
		for(String key: structureRewritingRulesKeys)
		{
			StructureRewritingRule	structureRewritingRule = net.getStructureRewritingRuleHashMap().get(key);
			// isEnabled is evaluated against the arcs' weights at print time, so both the counts
			// and the selection reflect the net's present structure.
			if(structureRewritingRule.isEnabled())
			{
				enabledStructureReconfigurationRulesCount++;
			}
			else
			{
				disabledStructureReconfigurationRulesCount++;
			}
			 // ALL prints every rule; ENABLED and DISABLED print only rules whose current state
			 // matches.
			 if( (printingStyle == RewritingRulePrintingStyle.ENABLED && structureRewritingRule.isEnabled()) ||
				 (printingStyle == RewritingRulePrintingStyle.DISABLED && !structureRewritingRule.isEnabled()) ||
				 printingStyle == RewritingRulePrintingStyle.ALL)
			 {
				 if(!printBrief) logger.info(net.getStringID() + " | " + "==================================================================================" );
				 logger.info(net.getStringID() + " | " + structureRewritingRule.getStringID() );
				 // One row per place-to-transition arc in the precondition map: the arc name, the
				 // required weight and the new weight, each padded to 32 characters. The
				 // postcondition is read with the same arc key, which the rule's put methods
				 // always fill together with the precondition.
				 for(P2TArc p2tArcKey : structureRewritingRule.p2tArcWeightPrecondition.keySet())
				 {
					 logLine = "";
					 logLine = logLine + String.format("%-32s", p2tArcKey.getStringID());
					 logLine = logLine + String.format("%-32s", structureRewritingRule.p2tArcWeightPrecondition.get(p2tArcKey));
					 logLine = logLine + String.format("%-32s", structureRewritingRule.p2tArcWeightPostcondition.get(p2tArcKey));
					 logger.info(net.getStringID() + " | " + logLine);
				 }
				 for(T2PArc t2pArcKey : structureRewritingRule.t2pArcWeightPrecondition.keySet())
				 {
					 logLine = "";
					 logLine = logLine + String.format("%-32s", t2pArcKey.getStringID());
					 logLine = logLine + String.format("%-32s", structureRewritingRule.t2pArcWeightPrecondition.get(t2pArcKey));
					 logLine = logLine + String.format("%-32s", structureRewritingRule.t2pArcWeightPostcondition.get(t2pArcKey));
					 logger.info(net.getStringID() + " | " + logLine);
				 }
			 }
		}
		if(!printBrief) logger.info(net.getStringID() + " | " + "==================================================================================" );
		if(!printBrief) logger.info(net.getStringID() + " | " + "Network has " +
										(enabledStructureReconfigurationRulesCount + disabledStructureReconfigurationRulesCount) +
										" structure rewriting ruleS of which " + enabledStructureReconfigurationRulesCount + " ENABLED and " +
										disabledStructureReconfigurationRulesCount + " DISABLED.");
		if(!printBrief) logger.info(net.getStringID() + " | " + "==================================================================================" );
		logger.info(net.getStringID() + " | " + "");
		logger.info(net.getStringID() + " | " + "Capacity rewriting rules:" );
		if(!printBrief)
		{
			logLine = "";
			// The blank first column makes the two header lines stack into "Place capacity
			// precondition", "Place marking precondition" and "Place capacity postcondition" above
			// the value columns, which are 20 characters wide.
			logLine = logLine + String.format("%-32s", "");
			logLine = logLine + String.format("%-20s", "Place capacity");
			logLine = logLine + String.format("%-20s", "Place marking");
			logLine = logLine + String.format("%-20s", "Place capacity");
			logger.info(net.getStringID() + " | " + logLine);
			logLine = "";
			logLine = logLine + String.format("%-32s", "Place name");
			logLine = logLine + String.format("%-20s", "precondition");
			logLine = logLine + String.format("%-20s", "precondition");
			logLine = logLine + String.format("%-20s", "postcondition");
			logger.info(net.getStringID() + " | " + logLine);
		}
		TreeSet<String> capacityRewritingRulesKeys = new TreeSet<String>(net.getCapacityRewritingRuleHashMap().keySet());
		for(String key: capacityRewritingRulesKeys)
		{
			CapacityRewritingRule	capacityRewritingRule = net.getCapacityRewritingRuleHashMap().get(key);
			if(capacityRewritingRule.isEnabled())
			{
				enabledCapacityReconfigurationRulesCount++;
			}
			else
			{
				disabledCapacityReconfigurationRulesCount++;
			}
			 if( (printingStyle == RewritingRulePrintingStyle.ENABLED && capacityRewritingRule.isEnabled()) ||
				 (printingStyle == RewritingRulePrintingStyle.DISABLED && !capacityRewritingRule.isEnabled()) ||
				 printingStyle == RewritingRulePrintingStyle.ALL)
			 {
				 if(!printBrief) logger.info(net.getStringID() + " | " + "==================================================================================" );
				 logger.info(net.getStringID() + " | " + capacityRewritingRule.getStringID() );
				 // Rows are keyed by the places in the capacity-precondition map. Marking and
				 // postcondition values are read with the same place, and String.format renders a
				 // missing entry as null.
				 for(Place placeKey : capacityRewritingRule.placeCapacityPreconditionHashMap.keySet())
				 {
					 logLine = "";
					 logLine = logLine + String.format("%-32s", placeKey.getStringID());
					 logLine = logLine + String.format("%-20s", capacityRewritingRule.placeCapacityPreconditionHashMap.get(placeKey));
					 logLine = logLine + String.format("%-20s", capacityRewritingRule.placeMarkingPreconditionHashMap.get(placeKey));
					 logLine = logLine + String.format("%-20s", capacityRewritingRule.placeCapacityPostconditionHashMap.get(placeKey));
					 logger.info(net.getStringID() + " | " + logLine);
				 }
			 }
		}
		// Totals again count every capacity rule, not only the printed ones.
		if(!printBrief) logger.info(net.getStringID() + " | " + "==================================================================================" );
		if(!printBrief) logger.info(net.getStringID() + " | " + "Network has " +
						(enabledCapacityReconfigurationRulesCount + disabledCapacityReconfigurationRulesCount) +
						" capacity rewriting ruleS of which " + enabledCapacityReconfigurationRulesCount + " ENABLED and " +
						disabledCapacityReconfigurationRulesCount + " DISABLED.");
		if(!printBrief) logger.info(net.getStringID() + " | " + "==================================================================================" );
		logger.info(net.getStringID() + " | " + "");
	}
}
